/*
 * Contract for turning the loyalty server's member settings, clubs and cinemas into generic form
 * elements. Each method returns a list of FormElement values of mixed types, in the order the form
 * shows them.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory

import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.Club
import unnamed.LoyaltyCinema
import unnamed.MemberFieldSettings

/**
 * Builds the form elements of the member forms (sign-up, member details, change password).
 */
interface MemberFormFactory {
    /**
     * @param isSocialLogin keeps only the required fields and those with a default value
     */
    fun buildFormElementsForSignUp(memberFieldSettings: MemberFieldSettings, clubs: List<Club>, cinemas: List<LoyaltyCinema>,
                                   defaultLoyaltyFormFields: DefaultLoyaltyFormFields?, isSocialLogin: Boolean): List<FormElement<*>>

    /**
     * Takes no server data, unlike the other two builders.
     */
    fun buildFormElementsForChangePassword(): List<FormElement<*>>

    /**
     * Takes the same inputs as sign-up, except that the existing member replaces the social-login
     * defaults and flag.
     */
    fun buildFormElementsForMemberUpdates(memberFieldSettings: MemberFieldSettings, clubs: List<Club>, cinemas: List<LoyaltyCinema>,
                                          loyaltyMember: LoyaltyMember): List<FormElement<*>>
}
