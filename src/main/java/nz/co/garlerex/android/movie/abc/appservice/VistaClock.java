/*
 * Implementations decide where the time comes from; callers depend only on this getter.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;

/**
 * The current time (a seam for the version and advance-sales checks); callers read it as
 * {@code getNow()} or {@code now}.
 */
public interface VistaClock {
    DateTime getNow();
}
