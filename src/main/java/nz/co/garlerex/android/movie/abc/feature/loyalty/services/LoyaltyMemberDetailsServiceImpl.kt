/*
 * Builds the form-element lists for the loyalty sign-up, member-update and change-password
 * screens, and turns filled-in elements back into a LoyaltyMember. The public Single methods zip
 * field settings, clubs and filtered loyalty cinemas from the repository, then pass them to the
 * form factory through private builders. Each builder marks the last editable text or password
 * entry with the Done IME action. Whether the social sign-on flow is active is read again on every
 * call, from the presence of SSO login params. That flag decides which sign-up elements are shown
 * and whether a generated member gets a random password and repository defaults.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.services

import android.view.inputmethod.EditorInfo
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElementImpl
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.MemberFormFactory
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyMemberDetailsRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import nz.co.garlerex.android.movie.abc.models.filterByExcludedIds
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.internal.functions.Functions
import unnamed.Club
import unnamed.LoyaltyCinema
import io.reactivex.Single
import unnamed.MemberFieldSettings
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import org.joda.time.DateTime


/**
 * Builds the loyalty sign-up, member-update and change-password forms, and maps filled-in form
 * elements back onto an LoyaltyMember member object.
 */
class LoyaltyMemberDetailsServiceImpl @Inject constructor(
    private val loyaltyMemberDetailsRepository: LoyaltyMemberDetailsRepository,
    private val memberFormFactory: MemberFormFactory,
    private val loyaltyService: LoyaltyService,
    private val loyaltyRepository: LoyaltyRepository,
    private val cinemaService: CinemaService) : LoyaltyMemberDetailsService {

    /**
     * The factory prefills the elements from the given member. This method only marks the Done
     * element, changing the factory's elements in place and returning the same list.
     */
    private fun buildFormElementsForMemberUpdates(loyaltyMemberFieldSettings: MemberFieldSettings, clubs: List<Club>, sites: List<LoyaltyCinema>, loyaltyMember: LoyaltyMember): List<FormElement<*>> {
        val formElements = memberFormFactory.buildFormElementsForMemberUpdates(
                loyaltyMemberFieldSettings,
                clubs,
                sites,
                loyaltyMember)
        formElements.setLastElementImeDone()
        return formElements
    }

    private fun buildFormElementsForSignUp(loyaltyMemberFieldSettings: MemberFieldSettings, clubs: List<Club>, sites: List<LoyaltyCinema>): List<FormElement<*>> {
        // The defaults may be null. They go to the factory together with the SSO flag, so the
        // factory can prefill sign-up entries from them.
        val defaultLoyaltyFormFields: DefaultLoyaltyFormFields? = loyaltyMemberDetailsRepository.defaultLoyaltySignUpFields
        val formElements = memberFormFactory.buildFormElementsForSignUp(
                loyaltyMemberFieldSettings,
                clubs,
                sites,
                defaultLoyaltyFormFields,
                inSocialSignOnFlow())

        // Filtering into a new list leaves the factory's list untouched and keeps the element
        // order.
        val formElementsToDisplay = ArrayList<FormElement<*>>()

        formElements.forEach {
            // In the social sign-on flow, password entries are dropped from the sign-up
            // form. Their values come from defaultLoyaltySignUpFields when the member object is
            // generated.
            val includeFormElement = !(inSocialSignOnFlow() && it.elementType == FormElementImpl.TYPE.PASSWORD_ENTRY)
            if (includeFormElement) formElementsToDisplay.add(it)
        }

        // Done is set after filtering, so a dropped password can never be the Done element. For
        // example, if the list ends Email then Password, the SSO flow marks Email, while the
        // normal flow marks Password.
        formElementsToDisplay.setLastElementImeDone()
        return formElementsToDisplay
    }

    /**
     * A getter, so each access builds a fresh chain. Loyalty cinemas load first, then the cinema
     * list is fetched and passed to filterByExcludedIds. An error from either source fails the
     * Single and, through it, the zip that uses it.
     */
    private val includedLoyaltyCinemas: Single<List<LoyaltyCinema>>
        get() = loyaltyMemberDetailsRepository.getLoyaltyCinemas().flatMap { loyaltyCinemas ->
            cinemaService.getCinemasSingle(true, false)
                    .map { cinemas ->
                        loyaltyCinemas.filterByExcludedIds(cinemas)
                    }
        }

    /**
     * Not cached. Within one sign-up build it is evaluated once for the factory and again for
     * every element, so all of these see the SSO state at call time.
     */
    private fun inSocialSignOnFlow() = (loyaltyRepository.getSSOLoginParams() != null)

    private fun List<FormElement<*>>.setLastElementImeDone() {
        // Only editable text and password entries can get the Done action. If none qualifies, the
        // list is left unchanged.
        val lastElement = this.findLast {
            (it.elementType == FormElementImpl.TYPE.STRING_ENTRY || it.elementType == FormElementImpl.TYPE.PASSWORD_ENTRY) &&
                    it.formField.isEditable
        }

        lastElement?.let {
            // The else branch assumes that any qualifying element that is not a
            // StringEntryFormElement is a PasswordEntryFormElement. An element of another class
            // with one of those types would fail the cast.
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

    /**
     * Starts from an empty member and dispatches on each element's formField.type. Unknown types
     * are ignored, and if two elements share a type the later one wins. Text fields turn a null
     * input into "", so any field that has an element ends up non-null.
     */
    override fun generateLoyaltyMemberObject(formElements: List<FormElement<*>>): LoyaltyMember {
        val loyaltyMember = LoyaltyMember()

        formElements.forEach {
            when (it.formField.type) {
                "FirstName" -> {
                    loyaltyMember.firstName = it.input.get()?.toString() ?: ""
                }
                "LastName" -> {
                    loyaltyMember.lastName = it.input.get()?.toString() ?: ""
                }
                "Username" -> {
                    loyaltyMember.userName = it.input.get()?.toString() ?: ""
                }
                "Password" -> {
                    loyaltyMember.password = it.input.get()?.toString() ?: ""
                }
                "Address" -> {
                    loyaltyMember.address1 = it.input.get()?.toString() ?: ""
                }
                "Birthday" -> {
                    // No "" fallback here, so an empty birthday stays null and can still be filled
                    // from the SSO defaults below.
                    loyaltyMember.dateOfBirth = it.input.get() as DateTime?
                }
                "Email" -> {
                    loyaltyMember.email = it.input.get()?.toString() ?: ""
                }
                "ExternalId" -> {
                    loyaltyMember.externalId = it.input.get()?.toString() ?: ""
                }
                "HomePhone" -> {
                    loyaltyMember.homePhone = it.input.get()?.toString() ?: ""
                }
                "MobilePhone" -> {
                    loyaltyMember.mobilePhone = it.input.get()?.toString() ?: ""
                }
                "NationalId" -> {
                    loyaltyMember.nationalId = it.input.get()?.toString() ?: ""
                }
                "Club" -> {
                    // A missing club choice gives an empty clubID, not null.
                    val club = (it as MultiChoiceFormElement<*>).choice as Club?

                    loyaltyMember.clubID = club?.ID ?: ""
                }
                "Gender" -> {
                    loyaltyMember.gender = (it as MultiChoiceFormElement<*>).choice as String? ?: ""
                }
                "PreferredSite" -> {
                    val preferredSite = (it as MultiChoiceFormElement<*>).choice as LoyaltyCinema?
                    val prefNumeric = preferredSite?.ID?.toIntOrNull()

                    if (prefNumeric != null) {
                        loyaltyMember.preferredComplex = prefNumeric
                        loyaltyMember.preferredComplexList = listOf(prefNumeric)
                    }
                }
            }
        }

        // In the SSO flow the password is always replaced by a generated id, even if a password
        // element was present. Defaults fill only fields that are still null. Since present text
        // elements set "", a default reaches a text field only when no element of that type was in
        // the list. For example, no LastName element takes the default, but an empty LastName
        // entry stays "".
        if (inSocialSignOnFlow()) {
            loyaltyMember.password = VistaApplication.generateUniqueId()
            val defaultSocialFields = loyaltyMemberDetailsRepository.defaultLoyaltySignUpFields

            if (loyaltyMember.firstName == null) loyaltyMember.firstName = defaultSocialFields?.firstName
            if (loyaltyMember.lastName == null) loyaltyMember.lastName = defaultSocialFields?.lastName
            if (loyaltyMember.address1 == null) loyaltyMember.address1 = defaultSocialFields?.address

            if (loyaltyMember.email == null) loyaltyMember.email = defaultSocialFields?.email
            if (loyaltyMember.nationalId == null) loyaltyMember.nationalId = defaultSocialFields?.nationalId
            if (loyaltyMember.externalId == null) loyaltyMember.externalId = defaultSocialFields?.externalId
            if (loyaltyMember.dateOfBirth == null) loyaltyMember.dateOfBirth = defaultSocialFields?.dateOfBirth
            if (loyaltyMember.mobilePhone == null) loyaltyMember.mobilePhone = defaultSocialFields?.mobilePhone
            if (loyaltyMember.homePhone == null) loyaltyMember.homePhone = defaultSocialFields?.homePhone

            if (loyaltyMember.clubID == null) loyaltyMember.clubID = defaultSocialFields?.clubId
            if (loyaltyMember.userName == null) loyaltyMember.userName = defaultSocialFields?.userName
            if (loyaltyMember.gender == null) loyaltyMember.gender = defaultSocialFields?.gender

            // Reached when the form had no usable numeric preferred site, so the default site sets
            // both the single value and the one-item list.
            if (loyaltyMember.preferredComplex == null) {
                defaultSocialFields?.preferredSite?.let {
                    val prefSite = it.toInt()
                    loyaltyMember.preferredComplex = prefSite
                    loyaltyMember.preferredComplexList = listOf(prefSite)
                }
            }
        }

        return loyaltyMember
    }

    /**
     * Needs no repository data, so it returns synchronously instead of as a Single.
     */
    override fun getChangePasswordFields(): List<FormElement<*>> {
        val formElements = memberFormFactory.buildFormElementsForChangePassword()
        formElements.setLastElementImeDone()
        return formElements
    }

    /**
     * Changes and returns the member passed in. Only elements whose observable isEditable flag is
     * true are copied. This differs from formField.isEditable, which setLastElementImeDone checks.
     */
    override fun updateLoyaltyMemberObject(formElements: List<FormElement<*>>, loyaltyMember: LoyaltyMember): LoyaltyMember {
        formElements.filter { it.isEditable.get() }.forEach {
            when (it.formField.type) {
                "FirstName" -> {
                    // A null input keeps the current value, but an empty input overwrites it. For
                    // example, a cleared first-name entry whose input is "" sets firstName to "".
                    loyaltyMember.firstName = it.input.get()?.toString() ?: loyaltyMember.firstName
                }
                "LastName" -> {
                    loyaltyMember.lastName = it.input.get()?.toString() ?: loyaltyMember.lastName
                }
                "Username" -> {
                    loyaltyMember.userName = it.input.get()?.toString() ?: loyaltyMember.userName
                }
                "Password" -> {
                    loyaltyMember.password = it.input.get()?.toString() ?: loyaltyMember.password
                }
                "Address" -> {
                    loyaltyMember.address1 = it.input.get()?.toString() ?: loyaltyMember.address1
                }
                "Birthday" -> {
                    // The Elvis operator keeps the stored birthday when the picker holds nothing.
                    loyaltyMember.dateOfBirth = (it.input.get() as DateTime?) ?: loyaltyMember.dateOfBirth
                }
                "Email" -> {
                    loyaltyMember.email = it.input.get()?.toString() ?: loyaltyMember.email
                }
                "ExternalId" -> {
                    loyaltyMember.externalId = it.input.get()?.toString() ?: loyaltyMember.externalId
                }
                "HomePhone" -> {
                    loyaltyMember.homePhone = it.input.get()?.toString() ?: loyaltyMember.homePhone
                }
                "MobilePhone" -> {
                    loyaltyMember.mobilePhone = it.input.get()?.toString() ?: loyaltyMember.mobilePhone
                }
                "NationalId" -> {
                    loyaltyMember.nationalId = it.input.get()?.toString() ?: loyaltyMember.nationalId
                }
                "Club" -> {
                    val club = (it as MultiChoiceFormElement<*>).choice as Club?

                    loyaltyMember.clubID = club?.ID ?: loyaltyMember.clubID
                }
                "Gender" -> {
                    loyaltyMember.gender = (it as MultiChoiceFormElement<*>).choice as String?
                            ?: loyaltyMember.gender
                }
                "PreferredSite" -> {
                    val preferredSite = (it as MultiChoiceFormElement<*>).choice as LoyaltyCinema?
                    val prefNumeric = preferredSite?.ID?.toIntOrNull()
                    // A new list is built each time, and the member's list is replaced only when
                    // the ID parses. A non-numeric or missing site keeps both preferred-complex
                    // fields.
                    val preferredSites = mutableListOf<Int>()

                    if (prefNumeric != null) {
                        preferredSites.add(prefNumeric)
                        loyaltyMember.preferredComplex = prefNumeric
                        loyaltyMember.preferredComplexList = preferredSites
                    }
                }
            }
        }
        return loyaltyMember
    }

    override fun getMemberUpdateFields(): Single<List<FormElement<*>>> {
        // getLoyaltyMember is called twice, once for this check and once for the stream. A member
        // cleared in between makes the !! below throw.
        if (loyaltyService.getLoyaltyMember() != null) {
            // Zip subscribes to all four sources and builds the form once all succeed, and any
            // single failure fails the result. Single.just captures the member when this method
            // runs, not when the result is subscribed.
            return Single.zip(
                    loyaltyMemberDetailsRepository.getLoyaltyMemberFieldSettings(),
                    loyaltyMemberDetailsRepository.getLoyaltyClubs(),
                    includedLoyaltyCinemas,
                    Single.just(loyaltyService.getLoyaltyMember()!!),
                    Function4 { loyaltyMemberFieldSettings, clubs, sites, loyaltyMember ->
                        buildFormElementsForMemberUpdates(loyaltyMemberFieldSettings, clubs, sites, loyaltyMember)
                    })
        } else {
            // Returned as an error Single instead of thrown, so callers get the missing member
            // through the stream's error path.
            return Single.error(Throwable("Loyalty member not found"))
        }
    }

    override fun getSignupFormFields(): Single<List<FormElement<*>>> {
        // Unlike the update form, no member is needed. The sign-up defaults and the SSO flag are
        // read later, inside buildFormElementsForSignUp, when the zip fires.
        val loyaltyMemberFieldSettings = loyaltyMemberDetailsRepository.getLoyaltyMemberFieldSettings()
        val loyaltyClubs = loyaltyMemberDetailsRepository.getLoyaltyClubs()

        // The form is built only after settings, clubs and the filtered cinemas have all arrived.
        // A failure in any of them fails the whole Single.
        return Single.zip(
                loyaltyMemberFieldSettings,
                loyaltyClubs,
                includedLoyaltyCinemas,
                Function3 { loyaltyMemberFieldSettings, clubs, sites ->
                    buildFormElementsForSignUp(loyaltyMemberFieldSettings, clubs, sites)
                })
    }
}
