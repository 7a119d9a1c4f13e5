/*
 * Contract for the member form inputs. Three getters return Singles of server data, while the
 * sign-up defaults are a plain property that clearDefaultLoyaltySignUpFields sets back to null.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import unnamed.Club
import unnamed.LoyaltyCinema
import unnamed.MemberFieldSettings

/**
 * What the member forms are built from: the loyalty server's clubs, cinemas and member field
 * settings, and the values a social sign-on prefills the sign-up form with.
 */
interface LoyaltyMemberDetailsRepository {
    fun getLoyaltyMemberFieldSettings(): Single<MemberFieldSettings>
    fun getLoyaltyClubs(): Single<List<Club>>
    fun getLoyaltyCinemas(): Single<List<LoyaltyCinema>>

    /** Set while a social sign-on waits for the member to sign up; null otherwise. */
    var defaultLoyaltySignUpFields: DefaultLoyaltyFormFields?

    fun clearDefaultLoyaltySignUpFields()
}
