/*
 * Loads attributes for the experience filter, keeps the selected short names in FilterData, and
 * pushes check-box changes back to the registered view. scheduledAttributes builds a list led by a
 * synthetic all option and resolves a promise once the service answers, whether or not it
 * succeeds. Toggling either clears the store, for the all option, or adds or removes one short
 * name; it then updates the all-option check box and saves the result. setView must run before any
 * member that touches mView, since mView is lateinit.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.experience

import com.android.volley.VolleyError

import java.util.Collections

import nz.co.garlerex.android.movie.abc.comparators.AttributeDescriptionComparator
import nz.co.garlerex.android.movie.abc.comparators.AttributeShortNameComparator
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.feature.sessions.services.AttributesService

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import unnamed.Attribute


class ExperienceFilterPresenterImpl @Inject
constructor(private val mSettings: AppSettings, private val mFilterData: FilterData, private val mAttributesService: AttributesService) : ExperienceFilterPresenter {

    lateinit var mView: ExperienceFilterView

    // A getter, so each read builds a new list and starts a new service call. Example: the service
    // returns B and A with short-name sorting on, giving [all, A, B].
    override val scheduledAttributes: Promise<List<Attribute>, VolleyError, String>
        get() {
            val attributes = ArrayList<Attribute>()
            // Leading "all experiences" option
            val allExperiencesOptionName = mView.getAllExperiencesOptionName()
            // Flagged isAllOption so toggling and state checks treat it as the "all" option.
            attributes.add(Attribute(description = allExperiencesOptionName, shortName = allExperiencesOptionName, isAllOption = true))
            val deferred = DeferredObject<List<Attribute>, VolleyError, String>()
            // Results are observed on the main thread so the promise resolves where the fragment
            // updates its adapter.
            mAttributesService.getAttributes()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ newAttributes ->
                        if (mSettings.getUseAttributeDescriptionForFilterList()) {
                            Collections.sort(newAttributes, AttributeDescriptionComparator())
                        } else {
                            Collections.sort(newAttributes, AttributeShortNameComparator())
                        }
                        attributes.addAll(newAttributes)
                        deferred.resolve(attributes)
                    }, { throwable ->
                        Timber.e(throwable, "getScheduledAttributes")
                        // On failure the promise still resolves, with only the all option, so the
                        // list shows that row instead of staying empty.
                        deferred.resolve(attributes)
                    })

            return deferred.promise()
        }

    override val selectedAttributes: List<String>
        get() = mFilterData.getSelectedAttributes()

    override fun setView(view: ExperienceFilterView) {
        mView = view
    }

    // Example: with selection [3D], tapping 3D removes it, the list is empty, and the all option
    // is shown checked. Tapping the all option clears the store, unchecks the specific rows and
    // sets the all option checked.
    override fun toggleAttribute(attribute: Attribute) {
        var newEntries: MutableList<String>

        if (attribute.isAllOption) {
            clearAttributes()
            // Read after clearAttributes, so it reflects the cleared store.
            newEntries = selectedAttributes.toMutableList()
        } else {
            newEntries = selectedAttributes.toMutableList()
            // A specific attribute is removed if already selected and added otherwise; a null short name
            // is never added.
            if (newEntries.contains(attribute.shortName)) {
                newEntries.remove(attribute.shortName)
            } else {
                attribute.shortName?.let { newEntries.add(it) }
            }
        }
        mView.setCheckedAllAttributeTypesOption(newEntries.isEmpty())

        setSelectedAttributes(newEntries)
    }

    override fun clearAttributes() {
        mFilterData.clearSelectedAttributes()
        mView.uncheckAllSpecificAttributes()
    }

    // For the all option the result is true when nothing is selected. It is also true when no
    // selected name matches a loaded attribute, for example stored [IMAX] with only 3D loaded, and
    // in that case the stale selection is cleared. Otherwise, and for every specific attribute,
    // the result is whether its short name is stored.
    override fun determineFilterOptionState(attribute: Attribute): Boolean {
        if (attribute.isAllOption) {
            if (selectedAttributes.isEmpty()) {
                return true
            }
            if (!areSelectedAttributesAvailable(selectedAttributes, mView.getAttributes())) {
                clearAttributes()
                return true
            }
        }
        return isAttributeSelected(attribute)

    }

    // True as soon as any one selected name matches an available attribute's short name, ignoring case;
    // empty selections give false.
    private fun areSelectedAttributesAvailable(selectedAttributes: List<String>, availableAttributes: List<Attribute>): Boolean {
        for (selectedAttribute in selectedAttributes) {
            for (availableAttribute in availableAttributes) {
                if (availableAttribute.shortName != null && availableAttribute.shortName.equals(selectedAttribute, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    override fun isAttributeSelected(attribute: Attribute): Boolean {
        // Exact, case-sensitive match, unlike the availability check above.
        return selectedAttributes.contains(attribute.shortName)
    }

    override fun getAttributeDisplayName(attribute: Attribute): String {
        val displayName: String? = if (mSettings.getUseAttributeDescriptionForFilterList()) {
            attribute.description
        } else {
            attribute.shortName
        }
        // Falls back to an empty string when the chosen field is null.
        return displayName ?: ""
    }

    // Public on this class but not part of ExperienceFilterPresenter.
    fun setSelectedAttributes(selectedAttributes: List<String>) {
        mFilterData.setSelectedAttributes(selectedAttributes)
    }

}
