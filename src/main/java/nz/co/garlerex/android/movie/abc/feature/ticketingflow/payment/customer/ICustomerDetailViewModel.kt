package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

import io.reactivex.Observable as RxObservable

/**
 * The state and actions behind the customer details form. Observers are notified through the data
 * binding Observable contract. The validated flag reflects the latest check of all fields. The
 * error texts are meant to be non-null only after an explicit save attempt has found the matching
 * field invalid. The two events let the host react to a successful save or an edit request without
 * holding a direct reference to the form.
 */
interface ICustomerDetailViewModel : Observable {

    /**
     * The first name of the customer as entered by the user
     */
    var firstName: String?

    /**
     * The last name of the customer as entered by the user
     */
    var lastName: String?

    /**
     * The customers full name.
     */
    val fullName: String

    /**
     * Whether the email field is currently visible based on current ticketing settings.
     */
    val isEmailVisible: Boolean

    /**
     * Whether the phone field is currently visible based on current ticketing settings.
     */
    val isPhoneVisible: Boolean

    /**
     * The email address of the customer as entered by the user
     */
    var email: String?

    /**
     * The phone number of the customer as entered by the user
     */
    var phone: String?

    /**
     * Whether the view model is in edit mode and the fields should be editable
     */
    var inEditMode: Boolean

    /**
     * Fired by the view model once the customer details have been validated and saved
     */
    val customerDetailsSavedEvent: RxObservable<ICustomerDetailViewModel>

    /**
     * Fired by the view model when editing of the customer details is requested
     */
    val customerDetailsEditEvent: RxObservable<ICustomerDetailViewModel>

    /**
     * Returns whether or not the view model has been successfully validated
     */
    val validated: ObservableBoolean

    /**
     * The prompt for entering customer details
     */
    val enterDetailsActionText: String

    /**
     * A localized error message representing if the phone number is missing or has an incorrect format
     */
    val phoneError: String?

    /**
     * A localized error message representing if the email address has an incorrect format
     */
    val emailError: String?

    /**
     * A localized error message representing if the last name has been left blank, i.e. empty
     */
    val lastNameError: String?

    /**
     * A localized error message representing if the first name has been left blank, i.e. empty
     */
    val firstNameError: String?

    /**
     * Execute any setup activities required
     */
    fun configure()

    /**
     * Clear down the view model
     */
    fun clear()

    /**
     * Validates the customer details entered and saves them when valid
     */
    fun save()

    /**
     * Requests that the customer details be edited
     */
    fun edit()
}
