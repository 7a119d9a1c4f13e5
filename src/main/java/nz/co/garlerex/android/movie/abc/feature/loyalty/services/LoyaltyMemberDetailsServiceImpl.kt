package nz.co.garlerex.android.movie.abc.feature.loyalty.services

import android.view.inputmethod.EditorInfo
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.MemberFormFactory
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyMemberDetailsRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import nz.co.garlerex.android.movie.abc.models.filterByExcludedIds

import unnamed.ez2
import unnamed.fg2
import unnamed.l03
import unnamed.o03
import unnamed.ol2
import unnamed.s03
import unnamed.sf2
import unnamed.tf2
import unnamed.wg3
import unnamed.ze2

/**
 * Builds the loyalty sign-up, member-update and change-password forms, and maps filled-in form
 * elements back onto an ez2 member object.
 */
class LoyaltyMemberDetailsServiceImpl @Inject constructor(
    private val loyaltyMemberDetailsRepository: LoyaltyMemberDetailsRepository,
    private val memberFormFactory: MemberFormFactory,
    private val loyaltyService: LoyaltyService,
    private val loyaltyRepository: LoyaltyRepository,
    private val cinemaService: CinemaService) : LoyaltyMemberDetailsService {

    private fun buildFormElementsForMemberUpdates(loyaltyMemberFieldSettings: s03, clubs: List<l03>, sites: List<o03>, loyaltyMember: ez2): List<FormElement<*>> {
        val formElements = memberFormFactory.buildFormElementsForMemberUpdates(
                loyaltyMemberFieldSettings,
                clubs,
                sites,
                loyaltyMember)
        // The last editable text or password field is given IME_ACTION_DONE, so the keyboard
        // offers Done instead of Next on the final field.
        formElements.setLastElementImeDone()
        return formElements
    }

    private fun buildFormElementsForSignUp(loyaltyMemberFieldSettings: s03, clubs: List<l03>, sites: List<o03>): List<FormElement<*>> {
        val defaultLoyaltyFormFields: DefaultLoyaltyFormFields? = loyaltyMemberDetailsRepository.defaultLoyaltySignUpFields
        val formElements = memberFormFactory.buildFormElementsForSignUp(
                loyaltyMemberFieldSettings,
                clubs,
                sites,
                defaultLoyaltyFormFields,
                inSocialSignOnFlow())

        val formElementsToDisplay = ArrayList<FormElement<*>>()

        formElements.forEach {
            // In the social sign-on flow, elements with elementType 0 are dropped from the sign-up
            // form. Their values come from defaultLoyaltySignUpFields when the member object is
            // generated.
            val includeFormElement = !(inSocialSignOnFlow() && it.elementType == 0)
            if (includeFormElement) formElementsToDisplay.add(it)
        }

        // This runs on the filtered list so that Done lands on the last field actually shown.
        formElementsToDisplay.setLastElementImeDone()
        return formElementsToDisplay
    }

    /**
     * Loads the loyalty cinemas first, then fetches cinemas with getCinemasSingle(true, false) and
     * keeps the loyalty cinemas that filterByExcludedIds allows against that list.
     */
    private val includedLoyaltyCinemas: ze2<List<o03>>
        get() = loyaltyMemberDetailsRepository.loyaltyCinemas.k({ loyaltyCinemas ->
            cinemaService.getCinemasSingle(true, false)
                    .n({ cinemas ->
                        loyaltyCinemas.filterByExcludedIds(cinemas)
                    })
        })

    /**
     * The social sign-on flow is detected only by ssoLoginParams being non-null. This check is
     * evaluated again on each call, once per form element here.
     */
    private fun inSocialSignOnFlow() = (loyaltyRepository.ssoLoginParams != null)

    private fun List<FormElement<*>>.setLastElementImeDone() {
        // Only editable elements of type 1 or 0 can get the Done action. If none qualifies, the
        // list is left unchanged.
        val lastElement = this.findLast {
            (it.elementType == 1 || it.elementType == 0) &&
                    it.formField.isEditable
        }

        lastElement?.let {
            // The non-string branch assumes every remaining qualifying element is a
            // PasswordEntryFormElement. Any other class here fails with a ClassCastException.
            when (it) {
                is StringEntryFormElement -> {
                    it.imeOption = EditorInfo.IME_ACTION_DONE
                }
                else -> {
                    (it as PasswordEntryFormElement).imeOption = EditorInfo.IME_ACTION_DONE
                }
            }
        }
    }

    override fun generateLoyaltyMemberObject(formElements: List<FormElement<*>>): ez2 {
        val loyaltyMember = ez2()

        formElements.forEach {
            // Form fields are matched by their exact type string. A type not listed here is
            // silently ignored.
            when (it.formField.type) {
                "FirstName" -> {
                    // A null input becomes an empty string, not null. Because of this, the social
                    // sign-on defaults below only fill fields that had no form element at all.
                    loyaltyMember.b = it.input.get()?.toString() ?: ""
                }
                "LastName" -> {
                    loyaltyMember.c = it.input.get()?.toString() ?: ""
                }
                "Username" -> {
                    loyaltyMember.h = it.input.get()?.toString() ?: ""
                }
                "Password" -> {
                    loyaltyMember.i = it.input.get()?.toString() ?: ""
                }
                "Address" -> {
                    loyaltyMember.j_2 = it.input.get()?.toString() ?: ""
                }
                "Birthday" -> {
                    loyaltyMember.k = it.input.get() as wg3?
                }
                "Email" -> {
                    loyaltyMember.e = it.input.get()?.toString() ?: ""
                }
                "ExternalId" -> {
                    loyaltyMember.w = it.input.get()?.toString() ?: ""
                }
                "HomePhone" -> {
                    loyaltyMember.t = it.input.get()?.toString() ?: ""
                }
                "MobilePhone" -> {
                    loyaltyMember.u = it.input.get()?.toString() ?: ""
                }
                "NationalId" -> {
                    loyaltyMember.v = it.input.get()?.toString() ?: ""
                }
                "Club" -> {
                    val club = (it as MultiChoiceFormElement).choice as l03?

                    loyaltyMember.f = club?.ID ?: ""
                }
                "Gender" -> {
                    loyaltyMember.l = (it as MultiChoiceFormElement).choice as String? ?: ""
                }
                "PreferredSite" -> {
                    val preferredSite = (it as MultiChoiceFormElement).choice as o03?
                    val prefNumeric = preferredSite?.ID?.toIntOrNull()

                    if (prefNumeric != null) {
                        loyaltyMember.m = prefNumeric
                        loyaltyMember.n = listOf(prefNumeric)
                    }
                }
            }
        }

        if (inSocialSignOnFlow()) {
            // In social sign-on the password is always replaced by a generated unique ID, even if
            // a password element was present.
            loyaltyMember.i = VistaApplication.generateUniqueId()
            val defaultSocialFields = loyaltyMemberDetailsRepository.defaultLoyaltySignUpFields

            if (loyaltyMember.b == null) loyaltyMember.b = defaultSocialFields?.firstName
            if (loyaltyMember.c == null) loyaltyMember.c = defaultSocialFields?.lastName
            if (loyaltyMember.j_2 == null) loyaltyMember.j_2 = defaultSocialFields?.address

            if (loyaltyMember.e == null) loyaltyMember.e = defaultSocialFields?.email
            if (loyaltyMember.v == null) loyaltyMember.v = defaultSocialFields?.nationalId
            if (loyaltyMember.w == null) loyaltyMember.w = defaultSocialFields?.externalId
            if (loyaltyMember.k == null) loyaltyMember.k = defaultSocialFields?.dateOfBirth
            if (loyaltyMember.u == null) loyaltyMember.u = defaultSocialFields?.mobilePhone
            if (loyaltyMember.t == null) loyaltyMember.t = defaultSocialFields?.homePhone

            if (loyaltyMember.f == null) loyaltyMember.f = defaultSocialFields?.clubId
            if (loyaltyMember.h == null) loyaltyMember.h = defaultSocialFields?.userName
            if (loyaltyMember.l == null) loyaltyMember.l = defaultSocialFields?.gender

            // toInt here throws NumberFormatException for a non-numeric default preferredSite.
            // This is unlike the form path, which uses toIntOrNull.
            if (loyaltyMember.m == null) {
                defaultSocialFields?.preferredSite?.let {
                    val prefSite = it.toInt()
                    loyaltyMember.m = prefSite
                    loyaltyMember.n = listOf(prefSite)
                }
            }
        }

        return loyaltyMember
    }

    override fun getChangePasswordFields(): List<FormElement<*>> {
        val formElements = memberFormFactory.buildFormElementsForChangePassword()
        formElements.setLastElementImeDone()
        return formElements
    }

    override fun updateLoyaltyMemberObject(formElements: List<FormElement<*>>, loyaltyMember: ez2): ez2 {
        // Only elements whose isEditable is currently true are applied. A null input or choice
        // keeps the existing member value instead of clearing it.
        formElements.filter { it.isEditable.get() }.forEach {
            when (it.formField.type) {
                "FirstName" -> {
                    loyaltyMember.b = it.input.get()?.toString() ?: loyaltyMember.b
                }
                "LastName" -> {
                    loyaltyMember.c = it.input.get()?.toString() ?: loyaltyMember.c
                }
                "Username" -> {
                    loyaltyMember.h = it.input.get()?.toString() ?: loyaltyMember.h
                }
                "Password" -> {
                    loyaltyMember.i = it.input.get()?.toString() ?: loyaltyMember.i
                }
                "Address" -> {
                    loyaltyMember.j_2 = it.input.get()?.toString() ?: loyaltyMember.j_2
                }
                "Birthday" -> {
                    loyaltyMember.k = (it.input.get() as wg3?) ?: loyaltyMember.k
                }
                "Email" -> {
                    loyaltyMember.e = it.input.get()?.toString() ?: loyaltyMember.e
                }
                "ExternalId" -> {
                    loyaltyMember.w = it.input.get()?.toString() ?: loyaltyMember.w
                }
                "HomePhone" -> {
                    loyaltyMember.t = it.input.get()?.toString() ?: loyaltyMember.t
                }
                "MobilePhone" -> {
                    loyaltyMember.u = it.input.get()?.toString() ?: loyaltyMember.u
                }
                "NationalId" -> {
                    loyaltyMember.v = it.input.get()?.toString() ?: loyaltyMember.v
                }
                "Club" -> {
                    val club = (it as MultiChoiceFormElement).choice as l03?

                    loyaltyMember.f = club?.ID ?: loyaltyMember.f
                }
                "Gender" -> {
                    loyaltyMember.l = (it as MultiChoiceFormElement).choice as String?
                            ?: loyaltyMember.l
                }
                "PreferredSite" -> {
                    val preferredSite = (it as MultiChoiceFormElement).choice as o03?
                    val prefNumeric = preferredSite?.ID?.toIntOrNull()
                    // A fresh list is built so the member ends up with exactly one preferred site,
                    // the chosen one. Any earlier entries are replaced, not appended to.
                    val preferredSites = mutableListOf<Int>()

                    if (prefNumeric != null) {
                        preferredSites.add(prefNumeric)
                        loyaltyMember.m = prefNumeric
                        loyaltyMember.n = preferredSites
                    }
                }
            }
        }
        return loyaltyMember
    }

    override fun getMemberUpdateFields(): ze2<List<FormElement<*>>> {
        // getLoyaltyMember is called twice, once for this check and once for the stream. A member
        // cleared in between would reach ze2.m as null.
        if (loyaltyService.getLoyaltyMember() != null) {
            return ze2.x(
                    loyaltyMemberDetailsRepository.loyaltyMemberFieldSettings,
                    loyaltyMemberDetailsRepository.loyaltyClubs,
                    includedLoyaltyCinemas,
                    ze2.m(loyaltyService.getLoyaltyMember()),
                    tf2 { loyaltyMemberFieldSettings, clubs, sites, loyaltyMember ->
                        buildFormElementsForMemberUpdates(loyaltyMemberFieldSettings, clubs, sites, loyaltyMember)
                    })
        } else {
            // With no current member, this returns an error stream instead of throwing, so
            // subscribers get the failure through onError.
            return ol2<List<FormElement<*>>>(fg2.j(Throwable("Loyalty member not found")))
        }
    }

    override fun getSignupFormFields(): ze2<List<FormElement<*>>> {
        val loyaltyMemberFieldSettings = loyaltyMemberDetailsRepository.loyaltyMemberFieldSettings
        val loyaltyClubs = loyaltyMemberDetailsRepository.loyaltyClubs

        // All three sources must emit before the sign-up form is built. The social sign-on check
        // runs when the combiner executes, not when this method is called.
        return ze2.y(
                loyaltyMemberFieldSettings,
                loyaltyClubs,
                includedLoyaltyCinemas,
                sf2 { loyaltyMemberFieldSettings, clubs, sites ->
                    buildFormElementsForSignUp(loyaltyMemberFieldSettings, clubs, sites)
                })
    }
}
