/*
 * Persists the filter in SharedPreferences and republishes it through a BehaviorSubject. Each
 * single-field setter writes its own key, then copies the subject's latest model with that field
 * changed and hands it to saveFilter. saveFilter rewrites all keys and emits the model. The
 * subject starts from a model read out of preferences at construction, so a new subscriber gets a
 * value at once. Single-property getters read preferences directly rather than the subject.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.repositories

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel
import io.reactivex.subjects.BehaviorSubject


internal class FilterStorageImpl @Inject constructor(
    private val sharedPrefs: SharedPreferences
) : FilterStorage {
    private val gson = Gson()

    /**
     * Built once at construction. gson must be declared above this line, because the list getters
     * use it here.
     */
    private val defaultFilterDataModel: FilterDataModel = FilterDataModel(
        selectedSiteGroupId = getSiteGroupId(),
        attributeShortNames = preferredAttributes,
        selectedCinemaIds = preferredCinemaIds,
        sortingType = filmSortOrder
    )

    private val filterSubject: BehaviorSubject<FilterDataModel> = BehaviorSubject.createDefault(defaultFilterDataModel)

    override fun getSiteGroupId(): String? = sharedPrefs.getString(SITE_GROUP_ID, null)

    override fun setSiteGroupId(siteGroupId: String) {
        sharedPrefs.edit().putString(SITE_GROUP_ID, siteGroupId).apply()
        // The copy starts from the subject's latest model, so the other fields keep their last
        // emitted values.
        saveFilter(filterDataModel.copy(selectedSiteGroupId = siteGroupId))
    }

    override var preferredAttributes: List<String>
        get() {
            // The anonymous TypeToken subclass keeps the List<String> element type despite
            // erasure. A missing key parses from "[]" to an empty list.
            val type = object : TypeToken<List<String>>() {}.type
            return gson.fromJson<List<String>>(
                sharedPrefs.getString(PREFERRED_ATTRIBUTES, "[]"),
                type
            )
        }
        set(attributes) {
            sharedPrefs.edit().putString(PREFERRED_ATTRIBUTES, gson.toJson(attributes)).apply()
            saveFilter(filterDataModel.copy(attributeShortNames = attributes))
        }

    override var filmSortOrder: FilmSortOrder?
        get() = sharedPrefs.getString(PREFERRED_FILM_SORT_ORDER, null)?.let { FilmSortOrder.parse(it, null) }
        set(order) {
            // Passing null to putString removes the key, so the getter then returns null.
            sharedPrefs.edit()
                .putString(
                    PREFERRED_FILM_SORT_ORDER,
                    order?.toString()
                )
                .apply()
            saveFilter(filterDataModel.copy(sortingType = order))
        }

    override var preferredCinemaIds: List<String>
        get() {
            val type = object : TypeToken<List<String>>() {}.type
            return gson.fromJson<List<String>>(
                sharedPrefs.getString(PREFERRED_CINEMAS, "[]"),
                type
            )
        }
        set(cinemaIds) {
            sharedPrefs.edit().putString(PREFERRED_CINEMAS, gson.toJson(cinemaIds)).apply()
            saveFilter(filterDataModel.copy(selectedCinemaIds = cinemaIds))
        }

    override fun getFilter(): BehaviorSubject<FilterDataModel> = filterSubject

    override fun saveFilter(filterDataModel: FilterDataModel) {
        // Makes four separate edits, each applied asynchronously. A null list is stored as "[]",
        // and a null site group id removes its key.
        sharedPrefs.edit()
            .putString(
                PREFERRED_ATTRIBUTES,
                gson.toJson(filterDataModel.attributeShortNames ?: emptyList<String>())
            )
            .apply()
        sharedPrefs.edit()
            .putString(
                SITE_GROUP_ID,
                filterDataModel.selectedSiteGroupId
            )
            .apply()
        sharedPrefs.edit()
            .putString(
                PREFERRED_CINEMAS,
                gson.toJson(filterDataModel.selectedCinemaIds ?: emptyList<String>())
            )
            .apply()
        // A null sort order is skipped, which leaves any stored order in place; only the
        // filmSortOrder setter removes it.
        filterDataModel.sortingType?.let {
            sharedPrefs.edit()
                .putString(
                    PREFERRED_FILM_SORT_ORDER,
                    it.toString()
                )
                .apply()
        }
        // Emits the model as passed, nulls included, even though preferences now hold "[]" for
        // null lists.
        filterSubject.onNext(filterDataModel)
    }

    override fun clear() {
        // Each of these four calls goes through saveFilter, so subscribers see four separate
        // emissions. The site group id is set to an empty string rather than removed.
        setSiteGroupId("")
        preferredAttributes = emptyList()
        preferredCinemaIds = emptyList()
        filmSortOrder = null
    }

    /**
     * This is the base the setters copy from. It falls back to the construction-time model when
     * the subject holds no value.
     */
    private val filterDataModel: FilterDataModel
        get() = filterSubject.value ?: defaultFilterDataModel

    companion object {
        /**
         * These keys are shared by the single-field accessors and saveFilter. Renaming any of them
         * leaves values saved under the old key unread.
         */
        private const val SITE_GROUP_ID: String = "vista_siteGroup"
        private const val PREFERRED_ATTRIBUTES: String = "vista_preferredExperiences"
        private const val PREFERRED_CINEMAS: String = "vista_preferredCinemas"
        private const val PREFERRED_FILM_SORT_ORDER: String = "vista_preferredFilmSortOrder"
    }
}
