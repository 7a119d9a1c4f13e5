/*
 * Serves attributes from local storage or the server. Every server fetch writes its result to
 * storage before emitting it, so later storage reads see it. Storage reads subscribe on the io
 * scheduler and switch to a server fetch if the read fails.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.repositories

import com.google.inject.Inject

import io.reactivex.Single
import unnamed.Attribute
import io.reactivex.schedulers.Schedulers

import nz.co.garlerex.android.movie.abc.service.odata.ODataApi

class AttributesRepositoryImpl @Inject constructor(
    private val oDataApi: ODataApi,
    private val attributeStorage: AttributeStorage
) : AttributesRepository {

    // Fetches attributes from the server and caches them in local storage
    private fun getAttributesFromServer() = oDataApi.getAttributes()
        .observeOn(Schedulers.io())
        .map { attributes ->
            attributeStorage.store(attributes)
            attributes
        }

    // Reads from local storage, falling back to the server on error
    override fun getAttributes(fromServer: Boolean): Single<List<Attribute>> =
        if (fromServer)
            /**
             * Skips the storage read but still refreshes storage with the server result.
             */
            this.getAttributesFromServer()
        else
            attributeStorage.getAllAttributes()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(getAttributesFromServer())

    /**
     * If storage fails, this fetches and stores the full list, then keeps only attributes whose
     * short name is in the requested list.
     */
    override fun getAttributesForShortNames(shortNames: List<String>): Single<List<Attribute>> =
        attributeStorage.getByShortNames(shortNames)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(
                getAttributesFromServer().map { attributes ->
                    attributes.filter { it.shortName in shortNames }
                }
            )

}
