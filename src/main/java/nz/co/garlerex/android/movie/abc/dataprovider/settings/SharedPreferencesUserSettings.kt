/*
 * Reads and writes the user's device-level choices (favourite cinemas, the upgrade-prompt time,
 * filter and analytics flags, the last main flow and a saved payment card), each under its own key
 * in one private preferences file. Every accessor fetches the SharedPreferences again from the
 * current application, so the object holds no state of its own. The card fields go through
 * getSensitiveString and putSensitiveString with the injected Encryption. Writes use apply(),
 * which updates the in-memory preferences at once and saves them to disk in the background.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import android.content.Context
import android.content.SharedPreferences
import nz.co.garlerex.android.movie.abc.Encryption
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.utils.getSensitiveString
import nz.co.garlerex.android.movie.abc.utils.putSensitiveString
import java.util.Date

/**
 * What the user did and chose on this device, kept in the PREF_VISTA preferences of the running
 * application.
 */
object SharedPreferencesUserSettings : UserCreditCardSettings, UserFilterSettings {

    /**
     * Public so other code can open the same preferences file by name; changing the name would
     * read a different file and lose sight of the values saved so far.
     */
    const val PREF_VISTA = "nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings"

    /**
     * Favourites are stored as one comma-joined string: ["12", "7"] becomes "12,7". An id
     * containing a comma would come back as two ids. An empty list is saved as "", which reads
     * back as an empty list because empty pieces are dropped.
     */
    private const val KEY_FAVOURITE_CINEMAS = "user_favouriteCinemas"
    private const val KEY_RUN_COUNT = "user_runCount"
    private const val KEY_CANCEL_UPGRADE_TIME = "user_cancelUpgradeTime"
    private const val KEY_HAS_SHOWN_FILTER = "user_hasShownFilter"
    private const val KEY_OPENED_CINEMA_FILTER = "user_hasOpenedCinemaFilter"
    private const val KEY_NAVIGATED_MAIN_FLOW = "user_navigatedMainFlow"
    private const val KEY_SHOWN_ANALYTICS_PROMPT = "user_hasShownAnalyticsTrackingPrompt"
    private const val KEY_OPTED_IN_ANALYTICS = "user_hasOptedInForAnalyticsTracking"
    private const val KEY_CARD_NUMBER = "user_cardNumber"
    private const val KEY_CARD_EXPIRY_MONTH = "user_cardExpiryMonth"
    private const val KEY_CARD_EXPIRY_YEAR = "user_cardExpiryYear"
    private const val KEY_CARD_HOLDER_NAME = "user_cardHolderName"

    /**
     * Looked up on every access; VistaApplication.current must already be set, or the !! throws a
     * NullPointerException.
     */
    private val preferences: SharedPreferences
        get() = VistaApplication.current!!.getSharedPreferences(PREF_VISTA, Context.MODE_PRIVATE)

    /** The saved card's fields are kept encrypted where the key store allows. */
    private val encryption: Encryption
        get() = Injection.getInjector().getInstance(Encryption::class.java)

    /**
     * Cinema ids in the order they were added.
     */
    var favouriteCinemas: List<String>
        get() = preferences.getString(KEY_FAVOURITE_CINEMAS, null)
            ?.split(',')?.filter { it.isNotEmpty() }
            ?: emptyList()
        set(value) = preferences.edit().putString(KEY_FAVOURITE_CINEMAS, value.joinToString(",")).apply()

    /**
     * Only read here; nothing in this object writes this key, so it stays 0 unless other code
     * stores it.
     */
    val runCount: Int
        get() = preferences.getInt(KEY_RUN_COUNT, 0)

    /**
     * When the user last answered an upgrade prompt; the epoch when never.
     */
    val cancelUpgradeTime: Date
        get() = Date(preferences.getLong(KEY_CANCEL_UPGRADE_TIME, 0L))

    /**
     * Skips an id that is already present, so the list holds no duplicates; new ids go to the end.
     * It reads the stored list twice and writes the whole string back.
     */
    fun addFavorite(cinemaId: String) {
        if (cinemaId !in favouriteCinemas) favouriteCinemas = favouriteCinemas + cinemaId
    }

    /**
     * List minus removes the first match only, which is enough because addFavorite keeps ids
     * unique; an absent id still rewrites the same string.
     */
    fun removeFavorite(cinemaId: String) {
        favouriteCinemas = favouriteCinemas - cinemaId
    }

    /**
     * Writes the key that cancelUpgradeTime reads, as milliseconds since the epoch.
     */
    fun setRespondUpgradeTime(date: Date) = preferences.edit().putLong(KEY_CANCEL_UPGRADE_TIME, date.time).apply()

    fun getHasShownFilter(): Boolean = preferences.getBoolean(KEY_HAS_SHOWN_FILTER, false)

    fun setHasShownFilter(shown: Boolean) = preferences.edit().putBoolean(KEY_HAS_SHOWN_FILTER, shown).apply()

    /**
     * Null until a main flow has been saved.
     */
    fun getNavigatedMainFlow(): MainFlow? = MainFlow.fromString(preferences.getString(KEY_NAVIGATED_MAIN_FLOW, null))

    fun setNavigatedMainFlow(mainFlow: MainFlow) =
        preferences.edit().putString(KEY_NAVIGATED_MAIN_FLOW, mainFlow.rawValue).apply()

    fun hasShownAnalyticsTrackingPromptOnFirstLaunch(): Boolean = preferences.getBoolean(KEY_SHOWN_ANALYTICS_PROMPT, false)

    fun setHasShownAnalyticsTrackingPromptOnFirstLaunch(shown: Boolean) =
        preferences.edit().putBoolean(KEY_SHOWN_ANALYTICS_PROMPT, shown).apply()

    fun hasOptedInForAnalyticsTracking(): Boolean = preferences.getBoolean(KEY_OPTED_IN_ANALYTICS, false)

    fun setHasOptedInForAnalyticsTracking(optedIn: Boolean) =
        preferences.edit().putBoolean(KEY_OPTED_IN_ANALYTICS, optedIn).apply()

    override fun hasOpenedCinemaFilterAtLeastOnce(): Boolean = preferences.getBoolean(KEY_OPENED_CINEMA_FILTER, false)

    /**
     * Can only set the flag to true; nothing here resets it, and clear() leaves it in place.
     */
    override fun setHasOpenedCinemaFilterAtLeastOnce() = preferences.edit().putBoolean(KEY_OPENED_CINEMA_FILTER, true).apply()

    override fun getCardNumber(): String? = preferences.getSensitiveString(KEY_CARD_NUMBER, null, encryption)

    override fun setCardNumber(cardNumber: String?) = preferences.edit().putSensitiveString(KEY_CARD_NUMBER, cardNumber, encryption).apply()

    override fun getCardExpiryMonth(): String? = preferences.getSensitiveString(KEY_CARD_EXPIRY_MONTH, null, encryption)

    override fun setCardExpiryMonth(month: String?) = preferences.edit().putSensitiveString(KEY_CARD_EXPIRY_MONTH, month, encryption).apply()

    override fun getCardExpiryYear(): String? = preferences.getSensitiveString(KEY_CARD_EXPIRY_YEAR, null, encryption)

    override fun setCardExpiryYear(year: String?) = preferences.edit().putSensitiveString(KEY_CARD_EXPIRY_YEAR, year, encryption).apply()

    override fun getCardHolderName(): String? = preferences.getSensitiveString(KEY_CARD_HOLDER_NAME, null, encryption)

    override fun setCardHolderName(name: String?) = preferences.edit().putSensitiveString(KEY_CARD_HOLDER_NAME, name, encryption).apply()

    /**
     * Depends on the card number alone: a stored empty number counts as no card, even when the
     * other card fields are set.
     */
    override fun haveSavedCard(): Boolean = !getCardNumber().isNullOrEmpty()

    /**
     * Removes only the four card keys; favourites, the run count and the prompt and filter flags
     * survive.
     */
    override fun clear() {
        preferences.edit()
            .remove(KEY_CARD_NUMBER)
            .remove(KEY_CARD_EXPIRY_MONTH)
            .remove(KEY_CARD_EXPIRY_YEAR)
            .remove(KEY_CARD_HOLDER_NAME)
            .apply()
    }
}
