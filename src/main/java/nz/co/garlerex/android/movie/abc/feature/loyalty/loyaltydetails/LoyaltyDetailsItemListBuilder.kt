/*
 * Turns a LoyaltyDetailsViewData into the flat, ordered list of items the loyalty details menu
 * shows. The build method is the entry point: it adds a header first. That header is either the
 * member's details or the anonymous header, or it is left out. It then appends one item per
 * action, in the order the actions are given. Each action is resolved by getMenuEntryResources
 * into an icon id, a localized label and a view id, using the injected stringResources and the
 * caller's Context theme. No state is kept between calls, and each build call returns a new list.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.content.Context
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.utils.StringUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive

/**
 * Build the list of items to show in the loyalty details menu from the view data.
 */
class LoyaltyDetailsItemListBuilder @Inject constructor(
        val stringResources: StringResources
) {

    /**
     * Maps the member into the header item. The display name comes from joining first and last
     * name with StringUtils.joinNullableStrings, and the other fields are passed through
     * unchanged.
     */
    private fun buildMemberEntry(member: LoyaltyDetailsViewDataLoyaltyMember) =
            LoyaltyDetailsItemHeader(
                    name = StringUtils.joinNullableStrings(member.firstName, member.lastName),
                    club = member.club,
                    level = member.level,
                    giftCardName = member.giftCardName,
                    giftCardbalance = member.giftCardBalance,
                    balances = member.balances,
                    memberPhoto = member.memberPhoto
            )

    /**
     * Produces exactly one item per action, keeping the input order, so an empty action list
     * yields an empty list.
     */
    private fun buildMenuEntries(
            actions: List<LoyaltyDetailsViewDataAction>,
            highlightFirstEntry: Boolean,
            context: Context
    ): List<LoyaltyDetailsItem> = actions
            .mapIndexed { index, entry ->
                val (icon, text, viewId) = getMenuEntryResources(entry, context)

                // Only the entry at index 0 can become a button, and only when highlightFirstEntry
                // is set. Every other entry becomes a plain menu entry.
                if (index == 0 && highlightFirstEntry) {
                    LoyaltyDetailsItemButton(icon, entry, text)
                } else {
                    // The divider flag is false only for the last action. For example, with 3
                    // actions, indices 0 and 1 get a divider and index 2 does not. A highlighted
                    // first button carries no divider flag at all.
                    LoyaltyDetailsItemMenuEntry(icon, text, entry, index < actions.size - 1, viewId)
                }
            }


    /**
     * Returns the icon resource id, label text and view id for one action, destructured in that
     * order by buildMenuEntries.
     */
    private fun getMenuEntryResources(action: LoyaltyDetailsViewDataAction, context: Context):
            LoyaltyMenuEntryResources {
        // Inside each with block, this is the label string, which is paired with a drawable and
        // the view id used for that action.
        val menuEntryResources = when (action) {
            is LoyaltyDetailsViewDataAction.Logout ->
                with(stringResources.getString(R.string.menu_heading_loyalty_logout)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_exit_to_app, this, R.id.LoyaltyDetailsSignOut)
                }
            is LoyaltyDetailsViewDataAction.UpdateDetails ->
                with(stringResources.getString(R.string.loyaltydetails_update_details)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_person, this, R.id.LoyaltyDetailsUpdateDetails)
                }
            is LoyaltyDetailsViewDataAction.ChangePassword ->
                with(stringResources.getString(R.string.loyalty_update_change_password)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_lock, this, R.id.LoyaltyDetailsChangePassword)
                }
            is LoyaltyDetailsViewDataAction.Purchases ->
                with(stringResources.getString(R.string.menu_heading_purchases)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_purchases, this, R.id.LoyaltyDetailsPurchases)
                }
            is LoyaltyDetailsViewDataAction.Notifications -> {
                // The notifications icon is picked as a theme attribute rather than a drawable, so
                // the drawable comes from whatever the context's theme maps it to. The hasNew flag
                // chooses between the plain and the new variant.
                val iconId = if (action.hasNew) {
                    R.attr.loyaltydetails_notifications_icon_new
                } else {
                    R.attr.loyaltydetails_notifications_icon
                }
                // retrieve the icon depending on the notifications status
                val arr = context.theme.obtainStyledAttributes(intArrayOf(iconId))
                // The default of 0 is returned when the theme does not define the attribute.
                val resourceId = arr.getResourceId(0, 0)
                // The TypedArray from obtainStyledAttributes must be recycled once read and must
                // not be used afterwards.
                arr.recycle()

                with(stringResources.getString(R.string.loyalty_details_notifications)) {
                    LoyaltyMenuEntryResources(resourceId, this, R.id.LoyaltyDetailsNotifications)
                }
            }
            is LoyaltyDetailsViewDataAction.Wallet ->
                with(stringResources.getString(R.string.menu_heading_card_wallet)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_card_wallet, this, R.id.LoyaltyDetailsWallet)
                }
            is LoyaltyDetailsViewDataAction.Settings ->
                with(stringResources.getString(R.string.menu_heading_settings)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_settings, this, R.id.LoyaltyDetailsSettings)
                }
            is LoyaltyDetailsViewDataAction.About ->
                 with(stringResources.getString(R.string.menu_heading_about)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_about, this, R.id.LoyaltyDetailsAbout)
                }
            is LoyaltyDetailsViewDataAction.PrivacyPolicy ->
                with(stringResources.getString(R.string.menu_heading_privacy_policy)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_privacy_policy, this, R.id.LoyaltyDetailsPrivacy)
                }
            is LoyaltyDetailsViewDataAction.WatchList ->
                with(stringResources.getString(R.string.loyaltydetails_watchlist)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_bookmark, this, R.id.LoyaltyDetailsWatchList)
                }
            is LoyaltyDetailsViewDataAction.TerritorySelection ->
                with("${stringResources.getString(R.string.loyalty_details_country_selected)} ${action.territoryName}") {
                    // The label is the localized prefix, a space and the territory name.
                    LoyaltyMenuEntryResources(R.drawable.ic_globe, this, R.id.LoyaltyDetailsTerritorySelection)
                }
            is LoyaltyDetailsViewDataAction.Subscription ->
                with(stringResources.getString(R.string.loyalty_details_subscription)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_subscription, this, R.id.LoyaltyDetailsSubscription)
                }
            is LoyaltyDetailsViewDataAction.MoreOptions ->
                with(stringResources.getString(R.string.loyalty_details_more_options)) {
                    LoyaltyMenuEntryResources(R.drawable.ic_more_options, this, R.id.LoyaltyDetailsMoreOption)
                }
            is LoyaltyDetailsViewDataAction.Rewards ->
                with("${stringResources.getString(R.string.loyalty_details_rewards_button)} ${action.count}") {
                    // The label is the localized rewards text, a space and the count, e.g. a count
                    // of 3 gives the text followed by " 3".
                    LoyaltyMenuEntryResources(R.drawable.ic_star_on, this, R.id.LoyaltyDetailsRewards)
                }
            is LoyaltyDetailsViewDataAction.Login -> {
                // Actions that allow sign-up use the sign-in button text, and the others use the
                // plain login label.
                val text = if (action.canSignUp) {
                    stringResources.getString(R.string.drawer_signin_button_text)
                } else {
                    stringResources.getString(R.string.loyalty_login_button_label_login)
                }
                // Login passes 0 as its icon id instead of a drawable resource.
                LoyaltyMenuEntryResources(0, text, R.id.LoyaltyDetailsSignIn)
            }
        }

        return menuEntryResources.exhaustive
    }

    /**
     * The header, if any, always comes before the menu items.
     */
    fun build(data: LoyaltyDetailsViewData, context: Context): List<LoyaltyDetailsItem> {
        val items = mutableListOf<LoyaltyDetailsItem>()

        val member = data.member

        // A member takes priority, and the anonymous header is added only when there is no member.
        if (member != null) {
            items += buildMemberEntry(member)
        } else {
            // Without a member and without a Login action, no header is added and the list starts
            // with the menu entries.
            val hasLogin = data.actions.any { action -> action is LoyaltyDetailsViewDataAction.Login }
            if (hasLogin) {
                items += LoyaltyDetailsItemHeaderAnonymous
            }
        }

        // The highlight flag only affects the first action, which is not necessarily the first
        // item in the list, since a header may come before it.
        items += buildMenuEntries(data.actions, data.highlightedFirstOption, context)

        return items
    }

}
