/*
 * Holds the customer's name, email and phone for the payment step, checks them against the
 * ticketing settings, and stores them through the customer service once they pass. Each field
 * setter clears that field's error and reruns validation silently, so the validated flag follows
 * the input live while error messages appear only after save runs a visible validation. configure
 * should be called first to load stored details, which go through the same setters. A successful
 * save stores the customer and emits on the saved event; edit only emits on the edit event.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.EmailField
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.models.Customer
import nz.co.garlerex.android.movie.abc.service.payment.ICustomerService
import nz.co.garlerex.android.movie.abc.validation.EmailFieldValidator
import nz.co.garlerex.android.movie.abc.validation.PhoneNumberValidator

import io.reactivex.subjects.PublishSubject

/**
 * Collects, validates and stores the customer's details.
 */
class CustomerDetailViewModel @Inject constructor(
        private val customerService: ICustomerService,
        private val stringResources: StringResources,
        private val loyaltyService: LoyaltyService,
        private val ticketingSettings: TicketingSettings,
        private val titleManager: ITitleManager) : BaseObservable(),
    ICustomerDetailViewModel {

    /**
     * The page title is set as soon as the view model is built, before configure runs.
     */
    init {
        titleManager.displayTitle(stringResources.getString(R.string.customer_details_page_title))
    }

    override var firstName: String? = null
        set(value) {
            field = value
            // Clearing the error and validating silently removes a shown message as soon as the
            // user types, without showing a new one until the next save.
            firstNameError = null
            silentValidate()
            notifyChange()
        }

    override var lastName: String? = null
        set(value) {
            field = value
            lastNameError = null
            silentValidate()
            notifyChange()
        }

    override var email: String? = null
        set(value) {
            field = value
            emailError = null
            // silentValidate ends in notifyChange, so bindings refresh here even without a direct
            // notifyChange call.
            silentValidate()
        }

    override var phone: String? = null
        set(value) {
            field = value
            phoneError = null
            silentValidate()
        }

    /**
     * A PublishSubject delivers only to observers already subscribed, so the view must subscribe
     * before save or edit is called to see these events.
     */
    override val customerDetailsSavedEvent = PublishSubject.create<ICustomerDetailViewModel>()

    override val customerDetailsEditEvent = PublishSubject.create<ICustomerDetailViewModel>()

    /**
     * Stays false until the first validation run; configure triggers one through
     * retrieveStoredDetail.
     */
    override val validated = ObservableBoolean(false)

    override val enterDetailsActionText: String
        get() = "Enter Customer details"

    override var inEditMode: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * The error fields are assigned without their own change notification; they reach the view
     * through the notifyChange at the end of validate or in the setters.
     */
    @get:Bindable
    override var firstNameError: String? = null

    @get:Bindable
    override var lastNameError: String? = null

    @get:Bindable
    override var phoneError: String? = null

    @get:Bindable
    override var emailError: String? = null

    /**
     * The customers full name.
     */
    @get:Bindable
    override val fullName: String
        get() = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()

    /**
     * Whether the email field is currently visible based on current ticketing settings.
     */
    override val isEmailVisible: Boolean
        get() = ticketingSettings.emailFieldRequired != EmailField.DISABLED

    /**
     * Whether the phone field is currently visible based on current ticketing settings.
     */
    override val isPhoneVisible: Boolean
        get() = ticketingSettings.isCustomerPhoneUsed

    override fun configure() {
        retrieveStoredDetail()
    }

    override fun clear() {
    }

    /**
     * Requests editing of the customer details.
     */
    override fun edit() {
        customerDetailsEditEvent.onNext(this)
    }

    /**
     * Loads any stored customer details into the fields. Edit mode is turned on when the first name, last name or
     * email holds a value.
     */
    private fun retrieveStoredDetail() {
        // Each value is trimmed and assigned through its setter, so every assignment reruns silent
        // validation; with no stored details the fields keep their current values.
        customerService.existingDetails?.let { existingDetails ->
            this.firstName = existingDetails.firstName?.let { it.trim() }
            this.lastName = existingDetails.lastName?.let { it.trim() }
            this.email = existingDetails.email?.let { it.trim() }
            this.phone = existingDetails.phone?.let { it.trim() }
        }

        // Stored details with a non-blank first name, last name or email switch edit mode on;
        // all-blank or missing details leave it off.
        inEditMode = when {
            !firstName.isNullOrBlank() -> true
            !lastName.isNullOrBlank() -> true
            !email.isNullOrBlank() -> true
            !lastName.isNullOrBlank() -> true
            else -> false
        }
        // Validating again keeps validated correct even when no stored details existed and no
        // setter ran.
        silentValidate()
    }

    /**
     * Validates the field content without displaying any errors.
     */
    private fun silentValidate() {
        validate(show = false)
    }

    private fun storeDetails() {
        customerService.updateCustomerDetails(Customer(firstName, lastName, email, phone))
    }

    override fun save() {
        // Unlike the setters, this run shows errors beside every invalid field; only when all four
        // checks pass is the customer stored and then the saved event emitted.
        validate()
        if (validated.get()) {
            storeDetails()
            customerDetailsSavedEvent.onNext(this)
        }
    }

    /**
     * Validates the fields; when [show] is set the errors are shown adjacent to the fields.
     */
    private fun validate(show: Boolean = true) {
        val firstNameComponent = firstName
        val firstNameValid = when {
            firstNameComponent.isNullOrBlank() -> false
            else -> true
        }

        val lastNameComponent = lastName
        val lastNameValid = when {
            lastNameComponent.isNullOrBlank() -> false
            else -> true
        }

        val phoneValid = validatePhone()
        val emailValid = validateEmail()
        // With show false the existing error strings are left untouched, so silent runs never add
        // or clear messages.
        if (show) {
            firstNameError = when {
                firstNameValid -> null
                else -> stringResources.getString(R.string.customer_details_validation_error_first_name_empty)
            }
            lastNameError = when {
                lastNameValid -> null
                else -> stringResources.getString(R.string.customer_details_validation_error_last_name_empty)
            }
            phoneError = when {
                phoneValid -> null
                else -> stringResources.getString(R.string.customer_details_validation_error_phone_invalid)
            }
            emailError = when {
                !emailValid -> stringResources.getString(R.string.customer_details_validation_error_email_invalid)
                else -> null
            }
        }
        // validated is updated on every run, shown or silent, and notifyChange then refreshes all
        // bindings including the error texts.
        validated.set(firstNameValid && lastNameValid && phoneValid && emailValid)
        notifyChange()
    }

    private fun validatePhone(): Boolean {
        val validateMobilePhoneFormat = ticketingSettings.isCustomerPhoneUsed
        return when {
            // When the phone field is used, a null or blank number fails, e.g. "" becomes null and
            // null == true is false; when it is unused any value passes.
            validateMobilePhoneFormat -> phone?.takeUnless { it.isNullOrBlank() }?.let(PhoneNumberValidator::isValid) == true
            else -> true
        }
    }

    private fun validateEmail(): Boolean {
        // A null email setting is treated as DISABLED, so the email then always passes.
        return when (ticketingSettings.emailFieldRequired ?: EmailField.DISABLED) {
            EmailField.DISABLED -> true
            EmailField.OPTIONAL -> {
                // OPTIONAL: a blank email falls through to the ?: true fallback and passes, while
                // a non-blank one must satisfy EmailFieldValidator.
                email.takeUnless { it.isNullOrBlank() }?.let(EmailFieldValidator::isValid) ?: true
            }
            EmailField.REQUIRED -> {
                // REQUIRED: a blank email yields null, and null == true is false, so it fails.
                email.takeUnless { it.isNullOrBlank() }?.let(EmailFieldValidator::isValid) == true
            }
        }
    }
}
