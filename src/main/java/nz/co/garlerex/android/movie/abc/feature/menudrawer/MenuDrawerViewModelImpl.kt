package nz.co.garlerex.android.movie.abc.feature.menudrawer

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

import unnamed.cq3
import unnamed.f52
import unnamed.fg2
import unnamed.if2
import unnamed.nz_2
import unnamed.rf2
import unnamed.sn2
import unnamed.un2

/**
 * Drawer view model: rebuilds the header whenever loyalty data or the member photo changes, and
 * turns drawer item taps into navigation commands.
 */
class MenuDrawerViewModelImpl @Inject constructor(val navigationController: NavigationController,
                                                  val loyaltyService: LoyaltyService,
                                                  val orderStateService: IOrderStateService,
                                                  val strings: StringResources,
                                                  private val loyaltyPointsFormatHelper: NumberFormatHelper,
                                                  val paymentSettings: PaymentSettings,
                                                  navigationService: NavigationService) : ViewModel(), MenuDrawerViewModel {

    override val currentPosition = navigationService.currentPosition
    override val headerData = sn2<MenuDrawerHeaderData>()
    override val navigation = un2<MenuDrawerViewModel.MenuDrawerNavigationCommand>()

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var loyaltySettings: LoyaltySettings

    @Inject
    lateinit var loyaltyRepository: LoyaltyRepository

    private val disposable = if2()
    private val format: f52

    private var currentCachedPosition: NavigationController.Type? = null

    private var memberPhoto: File? = null

    init {
        // Member injection must run before anything else in init, because the lateinit settings
        // and repository are read straight after.
        Injection.getInjector().injectMembers(this)

        format = appSettings.loyaltyBarcodeFormat

        // A null loyalty emission is ignored, so the header keeps its last state until non-null
        // data or a new photo arrives.
        disposable.b(loyaltyRepository.getLoyaltyDataObservable().I(rf2<LoyaltyRepository.LoyaltyData?> {
            if (it != null) this.refresh()
        }, rf2<Throwable> {}, fg2.c, fg2.d)
        )

        // Caches the latest position so itemSelected can ignore a tap on the screen that is
        // already showing.
        disposable.b(currentPosition.I(rf2<NavigationController.Type> { currentCachedPosition = it }, rf2<Throwable> {},
                fg2.c, fg2.d)
        )

        // The photo is stored before refresh so the rebuilt header carries it; an empty Optional
        // clears the photo.
        disposable.b(loyaltyRepository.memberPhoto.I(rf2<Optional<out File>> { photo ->
            this@MenuDrawerViewModelImpl.memberPhoto = photo.get()
            refresh()
        }, rf2<Throwable> {}, fg2.c, fg2.d)
        )
    }

    /**
     * Logged-out members get sign-up and member-area flags only; balance, title and barcode are
     * left unset.
     */
    private fun buildMembershipSummary(): MenuDrawerHeaderData {
        if (!loyaltyService.isMemberLoggedIn) {
            // Sign-up shows only for the BASIC or FULL options; any other option hides it.
            val signUpAllowed = loyaltySettings.signUpOption == SignUpOption.BASIC || loyaltySettings.signUpOption == SignUpOption.FULL

            return MenuDrawerHeaderData(
                    isLoggedIn = false,
                    shouldShowSignUp = signUpAllowed,
                    shouldShowMemberArea = loyaltySettings.loyaltyEnabled,
                    shouldShowHome = !appSettings.hideHomeButton(),
                    shouldShowWallet = false,
                    shouldShowFandB = appSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED,
                    userPhotoBitmap = memberPhoto)
        }

        // With no balance, both the points and currency texts stay null, so no balance text shows.
        val loyaltyBalance = loyaltyService.getLoyaltyBalance(null)
        val balance = loyaltyBalance?.let { loyaltyPointsFormatHelper.formatPointsValue(it) }

        // Currency conversion happens only when points can pay; otherwise this is null and the
        // points text is used instead.
        val balanceCurrencyValue = loyaltyBalance?.let {
            if (paymentSettings.isLoyaltyPointPaymentEnabled) loyaltyPointsFormatHelper.convertCurrencyValue(it, loyaltyService.defaultBalanceTypeRedemptionRate) else null
        }
        val member = loyaltyService.currentLoyaltyMember
        val userPersonalFirstName = member?.q ?: ""
        val userOrganisationName = loyaltyService.currentLoyaltyMember?.o ?: ""
        // The first name wins when nz_2.Q0 is false for it; otherwise the organisation name is
        // used, which is empty when that is missing too.
        val title = when {
            !nz_2.Q0(userPersonalFirstName) -> userPersonalFirstName
            else -> userOrganisationName
        }

        val balanceToDisplay = balanceCurrencyValue ?: balance

        // The points label shows only when raw points are displayed, not a currency value.
        val shouldShowPointsLabel = balanceCurrencyValue == null && balance != null

        val barcodeData = loyaltyService.currentLoyaltyMember?.d
        val barcodeFormat = loyaltySettings.loyaltyBarcodeFormat
        val isLoggedIn = true

        val membershipSummary = MenuDrawerHeaderData(
                balanceText = balanceToDisplay,
                shouldShowPointsLabel = shouldShowPointsLabel,
                title = title,
                isLoggedIn = isLoggedIn,
                barcodeData = barcodeData,
                format = barcodeFormat,
                shouldShowSignUp = false,
                shouldShowMemberArea = loyaltySettings.loyaltyEnabled,
                shouldShowHome = !appSettings.hideHomeButton(),
                shouldShowWallet = loyaltySettings.cardWalletEnabled,
                shouldShowFandB = appSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED,
                userPhotoBitmap = memberPhoto
        )

        return membershipSummary
    }

    private fun refresh() {
        headerData.onNext(buildMembershipSummary())
    }

    fun getDisposable(): if2 {
        return disposable
    }

    /**
     * Tapping the current position does nothing: the order is kept and no command is sent.
     */
    override fun itemSelected(position: NavigationController.Type) {
        if (position != currentCachedPosition) {
            // Any move to another destination cancels the order in progress first, even for a
            // destination that sends no command.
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
                NavigationController.Type.BARCODE -> {
                    // Without a member barcode no command is sent, yet the order above has already
                    // been reset.
                    val barcodeVal = loyaltyService.currentLoyaltyMember?.d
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
                    cq3.d.w("Not a valid MenuDrawer destination")
                }
            }
        }
    }

    /**
     * Disposing here stops the subscriptions so they no longer call refresh after the view model
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.d()
    }
}
