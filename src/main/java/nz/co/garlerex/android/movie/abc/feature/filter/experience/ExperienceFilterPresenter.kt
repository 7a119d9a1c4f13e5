/*
 * Contract between the experience filter screen and its logic: an attribute list loaded
 * asynchronously, selection toggling and clearing, per-row check state and labels, and registering
 * the view.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.experience

import com.android.volley.VolleyError

import org.jdeferred.Promise
import unnamed.Attribute


interface ExperienceFilterPresenter {

    val selectedAttributes: List<String>

    val scheduledAttributes: Promise<List<Attribute>, VolleyError, String>

    fun toggleAttribute(attribute: Attribute)

    fun clearAttributes()

    fun determineFilterOptionState(attribute: Attribute): Boolean

    fun isAttributeSelected(attribute: Attribute): Boolean

    fun getAttributeDisplayName(attribute: Attribute): String

    fun setView(view: ExperienceFilterView)

}
