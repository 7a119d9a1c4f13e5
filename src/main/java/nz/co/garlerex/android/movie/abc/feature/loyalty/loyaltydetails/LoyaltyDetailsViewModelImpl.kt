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
import unnamed.al2
import unnamed.cq3
import unnamed.fg2
import unnamed.gz2
import unnamed.if2
import unnamed.ip2
import unnamed.kn2
import unnamed.mw2
import unnamed.on2
import unnamed.sn2
import unnamed.un2
import unnamed.ve2
import unnamed.vr2
import unnamed.wg3
import unnamed.ze2

class LoyaltyDetailsViewModelImpl @Inject constructor(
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

    var currencyFormatter: mw2 = mw2(appSettings.getCurrencySymbol(), null)

    private val disposables: if2 = if2()
    private val loyaltyDetailsData: sn2<ResultData<LoyaltyDetailsViewData>> = sn2()
    private val navigation: un2<LoyaltyDetailsNavigation> = un2()
    private var isForceLogin: Boolean = false
    private var memberPhoto: File? = null
    private val MAX_BALANCES = 4

    init {
        // The force-login flag tracks the latest settings, updating whenever the settings stream
        // emits; settings errors are ignored.
        disposables.b(settingsRepository.settings.I({
            isForceLogin = it.getLoginMode() == LoginMode.Enforce
        }, {

        }, fg2.c, fg2.d))
    }

    private fun buildBalances(): kotlin.collections.List<LoyaltyDetailsViewDataBalance> {
        val balances = mutableListOf<LoyaltyDetailsViewDataBalance>()

        // The balance flagged by f is placed first; later balances are compared against it by
        // equality to avoid adding it twice.
        val pointBalances: gz2? = loyaltyService.getCurrentLoyaltyMember()?.g?.find {
            it.f
        }

        pointBalances?.let {
            balances += createBalance(it, isBalanceTypePayable(it))
        }

        // Only the first balance with a positive value i is marked primary among the others.
        val paybleBalance: gz2? = loyaltyService.getCurrentLoyaltyMember()?.g?.firstOrNull { it: gz2 ->
            isBalanceTypePayable(it)
        }

        loyaltyService.getCurrentLoyaltyMember()?.g?.forEach {
            if (it != pointBalances) {
                balances += createBalance(it, it == paybleBalance)
            }
        }

        // At most MAX_BALANCES entries are kept, so with six balances only the first four, the
        // flagged one leading, are shown.
        return ip2.E(balances, MAX_BALANCES)
    }

    private fun buildViewData(isShowWatchList: Boolean,
                              territorySelection: String?,
                              config: LoyaltyDetailsProfile?): LoyaltyDetailsViewData {
        val loyaltyMember = loyaltyService.getCurrentLoyaltyMember()

        val loyaltyMemberItems = loyaltyService.getLoyaltyMemberItems()
        val loyaltyRewardCount = loyaltyMemberItems?.getLoyaltyRewards()?.size ?: 0

        val actions = mutableListOf<LoyaltyDetailsViewDataAction>()
        var highlightFirstOption = false
        // With no display profile no actions are built and the first option is never highlighted.
        config?.run {
            highlightFirstOption = getHighlightFirstOption()
            // Actions follow the order of the configured options, so reordering the profile
            // reorders the menu.
            getOptions().forEachIndexed { index, item ->
                val isHighlightItem = index == 0

                when (item) {
                    LoyaltyDetailsOption.Login -> {
                        if (!loyaltyService.isMemberLoggedIn() && appSettings.getLoyaltyEnabled()) {
                            actions += LoyaltyDetailsViewDataAction.Login(
                                    appSettings.getSignUpOption() == SignUpOption.BASIC || appSettings.getSignUpOption() == SignUpOption.FULL)
                        }
                    }
                    LoyaltyDetailsOption.SignOut -> {
                        if (loyaltyService.isMemberLoggedIn()) {
                            actions += LoyaltyDetailsViewDataAction.Logout
                        } else if (isHighlightItem) {
                            // Highlighting refers to the first configured option; when that option
                            // yields no action here, highlighting is turned off so a different
                            // action is not highlighted in its place.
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
                        if (loyaltyService.isMemberLoggedIn() && !socialSignOnRepository.isLoggedInThroughSocialSignOn() && appSettings.updatePasswordEnabled()) {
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
                        // A member with no rewards gets no rewards entry; a missing item list
                        // counts as zero.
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
                    LoyaltyDetailsOption.Settings -> {
                        actions += LoyaltyDetailsViewDataAction.Settings

                        val privacyPolicyUrl = appSettings.getPrivacyPolicyUrl()
                        // The privacy policy entry only appears when a URL is configured, while
                        // settings and about always appear together with it.
                        if (!privacyPolicyUrl.isNullOrEmpty()) {
                            actions += LoyaltyDetailsViewDataAction.PrivacyPolicy
                        }

                        actions += LoyaltyDetailsViewDataAction.About
                    }
                    LoyaltyDetailsOption.None -> {}
                }
            }
        }

        // Member details are built only while a member is logged in; otherwise the view gets null
        // and only the actions.
        val member = if (loyaltyService.isMemberLoggedIn()) {
            LoyaltyDetailsViewDataLoyaltyMember(
                    loyaltyMember?.b,
                    loyaltyMember?.c,
                    loyaltyMember?.o,
                    if (loyaltyMember?.q.isNullOrEmpty()) null else loyaltyMember?.q,
                    buildBalances(),
                    if (loyaltyMember?.r == true) stringResources.getString(R.string.loyalty_details_giftcard_balance) else null,
                    // The gift card balance is formatted from its value in cents
                    if (loyaltyMember != null && loyaltyMember.r && loyaltyMember.s > 0) currencyFormatter.a(vr2.b(loyaltyMember.s * 100)) else null,
                    memberPhoto)
        } else {
            null
        }

        return LoyaltyDetailsViewData(member, actions, highlightFirstOption)
    }

    private fun createBalance(balance: gz2, isMarkedAsPrimary: Boolean = false): LoyaltyDetailsViewDataBalance {
        // A missing value i converts as 0.0; the primary layout is only used when the conversion
        // returns non-null.
        var dollars = loyaltyPointsFormatHelper.convertCurrencyValue(balance.d, balance.i?.toDouble() ?: 0.0)

        val label: String?
        val value: String?
        val type: String?

        if (isMarkedAsPrimary && appSettings.isLoyaltyPointPaymentEnabled() && dollars != null) {
            label = dollars
            value = null
            type = String.format("%s %s", stringResources.getString(R.string.loyalty_points_format, loyaltyPointsFormatHelper.formatPointsValue(balance.d)), balance.b)
        } else {
            label = loyaltyPointsFormatHelper.formatPointsValue(balance.d)
            // For the flagged balance the name is replaced by a points caption in the value field.
            type = when (balance.f) {
                true -> null
                false -> balance.b
            }
            value = when (balance.f) {
                true -> stringResources.getString(R.string.loyalty_login_points)
                false -> null
            }
        }

        // Only expiring entries whose id matches this balance and that fall in the current
        // calendar month are summed, e.g. 50 and 30 points due this month give 80.
        val expiringPointsValue: Double? = loyaltyService.getCurrentLoyaltyMember()?.p?.run {
            this
                    .filter { it.c.toString() == balance.a && isSameMonth(it.b, wg3.now()) }
                    .sumOf { it.a }
        }

        // A zero or negative sum, or no expiring list at all, hides the expiring label.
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
                balance.f,
                isMarkedAsPrimary)
    }
    // endregion Construction

    // region service

    private fun getWatchListEnable(): ze2<Boolean> {
        // Watch list needs the feature flag, a logged-in member and the app setting together; any
        // error in the feature lookup yields false instead of failing.
        return featureManager.getFeature(FeatureManager.FeatureType.WATCHLIST).n { isEnable: Boolean ->
            isEnable && loyaltyService.isMemberLoggedIn() && appSettings.watchlistEnabled()
        }.q { false }
    }
    // endregion service

    private fun isBalanceTypePayable(balance: gz2): Boolean = (balance.i ?: Float.MIN_VALUE) > Float.MIN_VALUE

    /**
     * Both month and year must match, so the same month a year apart does not count; a null date
     * never matches.
     */
    private fun isSameMonth(date: wg3?, otherDate: wg3?): Boolean = date != null && otherDate != null &&
            date.monthOfYear().get() == otherDate.monthOfYear().get() && date.year().get() == otherDate.year().get()

    // region LoyaltyDetailsViewModel interface

    override fun onActionSelected(entry: LoyaltyDetailsViewDataAction) {
        when (entry) {
            is LoyaltyDetailsViewDataAction.Login -> {
                // The screen goes to loading before the login screen opens, so stale member data
                // is not shown while signing in.
                loyaltyDetailsData.onNext(ResultData(ResultStateLoading, null))
                navigation.onNext(LoyaltyDetailsNavigation.OpenLogin)
            }
            LoyaltyDetailsViewDataAction.Logout -> {
                // Logout errors are only logged; nothing is emitted to the screen here.
                disposables.b(on2.a(loyaltyService.logoutLoyaltyMember(), { error: Throwable ->
                    cq3.d.e(error)
                }, {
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

    override fun getLoyaltyDetailsData(): sn2<ResultData<LoyaltyDetailsViewData>> {
        return loyaltyDetailsData
    }

    override fun getNavigation(): un2<LoyaltyDetailsNavigation> {
        return navigation
    }

    override fun refresh() {
        // Loading is emitted first so the screen clears before the photo, items and watch list
        // state arrive.
        loyaltyDetailsData.onNext(ResultData(ResultStateLoading, null))

        // Each watch list result is paired with the latest territories and display config
        disposables.b(al2(loyaltyService.getMemberPhoto()
                .l()
                .u { photo: Optional<File> ->
                    memberPhoto = photo.get()
                    // The photo is stored before reloading items so that every view built after
                    // this point, including the error path, carries the latest photo.
                    loyaltyService.reloadLoyaltyItems().k().c(getWatchListEnable())
                },
                arrayOf<ve2<*>>(territorySelectionService.getTerritoriesSelection(), displayConfigService.getDisplayConfig()),
                fg2.b(kn2.a))
                .I({ data: Triple<Boolean, kotlin.collections.List<TerritorySelection>, ResultData<LoyaltyDetailsProfile>> ->
                    val isWatchListEnabled = data.first
                    // Only the first selected territory is shown; with none selected the value is
                    // null and the territory action is left out.
                    val selectedTerritory = data.second.firstOrNull { it.isSelected }?.name
                    val config = data.third.data
                    loyaltyDetailsData.onNext(ResultData(ResultStateSuccess, buildViewData(isWatchListEnabled, selectedTerritory, config)))
                }, { error: Throwable ->
                    cq3.d.e(error)
                    // On failure the screen still gets a success state, built with no watch list,
                    // no territory and no config, so the action list is empty and only member data
                    // shows.
                    loyaltyDetailsData.onNext(ResultData(ResultStateSuccess, buildViewData(isShowWatchList = false,
                            territorySelection = null, config = null)))
                }, fg2.c, fg2.d))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops the settings and refresh subscriptions once the view model is
        // cleared.
        disposables.d()
    }
    // endregion LoyaltyDetailsViewModel interface
}
