package nz.co.garlerex.android.movie.abc.feature.loyalty.services

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

/**
 * Service to retrieve and manipulate generic loyalty member details .
 */
interface LoyaltyMemberDetailsService {
    /**
     * Gets a list of the FormElements required to sign up a loyalty member.
     *
     * @return A Single containing a list of FormElements
     */
    fun getSignupFormFields(): Single<List<FormElement<*>>>

    /**
     * Takes the loyalty member details that have been entered into the sign up form fields and
     * populates those details into a LoyaltyMember entity.
     *
     * @param loyaltyMemberFields The sign up fields that the user has entered details into.
     * @return A [LoyaltyMember] containing the details that have been entered by the user.
     */
    fun generateLoyaltyMemberObject(loyaltyMemberFields: List<FormElement<*>>): LoyaltyMember


    /**
     * Gets a list of the FormElements required to update a loyalty member.
     *
     * @return A Single containing a list of FormElements
     */
    fun getMemberUpdateFields(): Single<List<FormElement<*>>>


    /**
     * Takes the loyalty member details that have been entered into the form fields and
     * populates those details into a LoyaltyMember entity.
     *
     * @param loyaltyMemberFields The fields that the user has entered details into.
     * @param loyaltyMember The loyalty member that is being updated.
     * @return A [LoyaltyMember] containing the details that have been entered by the user.
     */
    fun updateLoyaltyMemberObject(loyaltyMemberFields: List<FormElement<*>>, loyaltyMember: LoyaltyMember): LoyaltyMember

    /**
     * Gets a list of the FormElements required to change a users password
     *
     * @return A list of FormElements
     */
    fun getChangePasswordFields(): List<FormElement<*>>
}
