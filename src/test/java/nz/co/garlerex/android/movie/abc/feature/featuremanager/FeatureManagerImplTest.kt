/*
 * Checks how FeatureManagerImpl turns repository feature records into on/off answers. The manager
 * is built over an in-memory repository that holds the given Feature values. The tests fix the
 * cases: a record's flag, its name and its optional cinema ids decide the answer, a name with no
 * record is off, and WATCHLIST needs three separate records.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import com.google.common.base.Optional
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager.FeatureType
import org.junit.Test

class FeatureManagerImplTest {

    /**
     * getFeature returns the first Feature whose name matches exactly, wrapped in Optional, or
     * absent when none does. getFeatures returns every given feature in order.
     */
    private fun manager(vararg features: Feature) = FeatureManagerImpl(object : FeatureManagerRepository {
        override fun getFeature(featureName: String): Single<Optional<Feature>> =
            Single.just(Optional.fromNullable(features.firstOrNull { it.name == featureName }))

        override fun getFeatures(): Single<List<Feature>> = Single.just(features.toList())
    })

    @Test
    fun aFeatureIsOnEverywhereOrOnlyAtItsCinemas() {
        val manager = manager(
            Feature(false, "Connect.Mobile.AppLaunch", null),
            Feature(true, "Connect.Mobile.GetHelp", arrayOf("1", "2")))

        // A record with false and null ids is on with no cinema given. One with true and ids 1 and
        // 2 is on for 2, off for 3, and off when no cinema is passed. PAYMENT_METHODS has no
        // record, so it is off.
        manager.getFeature(FeatureType.APP_LAUNCH).test().assertValue(true)
        manager.getFeature(FeatureType.GET_HELP, "2").test().assertValue(true)
        manager.getFeature(FeatureType.GET_HELP, "3").test().assertValue(false)
        manager.getFeature(FeatureType.GET_HELP).test().assertValue(false)
        manager.getFeature(FeatureType.PAYMENT_METHODS).test().assertValue(false)
    }

    @Test
    fun theWatchlistNeedsItsThreeFeatures() {
        val get = Feature(false, "Connect.Loyalty.Watchlist.Get", null)
        val add = Feature(false, "Connect.Loyalty.Watchlist.Add", null)
        val delete = Feature(false, "Connect.Loyalty.Watchlist.Delete", null)

        manager(get, add, delete).getFeature(FeatureType.WATCHLIST).test().assertValue(true)
        // Without the Delete record WATCHLIST is off, so all three records must be present.
        manager(get, add).getFeature(FeatureType.WATCHLIST).test().assertValue(false)
    }
}
