package nz.co.garlerex.android.movie.abc.feature.settings

import unnamed.CWLoyaltySettings
import io.reactivex.functions.Consumer
import io.reactivex.Completable
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi

/**
 * Default implementation of [LoyaltySettingsRepository]
 *
 * The API request is made using the configured [ODataApi] with an internal
 * 'in-memory cache' that is set on successful evaluation of the request.
 *
 * Null will be returned by [getLoyaltySettings] until the cache has been set, either
 * by a successful [loadLoyaltySettings] request or by [setLoyaltySettings].
 */
internal class LoyaltySettingsRepositoryImpl @Inject constructor(private val oDataApi: ODataApi)
    : LoyaltySettingsRepository {

    /**
     * Stays null until a load succeeds or a value is set; a later write replaces the earlier one,
     * whichever call made it.
     */
    private var loyaltySettingsCache: LoyaltySettingsDomainModel? = null

    override fun getLoyaltySettings(): LoyaltySettingsDomainModel? {
        return loyaltySettingsCache
    }

    /**
     * The cache is written only when the request succeeds; a failed request leaves any earlier
     * value in place, set here or by setLoyaltySettings.
     */
    override fun loadLoyaltySettings(): Completable =
            oDataApi.loyaltySettings
                    .doOnSuccess(Consumer<CWLoyaltySettings> { entity ->
                        loyaltySettingsCache = LoyaltySettingsDomainModel
                                .fromApiModel(entity)
                    }).ignoreElement()

    override fun setLoyaltySettings(domainModel: LoyaltySettingsDomainModel) {
        loyaltySettingsCache = domainModel
    }
}
