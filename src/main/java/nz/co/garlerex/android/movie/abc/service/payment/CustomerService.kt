package nz.co.garlerex.android.movie.abc.service.payment

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.models.Customer

import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings.CustomerDetail
import timber.log.Timber
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CustomerService
/**
 * Create a new instance of the CustomerService.
 */
@Inject constructor(private val userSettings: UserSettings,
                    private val loyaltySettings: LoyaltySettings,
                    private val loyaltyService: LoyaltyService,
                    loyaltyRepository: LoyaltyRepository) : ICustomerService {

    private var currentSessionCustomer: Customer? = null

    private var currentUserSessionId: String? = null

    init {

        // Details are loaded once at construction so getExistingDetails has a value before any
        // loyalty data change arrives.
        onMemberChanged()

        // Every loyalty data emission reloads the cached customer; errors are only logged and
        // leave the cached value as it was.
        loyaltyRepository.loyaltyDataObservable.subscribeBy( {
            Timber.e(it)
        }) {
            onMemberChanged()
        }

        currentUserSessionId = loyaltyService.userSessionIdIfUserIsLoggedIn
    }

    /**
     * If the loyalty data changed (for example the current user logged in/out), then re-query
     * their details.
     */
    private fun onMemberChanged() {

        if(!loyaltyService.isMemberLoggedIn())
            retrieveAnonymousCustomerDetails()
        else
            currentSessionCustomer = retrieveLoyaltyCustomerDetails()
    }

    /**
     * A task to retrieve anonymous customer contact details from the user settings.
     */
    private fun retrieveAnonymousCustomerDetails() {

        val customerDetails = userSettings.customerDetail.subscribeOn(Schedulers.io())

        customerDetails.subscribeBy({
            Timber.e(it)
        }, {
            // When no stored details exist, the cache is cleared rather than keeping the previous
            // session's customer.
            currentSessionCustomer = null
        }, { cd ->
            currentSessionCustomer = cd.run { Customer(firstName, lastName, email, phone) }
        })
    }

    /**
     * Retrieve Customer details for the currently logged in Loyalty Member.
     *
     * @return the retrieved customer details.
     */
    private fun retrieveLoyaltyCustomerDetails() : Customer {

        // The session id is captured whenever member details are loaded, so it tracks the member
        // whose details are cached.
        currentUserSessionId = loyaltyService.userSessionIdIfUserIsLoggedIn

        // Loyalty must be enabled as well as the member logged in; otherwise an empty Customer is
        // cached even for a logged-in member.
        return when(loyaltySettings.loyaltyEnabled && loyaltyService.isMemberLoggedIn()){
            true -> {
                // A logged-in session with no member record still yields an empty Customer rather
                // than null, so getExistingDetails returns non-null while logged in.
                when(val loyaltyMember = loyaltyService.getLoyaltyMember()){
                    null -> Customer()
                    else -> {

                        val mobilePhone = loyaltyMember.mobilePhone
                        // The mobile number is preferred; the other phone field is used only when
                        // the mobile is null or empty.
                        val phone = if(mobilePhone.isNullOrEmpty()) loyaltyMember.homePhone else mobilePhone

                        Customer(loyaltyMember.firstName, loyaltyMember.lastName, loyaltyMember.email, phone)
                    }
                }
            }
            else -> Customer()
        }
    }

    /**
     * Clear any customer details belonging to this user.
     */
    override fun clearCurrentSessionCustomer() {
        currentSessionCustomer = null
    }

    /**
     * If there are any cached or persisted existingCustomer details belonging to a current session
     * they can be retrieved and optionally re-used depending on the requirement.
     *
     * @return Any existing customer details known to this application
     * or null if no details have been previously used.
     */
    override fun getExistingDetails() : Customer? = currentSessionCustomer


    /**
     * This will at a minimum store the customer details in memory for the current session. If the user session is anonymous,
     * it also stores these details in the user settings. For an authenticated session, the details are handled separately.
     *
     * @param customer the customer details to store.
     */
    override fun updateCustomerDetails(customer: Customer) {
        // Only anonymous details are written to user settings; null fields are stored as empty
        // strings.
        if(!loyaltyService.isMemberLoggedIn())
            userSettings.setCustomerDetail(CustomerDetail(customer.firstName ?: "", customer.lastName ?: "", customer.email ?: "", customer.phone ?: ""))

        // The in-memory copy is replaced in both cases, so a logged-in member's edits last only
        // until the next reload.
        currentSessionCustomer = customer
    }
}
