/*
 * Gson deserializer that matches the JSON string against the simple class names of a fixed list of
 * option objects.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsOption
import java.lang.reflect.Type

/**
 * Reads an option of the display configuration by its name, ignoring case; an unknown name is
 * [LoyaltyDetailsOption.None].
 */
class LoyaltyDetailsOptionDeserializer : JsonDeserializer<LoyaltyDetailsOption> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoyaltyDetailsOption {
        val name = json.asString
        // Example: "watchlist" and "WATCHLIST" both give Watchlist, and a name that is not in
        // OPTIONS gives None instead of failing.
        return OPTIONS.firstOrNull { it.javaClass.simpleName.equals(name, ignoreCase = true) } ?: LoyaltyDetailsOption.None
    }

    private companion object {
        /**
         * Only options listed here can be read, so a new LoyaltyDetailsOption must be added to
         * this list to be recognised; the first match in list order wins.
         */
        val OPTIONS = listOf(
            LoyaltyDetailsOption.Purchases, LoyaltyDetailsOption.Rewards, LoyaltyDetailsOption.Watchlist,
            LoyaltyDetailsOption.Notification, LoyaltyDetailsOption.Subscription, LoyaltyDetailsOption.UpdateYourDetails,
            LoyaltyDetailsOption.ChangePassword, LoyaltyDetailsOption.CardWallet, LoyaltyDetailsOption.MoreOptions,
            LoyaltyDetailsOption.Settings, LoyaltyDetailsOption.SignOut, LoyaltyDetailsOption.TerritorySelection,
            LoyaltyDetailsOption.Login
        )
    }
}
