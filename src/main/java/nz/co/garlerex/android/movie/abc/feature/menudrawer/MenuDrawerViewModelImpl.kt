/*
 * Builds the state shown in the navigation drawer's header and turns drawer selections into
 * navigation commands. On construction it injects its lateinit fields, then subscribes to loyalty
 * data, the member photo and the current position. Loyalty and photo emissions call refresh, which
 * pushes a fresh MenuDrawerHeaderData into headerData. itemSelected checks the choice against the
 * cached position, resets the order state and publishes a command on navigation. Every
 * subscription sits in one CompositeDisposable that onCleared clears.
 */
package nz.co.garlerex.android.movie.abc.feature.menudrawer

import com.google.zxing.BarcodeFormat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import java.io.File

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SignUpOption
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get


class MenuDrawerViewModelImpl @Inject constructor(val navigationController: NavigationController,
                                                  val loyaltyService: LoyaltyService,
                                                  val orderStateService: IOrderStateService,
                                                  val strings: StringResources,
                                                  private val loyaltyPointsFormatHelper: NumberFormatHelper,
                                                  val paymentSettings: PaymentSettings,
                                                  navigationService: NavigationService) : ViewModel(), MenuDrawerViewModel {

    /**
     * Comes from NavigationService; init subscribes to it only to keep currentCachedPosition up to
     * date.
     */
    override val currentPosition = navigationService.currentPosition
    /**
     * A BehaviorSubject replays the latest header to a view that subscribes late; it stays empty
     * until the first refresh.
     */
    override val headerData: BehaviorSubject<MenuDrawerHeaderData> = BehaviorSubject.create()
    /**
     * A PublishSubject does not replay, so a command sent while nobody is subscribed is lost.
     */
    override val navigation: PublishSubject<MenuDrawerViewModel.MenuDrawerNavigationCommand> = PublishSubject.create()

    /**
     * The lateinit fields are filled by injectMembers in init; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var loyaltySettings: LoyaltySettings

    @Inject
    lateinit var loyaltyRepository: LoyaltyRepository

    private val disposable = CompositeDisposable()
    private val format: BarcodeFormat

    /**
     * Stays null until currentPosition emits, and while it is null every selection counts as a
     * change.
     */
    private var currentCachedPosition: NavigationController.Type? = null

    /**
     * Stays null until the repository emits a photo; both the logged-in and the logged-out headers
     * carry it.
     */
    private var memberPhoto: File? = null

    init {
        // This must come first, because the lines below read appSettings and loyaltyRepository.
        Injection.getInjector().injectMembers(this)

        format = appSettings.loyaltyBarcodeFormat

        // Null loyalty data is ignored. The empty error handler swallows errors, but the stream
        // still ends, so no later refreshes come from it.
        disposable.add(loyaltyRepository.loyaltyDataObservable.subscribe({
            if (it != null) this.refresh()
        }, {}))

        disposable.add(currentPosition.subscribe({ currentCachedPosition = it }, {}))

        // The Optional is unwrapped and stored before refresh, so the rebuilt header picks up the
        // new photo.
        disposable.add(loyaltyRepository.memberPhoto.subscribe({ photo ->
            this@MenuDrawerViewModelImpl.memberPhoto = photo.get()
            refresh()
        }, {}))
    }

    /**
     * Returns a logged-out header with no balance or barcode, or a logged-in header built from the
     * current member.
     */
    private fun buildMembershipSummary(): MenuDrawerHeaderData {
        if (!loyaltyService.isMemberLoggedIn()) {
            // Sign-up is offered only for BASIC or FULL; any other option hides it.
            val signUpAllowed = loyaltySettings.signUpOption == SignUpOption.BASIC || loyaltySettings.signUpOption == SignUpOption.FULL

            return MenuDrawerHeaderData(
                    loggedIn = false,
                    canSignUp = signUpAllowed,
                    loginEnabled = loyaltySettings.loyaltyEnabled,
                    homeEnabled = !appSettings.hideHomeButton(),
                    walletEnabled = false,
                    foodEnabled = appSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED,
                    memberPhoto = memberPhoto)
        }

        // When this is null, both balance and balanceCurrencyValue end up null.
        val loyaltyBalance = loyaltyService.getLoyaltyBalance(null)
        val balance = loyaltyBalance?.let { loyaltyPointsFormatHelper.formatPointsValue(it) }

        // Gives a currency value only when paying with loyalty points is enabled; otherwise it
        // stays null and the points text is used.
        val balanceCurrencyValue = loyaltyBalance?.let {
            if (paymentSettings.isLoyaltyPointPaymentEnabled) loyaltyPointsFormatHelper.convertCurrencyValue(it, loyaltyService.getDefaultBalanceTypeRedemptionRate()) else null
        }
        val member = loyaltyService.getCurrentLoyaltyMember()
        val userPersonalFirstName = member?.memberLevelName ?: ""
        val userOrganisationName = loyaltyService.getCurrentLoyaltyMember()?.clubName ?: ""
        // The member level wins when it is not blank; otherwise the club name is used, which is
        // empty when that is missing too.
        val title = when {
            !userPersonalFirstName.isBlank() -> userPersonalFirstName
            else -> userOrganisationName
        }

        val balanceToDisplay = balanceCurrencyValue ?: balance

        val shouldShowPointsLabel = balanceCurrencyValue == null && balance != null

        // Null when there is no current member or the member has no card number.
        val barcodeData = loyaltyService.getCurrentLoyaltyMember()?.cardNumber
        val barcodeFormat = loyaltySettings.loyaltyBarcodeFormat
        val isLoggedIn = true

        val membershipSummary = MenuDrawerHeaderData(
                pointsValue = balanceToDisplay,
                hasBalanceInPoints = shouldShowPointsLabel,
                level = title,
                loggedIn = isLoggedIn,
                barcode = barcodeData,
                barcodeFormat = barcodeFormat,
                canSignUp = false,
                loginEnabled = loyaltySettings.loyaltyEnabled,
                homeEnabled = !appSettings.hideHomeButton(),
                walletEnabled = loyaltySettings.cardWalletEnabled,
                foodEnabled = appSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED,
                memberPhoto = memberPhoto
        )

        return membershipSummary
    }

    private fun refresh() {
        headerData.onNext(buildMembershipSummary())
    }

    /**
     * Anything added to this container is disposed along with the view model's own subscriptions
     * in onCleared.
     */
    fun getDisposable(): CompositeDisposable {
        return disposable
    }

    override fun itemSelected(position: NavigationController.Type) {
        // Picking the item that is already current does nothing, and the order is not reset. Any
        // other choice resets the order, even one that sends no command.
        if (position != currentCachedPosition) {
            orderStateService.resetAndCancelOrder()
            when (position) {
                NavigationController.Type.HOME -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavHome
                    )
                }
                NavigationController.Type.MOVIES -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavMovies
                    )
                }
                NavigationController.Type.CINEMAS -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavCinemas
                    )
                }
                NavigationController.Type.FOOD -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavFood)
                }
                NavigationController.Type.LOYALTY -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavLoyalty)
                }
                NavigationController.Type.LOGIN -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavLogin)
                }
                // No command is sent when the member has no card number.
                NavigationController.Type.BARCODE -> {
                    val barcodeVal = loyaltyService.getCurrentLoyaltyMember()?.cardNumber
                    barcodeVal?.let {
                        val barcodeFormat = loyaltySettings.loyaltyBarcodeFormat
                        navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavBarcode(it, barcodeFormat))
                    }
                }
                NavigationController.Type.FEEDBACK -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavFeedback
                    )
                }
                NavigationController.Type.WALLET -> {
                    navigation.onNext(MenuDrawerViewModel.MenuDrawerNavigationCommand.NavWallet
                    )
                }
                else -> {
                    // Any other Type only logs a warning, after the order has already been reset.
                    Timber.w("Not a valid MenuDrawer destination")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the subscriptions, so repository emissions stop calling refresh on a
        // cleared view model.
        disposable.clear()
    }
}
