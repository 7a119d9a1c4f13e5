/*
 * Builds the input elements for the loyalty member forms used in sign-up, in member detail updates
 * and in password change. A flow first describes every possible field as a FormField, using the
 * server's display, required and edit flags together with the loyalty settings, then filters and
 * orders those fields for that flow. Each kept field is then mapped by its type string to a
 * concrete entry element, pre-filled from default or member values. The club and site choice lists
 * and the default club index are instance state: setUpSelectors must fill them before mapping,
 * because the mapping step only reads them.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory

import android.text.InputType

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SignUpOption
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.dialog.ValidDateRange
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.DateFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceInputValue
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.ChoiceRequiredValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.DateRequiredValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.EmailFormatValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.PasswordMinimumLengthValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.PhoneFormatValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.StringRequiredValidationRule
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.validators.EmailInUseValidationRule
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.validators.UsernameInUseValidationRule
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import timber.log.Timber
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.Club
import unnamed.LoyaltyCinema
import unnamed.MemberFieldSettings
import org.joda.time.DateTime


/**
 * Holds per-instance state across calls: the club and site choice lists and the default club index
 * are overwritten by each sign-up or update build, while the gender list and birthday range are
 * fixed once at construction.
 */
class MemberFormFactoryImpl @Inject constructor(
    val stringResources: StringResources,
    val loyaltySettings: LoyaltySettings
) : MemberFormFactory {

    /**
     * Filled by setupClubSelector and read by the "Club" branch of getFormElement, so it stays
     * empty until a sign-up or update build has run.
     */
    private var clubChoices: List<MultiChoiceInputValue<Club>> = emptyList()
    /**
     * Filled by setupSiteSelector and read by the "PreferredSite" branch; list positions match the
     * order of the sites passed in.
     */
    private var preferredSiteChoices: List<MultiChoiceInputValue<LoyaltyCinema>> = emptyList()
    /**
     * Index into clubChoices that is preselected when a club field has no value of its own. It
     * starts at 0, the first club, and is only replaced when the configured default club is found,
     * so a value from an earlier call survives a later call whose club list lacks that default.
     */
    private var defaultClubChoiceSignup = 0

    //DOB to use if empty in signup
    private val defaultBirthdayDate = DateTime().withDate(2000, 1, 1)
    /**
     * Computed once in init relative to the time of construction, so the allowed range does not
     * move while this instance lives.
     */
    private val validMemberBirthdays: ValidDateRange
    /**
     * Display labels paired with the values stored on the member; the "Gender" branch matches a
     * member value against the second part.
     */
    private val genderList: List<MultiChoiceInputValue<String>>

    init {
        // A date 14 years before now is the latest birth date allowed; a date 125 years before now
        // is the earliest.
        val minAgeBirthday = DateTime().minusYears(14)
        val maxAgeBirthday = DateTime().minusYears(125)
        // The older bound goes first: when constructed on 2024-06-01 the range runs from
        // 1899-06-01 to 2010-06-01.
        validMemberBirthdays = ValidDateRange(maxAgeBirthday, minAgeBirthday)

        // Labels come from string resources so they follow the device language, while the paired
        // values stay fixed.
        val female = stringResources.getString(R.string.loyalty_signup_gender_value_female)
        val male = stringResources.getString(R.string.loyalty_signup_gender_value_male)
        val other = stringResources.getString(R.string.loyalty_signup_multichoice_other)
        val unspecified = stringResources.getString(R.string.loyalty_signup_gender_value_unspecified)

        // The last two entries share the value "Unknown", so a member stored as "Unknown" is
        // matched case-insensitively to the first of them, index 2 ("other"), never to the
        // unspecified entry.
        genderList = listOf(
            MultiChoiceInputValue(female, "Female"),
            MultiChoiceInputValue(male, "Male"),
            MultiChoiceInputValue(other, "Unknown"),
            MultiChoiceInputValue(unspecified, "Unknown")
        )
    }

    /**
     * The selectors are set up first because getFormElement reads the club and site lists it
     * builds. Passing isSignUp = true changes only the birthday default; labels still show the
     * required marker.
     */
    override fun buildFormElementsForSignUp(fieldSettings: MemberFieldSettings, clubs: List<Club>, sites: List<LoyaltyCinema>, defaultFormFields: DefaultLoyaltyFormFields?, useRequiredFieldsOnly: Boolean): List<FormElement<*>> {

        // The club and site lists must be ready before the mapping step below reads them.
        setUpSelectors(clubs, sites)
        val formFields = getSignupFormFields(fieldSettings, clubs, sites, useRequiredFieldsOnly, defaultFormFields)
        return formFields.mapNotNull {
            // Fields whose type has no element in getFormElement come back as null and are dropped
            // by mapNotNull.
            getFormElement(it, isSignUp = true)
        }
    }

    /**
     * Needs no club or site state, so it skips setUpSelectors and works even before any other
     * build.
     */
    override fun buildFormElementsForChangePassword(): List<FormElement<*>> {
        // The current password is always required and editable. Its password-visibility toggle is
        // hidden, unlike the new password field, which keeps the shared password builder's
        // settings.
        val oldPassword = FormFieldBuilder()
            .addDisplayName(R.string.loyalty_update_old_password)
            .addType("OldPassword")
            .hidePasswordToggle()
            .addRequired(true)
            .addEditable(true)
            .addShouldDisplay(true)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_update_old_password))
            .build()

        // The shared password builder gives the length limits and minimum-length rule. It is made
        // editable here because it starts out non-editable.
        val newPassword = getPasswordFieldBuilder()
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_update_new_password))
            .addDisplayName(R.string.loyalty_update_new_password)
            .addEditable(true)
            .build()

        // showAsRequired is false, so neither label gets the required marker even though both
        // fields are required.
        return listOf(oldPassword, newPassword).mapNotNull {
            getFormElement(it, false)
        }
    }

    /**
     * Existing member values pre-fill the fields. Elements that can't be edited and have no value
     * are removed after mapping.
     */
    override fun buildFormElementsForMemberUpdates(fieldSettings: MemberFieldSettings,
                                                   clubs: List<Club>,
                                                   sites: List<LoyaltyCinema>,
                                                   loyaltyMember: LoyaltyMember): List<FormElement<*>> {

        setUpSelectors(clubs, sites)
        // getFormElement runs with its defaults here: labels show the required marker, and a
        // missing birthday takes today's date.
        return getUpdateFormFields(fieldSettings, clubs, sites, loyaltyMember)
                .mapNotNull { getFormElement(it) }
                .filter {
                    // A read-only element stays only if it holds a value, so the member is not
                    // shown empty fields they can't fill in.
                    it.isEditable.get() || it.input.get() != null
                }
    }

    /**
     * Both lists are overwritten on each call, so each build sees only the clubs and sites passed
     * to it.
     */
    private fun setUpSelectors(clubs: List<Club>, sites: List<LoyaltyCinema>) {
        setupClubSelector(clubs)
        setupSiteSelector(sites)
    }

    private fun setupClubSelector(clubs: List<Club>) {
        // Each club becomes a choice labelled by its Name; the club object itself is kept so the
        // "Club" branch can compare IDs.
        clubChoices = clubs.map { MultiChoiceInputValue(it.Name, it) }

        // The configured default club is looked up by exact ID match in this list. If it is
        // missing, or no default is set, defaultClubChoiceSignup keeps its earlier value.
        val defaultClubId = loyaltySettings.getDefaultClubId()
        if (defaultClubId != null) {
            val clubIndex = clubs.indexOfFirst { defaultClubId == it.ID }
            if (clubIndex != -1) {
                defaultClubChoiceSignup = clubIndex
            }
        }
    }

    private fun setupSiteSelector(sites: List<LoyaltyCinema>) {
        // Each site is labelled by its Name. The "PreferredSite" branch later matches sites by
        // parsing their ID as an integer.
        preferredSiteChoices = sites.map { MultiChoiceInputValue(it.Name, it) }
    }

    /**
     * Copies the member's stored values into the same default-value holder that sign-up uses, so
     * buildFormFields can pre-fill the update form the same way. clubID and preferredComplex fill
     * the club and site defaults.
     */
    private fun toSignUpFields(member: LoyaltyMember): DefaultLoyaltyFormFields {
        return DefaultLoyaltyFormFields(
            member.firstName,
            member.lastName,
            member.email,
            member.nationalId,
            member.address1,
            member.userName,
            member.externalId,
            member.mobilePhone,
            member.homePhone,
            member.dateOfBirth,
            member.gender,
            member.clubID,
            member.preferredComplex)
    }


    /*
     * Step 1: build
     */

    private fun buildFormFields(displayEdit: MemberFieldSettings,
                                clubs: List<Club>,
                                sites: List<LoyaltyCinema>,
                                type: MemberFormType,
                                defaultFormFields: DefaultLoyaltyFormFields? = null): List<FormField> {

        // Only sign-up changes email display, the arguments given to the in-use rules, and whether
        // the password field is shown.
        val isSignUp = type == MemberFormType.SIGN_UP
        // Display comes from settings, and is only used to determine if the field should be shown or not.
        val fieldsShouldDisplay = displayEdit.DisplayFields
        // Same with RequiredFields: may determine if we need to show '(required)' in labels
        val fieldsRequiredInAPI = displayEdit.RequiredFields
        // These flags only count for the update form, because getSignupFormFields forces every
        // field to be editable.
        val fieldsEditable = displayEdit.EditFields

        // First Name
        val firstName: FormField = FormFieldBuilder()
            .addType("FirstName")
            .addDisplayName(R.string.loyalty_signup_given_name)
            .addEditable(fieldsEditable.FirstName)
            .addRequired(fieldsRequiredInAPI.FirstName)
            .addShouldDisplay(fieldsShouldDisplay.FirstName)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_given_name))
            .addDefaultValue(defaultFormFields?.firstName)
            .build()

        // Last Name
        val lastName: FormField = FormFieldBuilder()
            .addType("LastName")
            .addDisplayName(R.string.loyalty_signup_family_name)
            .addEditable(fieldsEditable.LastName)
            .addRequired(fieldsRequiredInAPI.LastName)
            .addShouldDisplay(fieldsShouldDisplay.LastName)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_family_name))
            .addDefaultValue(defaultFormFields?.lastName)
            .build()

        // Address
        val address: FormField = FormFieldBuilder()
            .addType("Address")
            .addDisplayName(R.string.loyalty_signup_address)
            .addEditable(fieldsEditable.Address)
            .addRequired(fieldsRequiredInAPI.Address)
            .addShouldDisplay(fieldsShouldDisplay.Address)
            .addMaxLength(1000)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_address))
            .addDefaultValue(defaultFormFields?.address)
            .build()

        // Email Address
        val email: FormField = FormFieldBuilder()
            .addType("Email")
            .addDisplayName(R.string.loyalty_signup_email)
            .addEditable(fieldsEditable.Email)
            .addRequired(fieldsRequiredInAPI.Email == true || loyaltySettings.signInUsingEmail)
            .addShouldDisplay(fieldsShouldDisplay.Email == true || (isSignUp && loyaltySettings.signInUsingEmail))
            .addMaxLength(129)
            .addInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_email))
            .addRule(EmailFormatValidationRule)
            .addRule(EmailInUseValidationRule(if (!isSignUp) defaultFormFields?.email else null))
            .addDefaultValue(defaultFormFields?.email)
            .build()

        // NationalId
        val nationalId: FormField = FormFieldBuilder()
            .addType("NationalId")
            .addDisplayName(R.string.loyalty_signup_nationalId)
            .addEditable(fieldsEditable.NationalId)
            .addRequired(fieldsRequiredInAPI.NationalId)
            .addShouldDisplay(fieldsShouldDisplay.NationalId)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_nationalId))
            .addDefaultValue(defaultFormFields?.nationalId)
            .build()

        // ExternalId
        val externalId: FormField = FormFieldBuilder()
            .addType("ExternalId")
            .addDisplayName(R.string.loyalty_signup_externalId)
            .addEditable(fieldsEditable.ExternalId)
            .addRequired(fieldsRequiredInAPI.ExternalId)
            .addShouldDisplay(fieldsShouldDisplay.ExternalId)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_externalId))
            .addDefaultValue(defaultFormFields?.externalId)
            .build()

        // Birthday
        val birthday: FormField = FormFieldBuilder()
            .addType("Birthday")
            .addDisplayName(R.string.loyalty_signup_birthday)
            .addEditable(fieldsEditable.Birthday)
            .addRequired(fieldsRequiredInAPI.Birthday)
            .addShouldDisplay(fieldsShouldDisplay.Birthday)
            .addRequiredRule(DateRequiredValidationRule(R.string.loyalty_signup_birthday))
            .addDefaultValue(defaultFormFields?.dateOfBirth)
            .build()

        // Gender
        val gender: FormField = FormFieldBuilder()
            .addType("Gender")
            .addDisplayName(R.string.loyalty_signup_gender)
            .addPromptTitle(R.string.loyalty_signup_select_gender)
            .addEditable(fieldsEditable.Gender)
            .addRequired(fieldsRequiredInAPI.Gender)
            .addShouldDisplay(fieldsShouldDisplay.Gender)
            .addRequiredRule(ChoiceRequiredValidationRule(R.string.loyalty_signup_gender))
            .addDefaultValue(defaultFormFields?.gender)
            .build()

        // Mobile Phone
        val mobilePhone: FormField = FormFieldBuilder()
            .addType("MobilePhone")
            .addDisplayName(R.string.loyalty_signup_mobile_number)
            .addEditable(fieldsEditable.MobilePhone)
            .addRequired(fieldsRequiredInAPI.MobilePhone)
            .addShouldDisplay(fieldsShouldDisplay.MobilePhone)
            .addInputType(InputType.TYPE_CLASS_PHONE)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_mobile_number))
            .addRule(PhoneFormatValidationRule)
            .addDefaultValue(defaultFormFields?.mobilePhone)
            .build()

        // Home Phone
        val homePhone: FormField = FormFieldBuilder()
            .addType("HomePhone")
            .addDisplayName(R.string.loyalty_signup_home_number)
            .addEditable(fieldsEditable.HomePhone)
            .addRequired(fieldsRequiredInAPI.HomePhone)
            .addShouldDisplay(fieldsShouldDisplay.HomePhone)
            .addInputType(InputType.TYPE_CLASS_PHONE)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_home_number))
            .addRule(PhoneFormatValidationRule)
            .addDefaultValue(defaultFormFields?.homePhone)
            .build()

        // Club
        val club: FormField = FormFieldBuilder()
            .addType("Club")
            .addDisplayName(R.string.loyalty_signup_section_club)
            .addPromptTitle(R.string.loyalty_signup_select_club)
            .addEditable(false) //club must be always be disabled
            .addRequired(true) //club must always be required
            .addShouldDisplay(clubs.isNotEmpty())
            .addRequiredRule(ChoiceRequiredValidationRule(R.string.loyalty_signup_select_club))
            // No default value here, as this is handled by the factory internally
            .build()

        // Preferred Site
        val preferredSite: FormField = FormFieldBuilder()
                .addType("PreferredSite")
                .addDisplayName(R.string.loyalty_signup_preferred_cinema)
                .addPromptTitle(R.string.loyalty_signup_preferred_cinema)
                .addEditable(fieldsEditable.FavouriteSite)
                .addRequired(fieldsRequiredInAPI.FavouriteSite == true && sites.isNotEmpty())
                .addShouldDisplay(fieldsShouldDisplay.FavouriteSite == true && sites.isNotEmpty())
                .addRequiredRule(ChoiceRequiredValidationRule(R.string.loyalty_signup_preferred_cinema))
                .addDefaultValue(defaultFormFields?.preferredSite)
                .build()

        // Username, only used when not signing in with the email address
        val username: FormField = FormFieldBuilder()
            .addType("Username")
            .addDisplayName(R.string.loyalty_signup_username)
            .addEditable(false)
            .addRequired(!loyaltySettings.signInUsingEmail)
            .addShouldDisplay(!loyaltySettings.signInUsingEmail)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_username))
            .addRule(UsernameInUseValidationRule(if (!isSignUp) defaultFormFields?.userName else null))
            .addDefaultValue(defaultFormFields?.userName)
            .build()

        // Password
        val password: FormField = getPasswordFieldBuilder()
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_password))
            .addShouldDisplay(isSignUp)
            .build()

        // This order is the sign-up display order. The update flow keeps it within the editable
        // and the read-only groups, because sortedBy is stable.
        return listOf(email, username, password, club, firstName, lastName, nationalId, mobilePhone, homePhone, address, birthday, gender, externalId, preferredSite)
    }

    /**
     * Creates a FormFieldBuilder for a password, including an
     * automatically created appropriate [PasswordMinimumLengthValidationRule].
     */
    private fun getPasswordFieldBuilder(): FormFieldBuilder {
        // Passed directly to the minimum-length rule, with no check on its value.
        val minLength = loyaltySettings.getPasswordMinLength()

        // If the max length is defined, we use the settings value. If not, we'll go with 100.
        val maxLength = when {
            // Only a positive setting is used: a setting of 20 gives 20, while 0 or a negative
            // value gives 100.
            loyaltySettings.getPasswordMaxLength() > 0 -> loyaltySettings.getPasswordMaxLength()
            else -> 100
        }

        // The builder starts non-editable and without a required rule, so callers add the rule and
        // decide whether the field is editable. Sign-up makes it editable through its isEditable
        // override, and change password calls addEditable(true).
        return FormFieldBuilder()
            .addType("Password")
            .addDisplayName(R.string.loyalty_signup_password)
            .addEditable(false)
            .addRequired(true)
            .addMaxLength(maxLength)
            .addRule(PasswordMinimumLengthValidationRule(minLength))
    }

    /**
     * Returns the FormFields for Sign Up, all of them editable.
     *
     * @param requiredFieldsOnly If set, optional fields are only kept when they have a default value
     *
     * @param defaultFormFields Can be passed in to pre-fill the signup details of the member
     */
    private fun getSignupFormFields(fieldsToDisplay: MemberFieldSettings,
                                    clubs: List<Club>,
                                    sites: List<LoyaltyCinema>,
                                    requiredFieldsOnly: Boolean,
                                    defaultFormFields: DefaultLoyaltyFormFields?
    ): List<FormField> {

        // apply changes the freshly built fields in place, so every sign-up field is editable
        // whatever the edit flags say.
        return buildFormFields(fieldsToDisplay, clubs, sites, MemberFormType.SIGN_UP, defaultFormFields)
                .map { it.apply { isEditable = true } }
                .filter { formField ->
                    val hasDefaultVal = !requiredFieldsOnly || formField.defaultValue != null

                    // A required field is always kept. An optional field needs to be displayed and
                    // the sign-up option must be FULL. When requiredFieldsOnly is set it must also
                    // have a default. Example: an optional NationalId that is displayed, under
                    // FULL, with requiredFieldsOnly true and no default, is dropped.
                    formField.isRequired || (formField.shouldDisplay
                            && loyaltySettings.signUpOption == SignUpOption.FULL
                            && hasDefaultVal)
                }
    }

    /**
     * Returns the FormFields for updating member details, filling in the already existing values
     * from the loyaltyMember. Only fields that are displayed or editable are kept, with the
     * editable ones first.
     */
    private fun getUpdateFormFields(fieldsToDisplay: MemberFieldSettings,
                                    clubs: List<Club>,
                                    sites: List<LoyaltyCinema>,
                                    loyaltyMember: LoyaltyMember?): List<FormField> {

        // With a null member no defaults are passed, so fields start empty. Because the type is
        // UPDATE_DETAILS, the current email and username go to the in-use rules.
        return buildFormFields(fieldsToDisplay, clubs, sites, MemberFormType.UPDATE_DETAILS, loyaltyMember?.let { toSignUpFields(it) })
            .filter { it.shouldDisplay || it.isEditable }
            .sortedBy { !it.isEditable }
    }

    /*
     * Step 2: map
     */

    private fun getFormElement(field: FormField, showAsRequired: Boolean = true, isSignUp: Boolean = false): FormElement<*>? {

        // Null or a set length (1000 for address, 129 for email, the password limit) is passed to
        // the entry elements as it is.
        val maxLength = field.maxLength
        val isRequired = field.isRequired
        val displayName = stringResources.getString(field.displayNameRes)

        val fieldLabel = when {
            // The display name is formatted into the required-label resource; change password
            // turns this off through showAsRequired.
            isRequired && showAsRequired -> stringResources.getString(R.string.form_required, displayName)
            else -> displayName
        }

        // Fields with no prompt title of their own use the label, including any required marker,
        // as the picker title.
        val promptTitle = field.promptTitleRes?.let { stringResources.getString(it) } ?: fieldLabel

        // Each type string must match one set in the builders exactly. An unmatched type is logged
        // and gives null, which callers drop.
        return when (field.type) {

            "FirstName" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "LastName" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "Club" -> {
                // buildFormFields sets no default value for the club field, so this is null for
                // its fields and the default club index is used.
                val selectedClubId = field.defaultValue as? String
                //set club choice from default club id if one has been passed.
                val clubIndex = if (selectedClubId != null) {
                    // The ID comparison ignores case. A given ID with no match gives -1.
                    clubChoices.indexOfFirst {
                        it.obj.ID.equals(selectedClubId, ignoreCase = true)
                    }
                } else {
                    // Usually 0, or the index of the configured default club found by the latest
                    // setupClubSelector.
                    defaultClubChoiceSignup
                }
                MultiChoiceFormElement(fieldLabel,
                    promptTitle,
                    field,
                    clubChoices,
                    clubIndex)
            }
            "Email" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "Username" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "Password" -> PasswordEntryFormElement(fieldLabel, field, maxLength)
            "HomePhone" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "MobilePhone" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "OldPassword" -> PasswordEntryFormElement(fieldLabel, field, maxLength)
            "Address" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "Birthday" -> {
                // The cast gives null for a missing value and for any value that is not a
                // DateTime.
                val defaultBirthday = field.defaultValue as? DateTime
                // There are three outcomes. An update with no birth date starts at today with
                // false as the final flag. A sign-up with no birth date starts at 2000-01-01 with
                // true. A known birth date is used as it is, with true.
                when {
                    //default birthday null and not signUp
                    defaultBirthday == null && !isSignUp -> DateFormElement(fieldLabel, field, DateTime(), validMemberBirthdays, false)
                    //default birthday null and signUp
                    defaultBirthday == null -> DateFormElement(fieldLabel, field, defaultBirthdayDate, validMemberBirthdays, true)
                    //default birthday is not null
                    else -> DateFormElement(fieldLabel, field, defaultBirthday, validMemberBirthdays, true)
                }
            }
            "NationalId" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            "Gender" -> {
                // A missing value or one that is not a String becomes null, which matches no entry
                // and gives index -1.
                val selectedGenderItem = field.defaultValue as? String
                // Matching ignores case, so "male" selects index 1 and "unknown" selects index 2.
                val selectedGenderIndex = genderList.indexOfFirst {
                    it.obj.equals(selectedGenderItem, ignoreCase = true)
                }

                MultiChoiceFormElement(fieldLabel,
                    promptTitle,
                    field,
                    genderList,
                    selectedGenderIndex)
            }
            "PreferredSite" -> {
                // Only an Int default is used; a missing value or any other type leaves the index
                // null.
                val siteId = (field.defaultValue as? Int)
                // Site IDs are parsed as integers, so a non-numeric ID never matches. Example:
                // default 5 with site IDs "3" and "5" gives index 1, and default 7 gives -1.
                val siteIdIndex = siteId?.let { siteToFind ->
                    preferredSiteChoices.indexOfFirst { siteInputValue -> siteInputValue.obj.ID.toIntOrNull() == siteToFind }
                }

                MultiChoiceFormElement(fieldLabel,
                    promptTitle,
                    field,
                    preferredSiteChoices,
                    siteIdIndex)
            }
            "ExternalId" -> StringEntryFormElement(fieldLabel, field, maxLength, field.defaultValue as? String)
            else -> {
                // Logged at info level only; the field is left off the form.
                Timber.i("Form element to create is not specified for field type '${field.type}'")
                null
            }
        }
    }
}
