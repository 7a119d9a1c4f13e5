/*
 * Stores the app's settings in SharedPreferences, with per-key defaults, sensitivity flags and
 * upper-case rules built once in the constructor from SettingConstants.ALL. The getBool, getInt
 * and getString readers fall back to those defaults and throw for keys that have none.
 * storeJsonSettings takes settings from JSON, compares each typed value with what is stored, and
 * writes the changes through one editor. It commits them while the per-key change listener is
 * unregistered, then posts one SettingsUpdatedEvent. Between batches, registerKeyChangeListener
 * makes each change to a known key post its own event.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import timber.log.Timber
import com.google.zxing.BarcodeFormat
import android.content.SharedPreferences

import com.google.common.collect.ImmutableMap
import com.google.gson.JsonObject

import java.io.IOException
import java.util.Date
import java.util.TreeMap

import javax.inject.Inject

import nz.co.garlerex.android.movie.abc.Encryption
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dataprovider.settings.EmailField
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FirstPage
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Language
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentMethod
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PromptOption
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SettingConstants
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SignUpOption
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TermsAndConditionsOption
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingFlow
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.SettingsUpdatedEvent
import nz.co.garlerex.android.movie.abc.utils.putSensitiveString
import nz.co.garlerex.android.movie.abc.utils.orFalse

class SettingsStorageImpl @Inject constructor(private val sharedPreferences: SharedPreferences,
                                              private val bus: BusInterface, private val jsonMappers: JsonElementMapper,
                                              private val contextProvider: IContextProvider,
                                              private var encryption: Encryption) : SettingsStorage {

    /**
     * Set to the current time only by storeJsonSettings, and only when its
     * updateServiceSettingsDate flag is true.
     */
    private var mLatestServiceSettingsDate: Date? = null

    /**
     * Maps each SettingConstants key to its sensitive flag. Lookups go through orFalse, so a key
     * with no entry is treated as not sensitive.
     */
    private val settingsSensitive = HashMap<String, Boolean>()
    /**
     * The string, boolean and integer default maps are replaced in init by immutable copies. A
     * key's presence in any of them is what makes it known to isKeyKnown.
     */
    private var stringDefaults: Map<String, String> = HashMap<String, String>()
    private var booleanDefaults: Map<String, Boolean> = HashMap<String, Boolean>()
    private var integerDefaults: Map<String, Int> = HashMap<String, Int>()
    /**
     * Case-insensitive. storeJsonSettings fills it with the parsed theme and language. Keys
     * present here no longer add to a batch's changed-value count, even though their new values
     * are still written.
     */
    private val cachedSettingValues: MutableMap<String, Any>
    /**
     * Keys whose incoming string values are upper-cased before storing. Lookup ignores case, so
     * "VISTA_THEME" matches "vista_theme".
     */
    private val upperCaseSettings: MutableMap<String, Class<*>>
    private val preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener

    init {
        this.cachedSettingValues = TreeMap(String.CASE_INSENSITIVE_ORDER)

        // Posts an event naming the changed key, but only for keys that have a default. Changes to
        // other preferences, such as local_latestVersionHash, are ignored.
        this.preferenceChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
                if (key != null && isKeyKnown(key)) {
                    bus.post(SettingsUpdatedEvent(key))
                }
            }
        }

        val stringDefaults = HashMap<String, String>()
        val boolDefaults = HashMap<String, Boolean>()
        val defaultIntForKey = HashMap<String, Int>()
        // Sorts each setting's default into the map for its declared type. A defaultValue whose
        // runtime type does not match that type fails the cast here. If a key repeats, the later
        // setting overwrites the earlier one.
        for (setting in SettingConstants.ALL) {
            val key = setting.key
            settingsSensitive.put(key, setting.sensitive)
            when (setting.type) {
                SettingConstants.DataType.String -> stringDefaults.put(setting.key, setting.defaultValue as String)
                SettingConstants.DataType.Boolean -> boolDefaults.put(setting.key, setting.defaultValue as Boolean)
                SettingConstants.DataType.Integer -> defaultIntForKey.put(setting.key, setting.defaultValue as Int)
            }
        }
        // Guava's ImmutableMap.copyOf rejects null keys and values, so every default must be
        // non-null.
        this.stringDefaults = ImmutableMap.copyOf(stringDefaults)
        this.booleanDefaults = ImmutableMap.copyOf(boolDefaults)
        this.integerDefaults = ImmutableMap.copyOf(defaultIntForKey)

        this.upperCaseSettings = TreeMap(String.CASE_INSENSITIVE_ORDER)
        this.upperCaseSettings.put("vista_theme", Theme::class.java!!)
        this.upperCaseSettings.put("vista_language", Language::class.java!!)
        this.upperCaseSettings.put("vista_paymentMethod", PaymentMethod::class.java!!)
        this.upperCaseSettings.put("vista_emailFieldRequired", EmailField::class.java!!)
        this.upperCaseSettings.put("vista_bookingBarcodeFormat", BarcodeFormat::class.java!!)
        this.upperCaseSettings.put("vista_askLocationOnStartup", PromptOption::class.java!!)
        this.upperCaseSettings.put("vista_ticketingFlow", TicketingFlow::class.java!!)
        this.upperCaseSettings.put("vista_loyaltyBarCodeType", BarcodeFormat::class.java!!)
        this.upperCaseSettings.put("vista_termsAndConditions", TermsAndConditionsOption::class.java!!)
        this.upperCaseSettings.put("vista_firstPage", FirstPage::class.java!!)
        this.upperCaseSettings.put("vista_homePageFilmSortOrder", FilmSortOrder::class.java!!)
        this.upperCaseSettings.put("vista_signUpOption", SignUpOption::class.java!!)
        this.upperCaseSettings.put("vista_foodAndDrinkEnabled", FoodAndDrinkMode::class.java!!)
    }

    /**
     * Backs the one-argument readers. A key with no boolean default is treated as a programming
     * error, not as false.
     */
    private fun getDefaultBooleanForKey(key: String): Boolean {
        val value = booleanDefaults.get(key)

        return if (value != null) {
            value

        } else {

            throw IllegalStateException(String.format("You must specify a default boolean value for key %s. This is done in the static initialiser block for this class.", key))
        }
    }

    private fun getDefaultIntegerForKey(key: String): Int {
        val value = integerDefaults.get(key)

        return if (value != null) {
            value

        } else {

            throw IllegalStateException(String.format("You must specify a default integer value for key %s. This is done in the static initialiser block for this class.", key))
        }
    }

    private fun getDefaultStringForKey(key: String): String {
        val value = stringDefaults.get(key)

        return if (value != null) {
            value

        } else {

            throw IllegalStateException(String.format("You must specify a default String value for key %s. This is done in the static initialiser block for this class.", key))
        }
    }

    /**
     * True when the key has a string, integer or boolean default. Keys found only in
     * settingsSensitive or upperCaseSettings do not count.
     */
    private fun isKeyKnown(key: String): Boolean {
        return if (stringDefaults.containsKey(key)) {
            true

        } else if (integerDefaults.containsKey(key)) {
            true

        } else booleanDefaults.containsKey(key)

    }

    /**
     * The platform returns the stored value, or the table default when the key is absent. A key
     * stored under another type throws ClassCastException.
     */
    override fun getBool(key: String): Boolean {
        return sharedPreferences.getBoolean(key, getDefaultBooleanForKey(key))
    }

    override fun getInt(key: String): Int {
        return sharedPreferences.getInt(key, getDefaultIntegerForKey(key))
    }

    /**
     * Reads the whole raw local_config resource as UTF-8 text. use closes the stream even when the
     * return leaves the block. An IOException is logged and turns into null.
     */
    override fun getLocalSettings(): String? {
        try {
            contextProvider.applicationContext.resources.openRawResource(R.raw.local_config).use {
                return it.bufferedReader(Charsets.UTF_8).readText()
            }
        } catch (e: IOException) {
            Timber.e(e, "readLocalJson --> IOException")
            return null
        }
    }

    /**
     * The elvis covers the platform returning null, for example when null was stored. In that case
     * the table default is returned, so the result is never null.
     */
    override fun getString(key: String): String {
        return sharedPreferences.getString(key, getDefaultStringForKey(key)) ?: getDefaultStringForKey(key)
    }

    /**
     * Overwrites every stored value with its default. Sensitive strings go through
     * putSensitiveString with the current encryption. Booleans and integers are never checked for
     * sensitivity. apply writes asynchronously.
     */
    override fun loadDefaults() {
        val editor = sharedPreferences.edit()

        for (entry in stringDefaults.entries) {
            if (settingsSensitive[entry.key].orFalse()) {
                editor.putSensitiveString(entry.key, entry.value, this.encryption)
            } else {
                editor.putString(entry.key, entry.value)
            }
        }

        for (entry in booleanDefaults.entries) {
            editor.putBoolean(entry.key, entry.value)
        }

        for (entry in integerDefaults.entries) {
            editor.putInt(entry.key, entry.value)
        }

        editor.apply()
    }

    /**
     * Android's getString throws ClassCastException when a key holds a non-String value. Each
     * catch therefore rewrites that key as the string "NO" or "YES". A key that is absent or
     * already a string is left unchanged.
     */
    override fun migrate() {
        try {
            sharedPreferences.getString("vista_loginOnStartup", null)

        } catch (e: Exception) {
            Timber.d("migrate for preference key vista_loginOnStartup")

            val editor = sharedPreferences.edit()
            editor.putString("vista_loginOnStartup", "NO")
            editor.apply()
        }

        try {
            sharedPreferences.getString("vista_mustFillSofa", null)

        } catch (e: Exception) {
            Timber.d("migrate for preference key vista_mustFillSofa")

            val editor = sharedPreferences.edit()
            editor.putString("vista_mustFillSofa", "YES")
            editor.apply()
        }

    }

    /**
     * True on first run, when no hash has been stored. Otherwise it compares the stored int with
     * the fixed constant, so any other stored value means a new version.
     */
    override fun newVersionInstalled(): Boolean {
        if (!sharedPreferences.contains("local_latestVersionHash")) {
            return true
        }

        return 1477472106L != sharedPreferences.getInt("local_latestVersionHash", 0).toLong()
    }

    override fun registerKeyChangeListener() {
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * Writes the value that newVersionInstalled later reads and compares.
     */
    override fun setCurrentVersion(hash: Int) {
        sharedPreferences.edit().putInt("local_latestVersionHash", hash).apply()
    }

    /**
     * A null jsonObject stores nothing and returns false. Any exception thrown inside the block
     * leaves the editor uncommitted, so a bad entry discards the whole batch.
     */
    override fun storeJsonSettings(jsonObject: JsonObject?, updateServiceSettingsDate: Boolean): Boolean {

        jsonObject?.apply {
            // Keeps the editor's commit from posting one event per key. The finally block
            // re-registers the listener on every exit path, including exceptions.
            unregisterKeyChangeListener()
            try {

            val editor = sharedPreferences.edit()

            // Counts the keys whose value differs from what is stored. The single event at the end
            // is posted only when this count is above zero.
            var changedValuesCount = 0
            for (entry in entrySet()) {
                val key = entry.key
                val value = entry.value

                if (value.isJsonPrimitive) {
                    // Keys without a mapper are skipped silently, not rejected.
                    if (!jsonMappers.mappers.containsKey(key)) continue

                    val mapper = jsonMappers.mappers[key]

                    when (mapper) {
                        jsonMappers.boolMapper -> {
                            // When there is no stored value, the comparison uses the key's boolean
                            // default, or false. So an incoming value equal to the default writes
                            // nothing.
                            val existingValue = sharedPreferences.getBoolean(key, if (booleanDefaults.containsKey(key)) booleanDefaults[key] ?: false else false)

                            val newValue = jsonMappers.boolMapper.mapStringToJsonElement(value.asString).asBoolean

                            if (existingValue != newValue) {
                                // The key is written regardless, but a key already in
                                // cachedSettingValues does not count as a change.
                                if (!cachedSettingValues.containsKey(key)) {
                                    changedValuesCount++
                                }
                                editor.putBoolean(key, newValue)
                            }
                        }
                        jsonMappers.stringMapper -> {

                            // getString throws ClassCastException when the key holds another type,
                            // such as a boolean. The catch block then always writes the new string
                            // over it and counts it as a change.
                            try {
                                val existingValue = sharedPreferences.getString(key, if (stringDefaults.containsKey(key)) stringDefaults[key] else null)
                                var newValue = value.asString


                                if (upperCaseSettings.containsKey(key)) {
                                    newValue = newValue.toUpperCase()
                                }

                                // Example: if "light" arrives for vista_theme, it is upper-cased
                                // to "LIGHT". If "LIGHT" is already stored, nothing is written and
                                // nothing is counted.
                                if (existingValue == null || existingValue != newValue) {

                                    if (!cachedSettingValues.containsKey(key)) {
                                        changedValuesCount++
                                    }

                                    if (settingsSensitive[key].orFalse()) {
                                        editor.putSensitiveString(key, newValue, this@SettingsStorageImpl.encryption)
                                    } else {
                                        editor.putString(key, newValue)
                                    }
                                }
                            } catch (e: ClassCastException) {
                                var newValue = value.asString


                                if (upperCaseSettings.containsKey(key)) {
                                    newValue = newValue.toUpperCase()
                                }

                                changedValuesCount++
                                if (settingsSensitive[key].orFalse()) {
                                    editor.putSensitiveString(key, newValue, this@SettingsStorageImpl.encryption)
                                } else {
                                    editor.putString(key, newValue)
                                }
                            }

                        }
                        // Follows the boolean case. An absent key is compared with its integer
                        // default, or 0, and only a differing value is written.
                        jsonMappers.intMapper -> {
                            val existingValue = sharedPreferences.getInt(key, if (integerDefaults.containsKey(key)) integerDefaults[key] ?: 0 else 0)

                            val newValue = jsonMappers.intMapper.mapStringToJsonElement(value.asString).asInt

                            if (existingValue != newValue) {
                                if (!cachedSettingValues.containsKey(key)) {
                                    changedValuesCount++
                                }
                                editor.putInt(key, newValue)
                            }
                        }

                        else -> throw IllegalArgumentException("Unknown element type in settings Json.")
                    }

                } else {
                    // Arrays, objects and JSON null are rejected and abort the whole batch,
                    // with nothing committed.
                    throw IllegalArgumentException("Unknown element type in settings Json.")
                }

            }

            // cache the parsed theme and language
            val theme = Theme.parse(getString("vista_theme"), Theme.LIGHT)!!
            // The theme and language are parsed from the stored strings, with LIGHT and
            // SYSTEM_DEFAULT passed as fallbacks. getString throws if either key has no string
            // default.
            cachedSettingValues["vista_theme"] = theme

            val language = Language.parse(getString("vista_language"), Language.SYSTEM_DEFAULT)!!
            cachedSettingValues["vista_language"] = language

            if (updateServiceSettingsDate) {
                mLatestServiceSettingsDate = Date()
            }

            // commit writes synchronously and reports success. The result is both the return value
            // and the condition for notifying listeners.
            val result = editor.commit()

            // notify listeners once if any setting changed
            if (result && changedValuesCount > 0) {
                // A null key tells subscribers that the batch as a whole changed, not one named
                // setting.
                bus.post(SettingsUpdatedEvent(null))
            }

            return result
            } finally {
                registerKeyChangeListener()
            }
        }
        // Reached only when jsonObject is null.
        return false
    }

    /**
     * Stores only the object under the top-level "Settings" member, without touching the
     * service-settings date. Returns false when the input or the member is null. A "Settings"
     * value that is not an object makes asJsonObject throw.
     */
    override fun storeJsonSettingsFromFile(jsonObject: JsonObject?): Boolean {
        return jsonObject?.let { jsonObject.get("Settings")?.let {
            storeJsonSettings(it.asJsonObject, false)
        } ?: false
        } ?: false
    }

    override fun unregisterKeyChangeListener() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * Skips the default tables, so it works for keys outside SettingConstants and never throws
     * IllegalStateException.
     */
    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * getDefaultStringForKey runs before the platform call, so a key with no string default throws
     * even when useDefault is false. Null is returned only when the platform itself yields null.
     */
    override fun getString(key: String, useDefault: Boolean): String? {
        return sharedPreferences.getString(key, getDefaultStringForKey(key)) ?: if (useDefault) getDefaultStringForKey(key) else null
    }
}
