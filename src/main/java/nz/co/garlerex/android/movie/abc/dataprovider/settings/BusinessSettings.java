/*
 * One setting: the clock time at which each business day begins.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface BusinessSettings {

    /**
     * When the business day starts, as HH:mm:ss; sessions before it belong to the previous day.
     */
    String getStartTimeOfDay();
}
