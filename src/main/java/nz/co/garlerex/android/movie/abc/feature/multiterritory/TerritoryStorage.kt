/*
 * Reading returns a deferred Observable of the stored list. Saving is a plain blocking call that
 * replaces the whole set.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable

/**
 * The territories last received, kept across launches.
 */
interface TerritoryStorage {
    fun getTerritories(): Observable<List<TerritoryStorageModel>>

    /**
     * Replaces every stored territory with the given list.
     */
    fun saveTerritories(territories: List<TerritoryStorageModel>)
}
