/*
 * Each Header's name and value are copied into a signed request, and its value is signed.
 */
package nz.co.garlerex.android.movie.abc.service.restdata.headers;

import com.android.volley.Header;

/**
 * Supplies the Date and RequestId headers that a signed request carries and signs.
 */
public interface DateAndIdProvider {
    Header getDateHeader();

    Header getRequestIdHeader();
}
