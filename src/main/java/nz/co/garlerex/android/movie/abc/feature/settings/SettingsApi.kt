package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonObject
import unnamed.ze2

/**
 * Settings come back as a raw JsonObject; callers read the fields they need themselves.
 */
interface SettingsApi {

    fun getSettings(): ze2<JsonObject>
}
