/*
 * Builds the loyalty member screen's state and turns the user's menu choices into navigation
 * events. refresh() emits a loading state, then for each new member photo reloads loyalty items
 * and checks whether the watch list is on. It pairs that with the latest territory selection and
 * display config, and buildViewData() assembles the member summary, balances and menu actions. The
 * results go out through loyaltyDetailsData. onActionSelected() maps each action to a navigation
 * event, except Logout, which calls the service directly. Every subscription sits in one
 * CompositeDisposable that onCleared() clears.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import java.io.File
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SignUpOption
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelection
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionService
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.socialsignon.repository.SocialSignOnRepository
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.get
import timber.log.Timber
import unnamed.MemberBalance
import io.reactivex.disposables.CompositeDisposable
import nz.co.garlerex.android.movie.abc.feature.loyalty.CurrencyFormatter
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.withLatestFrom
import kotlin.math.roundToLong
import org.joda.time.DateTime
import io.reactivex.Single

/**
 * Most values are read from the services at build time rather than cached, so each rebuild
 * reflects the service state at that moment; the photo is the exception and is held in
 * memberPhoto.
 */
internal class LoyaltyDetailsViewModelImpl @Inject constructor(
    private val loyaltyService: LoyaltyService,
    private val socialSignOnRepository: SocialSignOnRepository,
    private val loyaltyPointsFormatHelper: NumberFormatHelper,
    private val stringResources: StringResources,
    private val appSettings: AppSettings,
    private val featureManager: FeatureManager,
    private val settingsRepository: SettingsRepository,
    private val territorySelectionService: TerritorySelectionService,
    private val displayConfigService: DisplayConfigService
) : ViewModel(), LoyaltyDetailsViewModel {

    // region Construction

    var currencyFormatter: CurrencyFormatter = CurrencyFormatter(appSettings.getCurrencySymbol(), null)

    /**
     * Holds the settings subscription and every refresh and logout subscription, so clearing it in
     * onCleared stops all later emissions into the subjects.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * A BehaviorSubject, so a view that subscribes late still gets the latest loading or success
     * state at once.
     */
    override val loyaltyDetailsData: BehaviorSubject<ResultData<LoyaltyDetailsViewData?>> = BehaviorSubject.create()
    /**
     * A PublishSubject, so navigation events are not replayed: only views subscribed at emission
     * time receive them.
     */
    override val navigation: PublishSubject<LoyaltyDetailsNavigation> = PublishSubject.create()
    private var isForceLogin: Boolean = false
    /**
     * Written in refresh before the view data is built and read by buildViewData, so the member
     * summary uses the most recent photo emission; null when the Optional is empty.
     */
    private var memberPhoto: File? = null
    /**
     * Caps how many balances buildBalances returns, counting the default balance.
     */
    private val MAX_BALANCES = 4

    /**
     * Records whether login is enforced from the settings stream; errors from that stream are
     * dropped by the empty handler.
     */
    init {
        disposables.add(settingsRepository.getSettings().subscribe({
            isForceLogin = it.loginMode == LoginMode.Enforce
        }, {

        }))
    }

    /**
     * Orders balances with the default one first, then the rest in list order, and marks at most
     * one of them as primary.
     */
    private fun buildBalances(): kotlin.collections.List<LoyaltyDetailsViewDataBalance> {
        val balances = mutableListOf<LoyaltyDetailsViewDataBalance>()

        // The default balance is the first one flagged isDefault; if none is flagged, no balance
        // is placed ahead of the rest.
        val pointBalances: MemberBalance? = loyaltyService.getCurrentLoyaltyMember()?.balanceList?.find {
            it.isDefault
        }

        // The default balance is marked primary only if it is itself payable, meaning its
        // redemption rate is above Float.MIN_VALUE; a null or zero rate is never payable.
        pointBalances?.let {
            balances += createBalance(it, isBalanceTypePayable(it))
        }

        // The first payable balance in list order, which may be the default one; among the
        // remaining balances only this one is marked primary.
        val paybleBalance: MemberBalance? = loyaltyService.getCurrentLoyaltyMember()?.balanceList?.firstOrNull { it: MemberBalance ->
            isBalanceTypePayable(it)
        }

        // Any balance equal to the default one is skipped here because it was already added at the
        // front.
        loyaltyService.getCurrentLoyaltyMember()?.balanceList?.forEach {
            if (it != pointBalances) {
                balances += createBalance(it, it == paybleBalance)
            }
        }

        // Example: list A (rate null), B (default, rate 0), C (rate 0.01), D, E, F gives B
        // unmarked, A, C marked primary, then D; E and F are dropped by the cap of four.
        return balances.take(MAX_BALANCES)
    }

    /**
     * A null config yields no actions and no highlight; the member block is still built whenever
     * someone is logged in.
     */
    private fun buildViewData(isShowWatchList: Boolean,
                              territorySelection: String?,
                              config: LoyaltyDetailsProfile?): LoyaltyDetailsViewData {
        val loyaltyMember = loyaltyService.getCurrentLoyaltyMember()

        val loyaltyMemberItems = loyaltyService.getLoyaltyMemberItems()
        // A missing item list counts as zero rewards, which hides the Rewards action.
        val loyaltyRewardCount = loyaltyMemberItems?.all?.size ?: 0

        val actions = mutableListOf<LoyaltyDetailsViewDataAction>()
        // Starts false and is taken from the config; branches that have an else clause reset it
        // when the option at index 0 produces no action, so a highlight never lands on a row that
        // is absent.
        var highlightFirstOption = false
        config?.run {
            highlightFirstOption = this.highlightFirstOption
            // Actions follow the config's option order; options whose conditions fail add nothing,
            // so indexes in actions need not match indexes in options.
            options.forEachIndexed { index, item ->
                val isHighlightItem = index == 0

                when (item) {
                    LoyaltyDetailsOption.Login -> {
                        // The Login flag is true only when the sign-up option is BASIC or FULL.
                        if (!loyaltyService.isMemberLoggedIn() && appSettings.getLoyaltyEnabled()) {
                            actions += LoyaltyDetailsViewDataAction.Login(
                                    appSettings.getSignUpOption() == SignUpOption.BASIC || appSettings.getSignUpOption() == SignUpOption.FULL)
                        }
                    }
                    LoyaltyDetailsOption.SignOut -> {
                        if (loyaltyService.isMemberLoggedIn()) {
                            actions += LoyaltyDetailsViewDataAction.Logout
                        } else if (isHighlightItem) {
                            // Example: if SignOut is first in the options but no one is logged in,
                            // no Logout row is added and the highlight is dropped.
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.UpdateYourDetails -> {
                        if (loyaltyService.isMemberLoggedIn() && appSettings.updateDetailsEnabled()) {
                            actions += LoyaltyDetailsViewDataAction.UpdateDetails
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.ChangePassword -> {
                        if (loyaltyService.isMemberLoggedIn() && !socialSignOnRepository.isLoggedInThroughSocialSignOn && appSettings.updatePasswordEnabled()) {
                            actions += LoyaltyDetailsViewDataAction.ChangePassword
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.Notification -> {
                        if (!appSettings.getLoyaltyHideMessages()) {
                            actions += LoyaltyDetailsViewDataAction.Notifications(loyaltyService.getUnreadMessageCount() > 0)
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.Purchases -> {
                        actions += LoyaltyDetailsViewDataAction.Purchases
                    }
                    LoyaltyDetailsOption.Watchlist -> {
                        if (isShowWatchList && loyaltyService.isMemberLoggedIn()) {
                            actions += LoyaltyDetailsViewDataAction.WatchList
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.Rewards -> {
                        if (loyaltyService.isMemberLoggedIn() && loyaltyRewardCount > 0) {
                            actions += LoyaltyDetailsViewDataAction.Rewards(loyaltyRewardCount)
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.CardWallet -> {
                        if (loyaltyService.isMemberLoggedIn() && appSettings.getCardWalletEnabled()) {
                            actions += LoyaltyDetailsViewDataAction.Wallet
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    // Shown only when a selected territory name was found; refresh passes null
                    // when no territory is selected or the stream failed.
                    LoyaltyDetailsOption.TerritorySelection -> {
                        territorySelection?.let {
                            actions += LoyaltyDetailsViewDataAction.TerritorySelection(it)
                        } ?: run {
                            if (isHighlightItem) {
                                highlightFirstOption = false
                            }
                        }
                    }
                    LoyaltyDetailsOption.Subscription -> {
                        if (loyaltyService.isMemberLoggedIn() && !appSettings.getSubscriptionUrl().isNullOrEmpty()) {
                            actions += LoyaltyDetailsViewDataAction.Subscription
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    LoyaltyDetailsOption.MoreOptions -> {
                        if (loyaltyService.isMemberLoggedIn() && !appSettings.getMemberExternalRedirectUrl().isNullOrEmpty()) {
                            actions += LoyaltyDetailsViewDataAction.MoreOptions
                        } else if (isHighlightItem) {
                            highlightFirstOption = false
                        }
                    }
                    // One Settings option adds up to three rows: Settings, Privacy Policy if its
                    // URL is non-empty, and About.
                    LoyaltyDetailsOption.Settings -> {
                        actions += LoyaltyDetailsViewDataAction.Settings

                        val privacyPolicyUrl = appSettings.getPrivacyPolicyUrl()
                        if (!privacyPolicyUrl.isNullOrEmpty()) {
                            actions += LoyaltyDetailsViewDataAction.PrivacyPolicy
                        }

                        actions += LoyaltyDetailsViewDataAction.About
                    }
                    LoyaltyDetailsOption.None -> {}
                }
            }
        }

        // The member block exists only while logged in; an empty level name becomes null, and the
        // gift card value appears only for a positive balance, for example 12.5 formatted from
        // 1250.
        val member = if (loyaltyService.isMemberLoggedIn()) {
            LoyaltyDetailsViewDataLoyaltyMember(
                    loyaltyMember?.firstName,
                    loyaltyMember?.lastName,
                    loyaltyMember?.clubName,
                    if (loyaltyMember?.memberLevelName.isNullOrEmpty()) null else loyaltyMember?.memberLevelName,
                    buildBalances(),
                    if (loyaltyMember?.giftCard == true) stringResources.getString(R.string.loyalty_details_giftcard_balance) else null,
                    // The gift card balance is formatted from its value in cents
                    if (loyaltyMember != null && loyaltyMember.giftCard && loyaltyMember.giftCardBalance > 0) currencyFormatter.format((loyaltyMember.giftCardBalance * 100).roundToLong()) else null,
                    memberPhoto)
        } else {
            // Without a login the view data carries only the actions and the highlight flag.
            null
        }

        // Built fresh on every call, so the highlight flag and actions always match the current
        // login and settings state.
        return LoyaltyDetailsViewData(member, actions, highlightFirstOption)
    }

    /**
     * Produces the display strings for one balance tile; the layout depends on whether it is the
     * primary payable balance and whether point payment is enabled.
     */
    private fun createBalance(balance: MemberBalance, isMarkedAsPrimary: Boolean = false): LoyaltyDetailsViewDataBalance {
        // A missing redemption rate is passed as 0.0; a null result means no currency value, which
        // forces the points-only layout below.
        var dollars = loyaltyPointsFormatHelper.convertCurrencyValue(balance.pointsRemaining, balance.redemptionRate?.toDouble() ?: 0.0)

        val label: String?
        val value: String?
        val type: String?

        if (isMarkedAsPrimary && appSettings.isLoyaltyPointPaymentEnabled() && dollars != null) {
            // Primary layout: the currency amount is the headline, and the type line combines the
            // formatted points with the balance name.
            label = dollars
            value = null
            type = String.format("%s %s", stringResources.getString(R.string.loyalty_points_format, loyaltyPointsFormatHelper.formatPointsValue(balance.pointsRemaining)), balance.name)
        } else {
            // Points layout: the points are the headline; the default balance gets the generic
            // points caption, and other balances get their own name instead.
            label = loyaltyPointsFormatHelper.formatPointsValue(balance.pointsRemaining)
            type = when (balance.isDefault) {
                true -> null
                false -> balance.name
            }
            value = when (balance.isDefault) {
                true -> stringResources.getString(R.string.loyalty_login_points)
                false -> null
            }
        }

        // Sums points expiring this calendar month for this balance type; the IDs are compared as
        // strings because the expiry entry's ID is converted with toString.
        val expiringPointsValue: Double? = loyaltyService.getCurrentLoyaltyMember()?.expiryPointsList?.run {
            this
                    .filter { it.balanceTypeId.toString() == balance.balanceTypeID && isSameMonth(it.expireOn, DateTime.now()) }
                    .sumOf { it.pointsExpiring }
        }

        // Null when there is no member or expiry list, and also when the sum is zero or negative,
        // so no expiry line is shown.
        val expiringLabel = when {
            expiringPointsValue == null -> null
            expiringPointsValue <= 0 -> null
            else -> "${stringResources.getString(R.string.loyalty_details_expiring_points_month)} ${stringResources.getString(R.string.loyalty_points_format, loyaltyPointsFormatHelper.formatPointsValue(expiringPointsValue))}"
        }

        return LoyaltyDetailsViewDataBalance(
                label,
                value,
                type,
                expiringLabel,
                balance.isDefault,
                isMarkedAsPrimary)
    }
    // endregion Construction

    // region service

    private fun getWatchListEnable(): Single<Boolean> {
        // True only if the watch list feature is on, a member is logged in and the app setting
        // allows it; any error from the feature lookup counts as disabled.
        return featureManager.getFeature(FeatureManager.FeatureType.WATCHLIST).map { isEnable: Boolean ->
            isEnable && loyaltyService.isMemberLoggedIn() && appSettings.watchlistEnabled()
        }.onErrorReturn { false }
    }
    // endregion service

    private fun isBalanceTypePayable(balance: MemberBalance): Boolean = (balance.redemptionRate ?: Float.MIN_VALUE) > Float.MIN_VALUE

    /**
     * Compares month and year, so the same month in different years is not a match; a null on
     * either side is false.
     */
    private fun isSameMonth(date: DateTime?, otherDate: DateTime?): Boolean = date != null && otherDate != null &&
            date.monthOfYear().get() == otherDate.monthOfYear().get() && date.year().get() == otherDate.year().get()

    // region LoyaltyDetailsViewModel interface

    override fun onActionSelected(entry: LoyaltyDetailsViewDataAction) {
        // Each action maps to a single navigation event, except Login and Logout; URL-based
        // targets read their URL from settings at selection time.
        when (entry) {
            is LoyaltyDetailsViewDataAction.Login -> {
                // Puts the screen into the loading state before opening login, so stale member
                // data is not shown while login is in progress.
                loyaltyDetailsData.onNext(ResultData<LoyaltyDetailsViewData?>(ResultStateLoading, null))
                navigation.onNext(LoyaltyDetailsNavigation.OpenLogin)
            }
            LoyaltyDetailsViewDataAction.Logout -> {
                // Logout only calls the service; errors are logged and nothing is emitted here, so
                // the screen updates only through a later refresh or photo emission.
                disposables.add(loyaltyService.logoutLoyaltyMember().subscribeBy(onError = { error: Throwable ->
                    Timber.e(error)
                }, onComplete = {
                }))
            }
            LoyaltyDetailsViewDataAction.UpdateDetails -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenUpdateDetails)
            }

            LoyaltyDetailsViewDataAction.ChangePassword -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenChangePassword)
            }
            LoyaltyDetailsViewDataAction.Purchases -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenPurchases)
            }
            LoyaltyDetailsViewDataAction.About -> {
                val url = appSettings.getAboutUrl()
                navigation.onNext(LoyaltyDetailsNavigation.OpenAbout(url))
            }
            is LoyaltyDetailsViewDataAction.Notifications -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenNotifications)
            }
            is LoyaltyDetailsViewDataAction.Rewards -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenRewards)
            }
            is LoyaltyDetailsViewDataAction.Wallet -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenWallet)
            }
            is LoyaltyDetailsViewDataAction.WatchList -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenWatchList)
            }
            LoyaltyDetailsViewDataAction.Settings -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenSettings)
            }
            LoyaltyDetailsViewDataAction.PrivacyPolicy -> {
                val url = appSettings.getPrivacyPolicyUrl()
                navigation.onNext(LoyaltyDetailsNavigation.OpenPrivacyPolicy(url))
            }

            is LoyaltyDetailsViewDataAction.TerritorySelection -> {
                navigation.onNext(LoyaltyDetailsNavigation.OpenTerritorySelection)
            }

            LoyaltyDetailsViewDataAction.Subscription -> {
                val url = appSettings.getSubscriptionUrl()
                navigation.onNext(LoyaltyDetailsNavigation.OpenSubscription(url))
            }

            LoyaltyDetailsViewDataAction.MoreOptions -> {
                val url = appSettings.getMemberExternalRedirectUrl()
                navigation.onNext(LoyaltyDetailsNavigation.OpenMoreOptions(url))
            }
        }.exhaustive
    }

    /**
     * Each call adds a new subscription to disposables; the loading state is emitted first so the
     * view clears before data arrives.
     */
    override fun refresh() {
        loyaltyDetailsData.onNext(ResultData<LoyaltyDetailsViewData?>(ResultStateLoading, null))

        // Each watch list result is paired with the latest territories and display config
        disposables.add(loyaltyService.getMemberPhoto()
                .distinctUntilChanged()
                .flatMapSingle { photo: Optional<File> ->
                    memberPhoto = photo.get()
                    // A failed item reload is ignored so the watch list check and the screen build
                    // still run; distinctUntilChanged above means an unchanged photo triggers no
                    // reload.
                    loyaltyService.reloadLoyaltyItems().onErrorComplete().andThen(getWatchListEnable())
                }
                .withLatestFrom(territorySelectionService.getTerritoriesSelection(), displayConfigService.displayConfig)
                .subscribe({ data: Triple<Boolean, kotlin.collections.List<TerritorySelection>, ResultData<out LoyaltyDetailsProfile?>> ->
                    val isWatchListEnabled = data.first
                    // Uses the first territory marked as selected, or null if none is selected.
                    val selectedTerritory = data.second.firstOrNull { it.isSelected }?.name
                    // The display config's data may be null, which gives a screen with no actions.
                    val config = data.third.data
                    loyaltyDetailsData.onNext(ResultData(ResultStateSuccess, buildViewData(isWatchListEnabled, selectedTerritory, config)))
                }, { error: Throwable ->
                    Timber.e(error)
                    // On any error the screen is still shown as a success with no watch list, no
                    // territory and no actions; the subscription has ended at this point, so later
                    // updates need another refresh.
                    loyaltyDetailsData.onNext(ResultData(ResultStateSuccess, buildViewData(isShowWatchList = false,
                            territorySelection = null, config = null)))
                }))
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every held subscription but leaves the container usable, unlike
        // dispose().
        disposables.clear()
    }
    // endregion LoyaltyDetailsViewModel interface
}
