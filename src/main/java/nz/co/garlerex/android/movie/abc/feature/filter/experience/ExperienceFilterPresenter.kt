package nz.co.garlerex.android.movie.abc.feature.filter.experience

import com.android.volley.VolleyError

import org.jdeferred.Promise

import unnamed.yd3

/**
 * Coordinates the experience filter list with the selected attributes kept in filter data.
 */
interface ExperienceFilterPresenter {

    val selectedAttributes: List<String>

    /**
     * Resolves with the list to show, headed by the "all experiences" option; failures also
     * resolve rather than reject.
     */
    val scheduledAttributes: Promise<List<yd3>, VolleyError, String>

    fun toggleAttribute(attribute: yd3)

    fun clearAttributes()

    fun determineFilterOptionState(attribute: yd3): Boolean

    fun isAttributeSelected(attribute: yd3): Boolean

    fun getAttributeDisplayName(attribute: yd3): String

    fun setView(view: ExperienceFilterView)

}
