/*
 * A one-way flag: the setter takes no argument and only records an opening.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface UserFilterSettings {

    boolean hasOpenedCinemaFilterAtLeastOnce();

    void setHasOpenedCinemaFilterAtLeastOnce();
}
