/*
 * Read-only accessors for server addresses, the API token and client identity, the cinema
 * exclusion list and cache refresh timing. VistaSettings implements them from stored settings.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import java.util.Map;

/**
 * Where the app reaches its server and how it identifies itself there.
 */
public interface ConnectivitySettings {

    /**
     * Base address of the Vista web client; service paths are appended to it.
     */
    String getHostUrl();

    /**
     * Full address of the mobile API, version 1.
     */
    String getApiV1Url();

    /**
     * Full address of the OData service.
     */
    String getODataUrl();

    /**
     * getRequestHeaders sends this token as the ConnectApiToken header when it is not blank.
     */
    String getConnectApiToken();

    /**
     * Headers sent with every request: the connect API token when one is set.
     */
    Map<String, String> getRequestHeaders();

    String getClientId();

    String getClientClass();

    /**
     * Cinemas the app never shows.
     */
    String[] getExcludedCinemaIds();

    /**
     * Minutes before cached server data is fetched again.
     */
    int getDataRefreshMinutes();

    boolean isEtagEnabled();
}
