/*
 * Singleton cache over LoyaltyV1Api for the three member form lists, plus storage for the social
 * sign-up defaults.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import com.google.inject.Inject
import com.google.inject.Singleton
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import unnamed.Club
import unnamed.LoyaltyCinema
import unnamed.MemberFieldSettings

/**
 * Each list is fetched once and kept for the app's lifetime; a failed fetch is tried again on the
 * next call.
 */
@Singleton
class LoyaltyMemberDetailsRepositoryImpl @Inject constructor(private val loyaltyV1Api: LoyaltyV1Api) : LoyaltyMemberDetailsRepository {

    /**
     * Null means not fetched yet; each field is set only by a successful fetch.
     */
    private var fieldSettings: MemberFieldSettings? = null
    private var clubs: List<Club>? = null
    private var cinemas: List<LoyaltyCinema>? = null

    override var defaultLoyaltySignUpFields: DefaultLoyaltyFormFields? = null

    override fun getLoyaltyMemberFieldSettings(): Single<MemberFieldSettings> =
        fieldSettings?.let { Single.just(it) } ?: loyaltyV1Api.getMemberFieldSettings().doOnSuccess { fieldSettings = it }

    override fun getLoyaltyClubs(): Single<List<Club>> =
        clubs?.let { Single.just(it) } ?: loyaltyV1Api.getLoyaltyClubs().doOnSuccess { clubs = it }

    override fun getLoyaltyCinemas(): Single<List<LoyaltyCinema>> =
        cinemas?.let { Single.just(it) } ?: loyaltyV1Api.getLoyaltyCinemas().doOnSuccess { cinemas = it }

    /**
     * Has the same effect as assigning null to the property.
     */
    override fun clearDefaultLoyaltySignUpFields() {
        defaultLoyaltySignUpFields = null
    }
}
