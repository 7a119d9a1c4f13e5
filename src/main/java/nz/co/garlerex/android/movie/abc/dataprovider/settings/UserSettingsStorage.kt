/*
 * Implements UserSettings by splitting where settings live. Favourites, run count and the
 * cancel-upgrade time go straight to SharedPreferencesUserSettings on the caller's thread.
 * Customer details go through CustomerDetailsStorage: writes and clears run as fire-and-forget
 * Completables on the io scheduler and only log failures. Nothing orders a later getCustomerDetail
 * after a pending write.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

import java.util.Date

import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings.CustomerDetail
import unnamed.CustomerDetailsStorage

class UserSettingsStorage @Inject constructor(private val customerDetailsStorage: CustomerDetailsStorage) : UserSettings {
    /**
     * Referenced rather than constructed, so every UserSettingsStorage reads and writes the same
     * preference state.
     */
    private val preferencesUserSettings = SharedPreferencesUserSettings
    /**
     * Collects the subscriptions of the background customer-detail writes.
     */
    private val disposables = CompositeDisposable()

    override fun addFavorite(cinemaId: String) {
        preferencesUserSettings.addFavorite(cinemaId)
    }

    override fun clearCustomerDetail() {
        // Returns at once; the clear runs on an io thread, and an error is logged as a warning
        // instead of reaching the caller.
        disposables.add(Completable.fromAction { customerDetailsStorage.clear() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Timber.w("Error clearing customer details: ", it) }))
    }

    override fun getCancelUpgradeTime(): Date = preferencesUserSettings.cancelUpgradeTime

    /**
     * No scheduler is applied here, so the caller decides which thread the load runs on.
     */
    override fun getCustomerDetail(): Maybe<CustomerDetail> = customerDetailsStorage.load()

    override fun getFavouriteCinemas(): List<String> = preferencesUserSettings.favouriteCinemas

    override fun getRunCount(): Int = preferencesUserSettings.runCount

    override fun removeFavorite(cinemaId: String) {
        preferencesUserSettings.removeFavorite(cinemaId)
    }

    override fun setCustomerDetail(customerDetail: CustomerDetail) {
        // Like clearCustomerDetail, the store is asynchronous and its errors are only logged.
        disposables.add(Completable.fromAction { customerDetailsStorage.store(customerDetail) }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Timber.w("Error setting customer details: ", it) }))
    }

    override fun setFavouriteCinemas(cinemas: List<String>) {
        // Replaces the whole stored list instead of merging with it, unlike addFavorite and
        // removeFavorite.
        preferencesUserSettings.favouriteCinemas = cinemas
    }
}
