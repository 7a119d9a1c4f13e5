/*
 * Builds a case-insensitive map of internal keys from server settings. An excluded ID is dropped.
 * Otherwise the ID is mapped through the explicit table, or else through the mobile-prefix rule
 * against SettingConstants.ALL.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.TreeMap

/**
 * Turns the server's setting IDs into the app's keys. A server ID "Mobile_HostUrl" is the key
 * "vista_hostUrl" (matched ignoring case); the IDs in [otherSettings] have their own keys. IDs with
 * no key, and the [excludedSettings], are dropped.
 */
class SettingsMapping(private val otherSettingKeys: Map<String, String>, private val excluded: List<String>) {

    /**
     * Maps each lowercased key to its exact spelling, so a lowercased lookup still returns the key
     * as SettingConstants writes it.
     */
    private val keysByLowerCase = SettingConstants.ALL.associateBy({ it.key.lowercase() }, { it.key })

    fun convertToInternalSettings(serverSettings: Map<String, String>): Map<String, String> {
        val result = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        for ((id, value) in serverSettings) {
            if (excluded.any { it.equals(id, ignoreCase = true) }) continue
            // Explicit mappings win. Otherwise "MOBILE_ClientId", for example, lowercases to
            // "mobile_clientid", becomes "vista_clientid", and yields vista_clientId only if ALL
            // holds that key. An ID that still has no match is skipped.
            val key = otherSettingKeys.entries.firstOrNull { it.key.equals(id, ignoreCase = true) }?.value
                ?: id.lowercase().takeIf { it.startsWith(SERVER_PREFIX) }
                    ?.let { keysByLowerCase[KEY_PREFIX + it.removePrefix(SERVER_PREFIX)] }
                ?: continue
            // Keys are compared ignoring case, so when two IDs map to the same key in any casing,
            // only the value seen last in the input's iteration order is kept.
            result[key] = value
        }
        return result
    }

    companion object {
        private const val SERVER_PREFIX = "mobile_"
        private const val KEY_PREFIX = "vista_"

        private val OTHER_SETTINGS = mapOf("CurrencySymbol" to "vista_currencySymbol")

        /**
         * Server settings without the mobile prefix that the app reads too.
         */
        val otherSettings: List<String> = OTHER_SETTINGS.keys.toList()

        /**
         * The OData address the app has just used is not taken from the server, so a bad value
         * cannot cut the app off.
         */
        val excludedSettings: List<String> = listOf("Mobile_ODataUrl")

        /**
         * Pairs OTHER_SETTINGS with excludedSettings. Other instances can be built with their own
         * tables.
         */
        val DEFAULT = SettingsMapping(OTHER_SETTINGS, excludedSettings)
    }
}
