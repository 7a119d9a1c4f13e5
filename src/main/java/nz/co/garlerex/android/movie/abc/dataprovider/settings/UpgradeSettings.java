/*
 * Reports the installed version, which VistaSettings.init records instead of reading it from
 * storage.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface UpgradeSettings {

    /**
     * The installed version name.
     */
    String getCurrentVersion();
}
