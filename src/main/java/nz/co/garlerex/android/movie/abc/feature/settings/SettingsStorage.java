/*
 * Typed access to the locally kept settings, plus upkeep: writing defaults, migration, version
 * tracking, key change listening and bulk storing from JSON.
 */
package nz.co.garlerex.android.movie.abc.feature.settings;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * The settings kept on the device, each under its key, with the defaults of SettingConstants.
 */
public interface SettingsStorage {

    boolean getBool(String key);

    boolean getBool(String key, boolean defaultValue);

    int getInt(String key);

    String getString(String key);

    /**
     * With useDefault false a stored null gives null instead of the default.
     */
    @Nullable
    String getString(String key, boolean useDefault);

    /**
     * The shipped configuration (raw resource local_config) as text, null when it cannot be read.
     */
    @Nullable
    String getLocalSettings();

    /**
     * Writes every default.
     */
    void loadDefaults();

    void migrate();

    boolean newVersionInstalled();

    /**
     * The stored version marker is an int hash rather than a version name.
     */
    void setCurrentVersion(int hash);

    void registerKeyChangeListener();

    /**
     * Pairs with registerKeyChangeListener.
     */
    void unregisterKeyChangeListener();

    /**
     * Stores each known key of the object; true when written.
     */
    boolean storeJsonSettings(@Nullable JsonObject jsonObject, boolean updateServiceSettingsDate);

    /**
     * Stores the "Settings" member of a configuration file.
     */
    boolean storeJsonSettingsFromFile(@Nullable JsonObject jsonObject);
}
