/*
 * Supplies one mapper for each setting type and a table from each known setting key to its mapper;
 * that table decides which mapper a key's text goes through.
 */
package nz.co.garlerex.android.movie.abc.feature.settings;

import com.google.gson.JsonPrimitive;

import java.util.Map;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings;

/**
 * The mapper that turns a setting's text into its stored JSON value, by the setting's type.
 */
public interface JsonElementMapper {

    VistaSettings.JsonElementMapper<JsonPrimitive> getBoolMapper();

    VistaSettings.JsonElementMapper<JsonPrimitive> getIntMapper();

    VistaSettings.JsonElementMapper<JsonPrimitive> getStringMapper();

    /**
     * The mapper of each known setting key.
     */
    Map<String, VistaSettings.JsonElementMapper<JsonPrimitive>> getMappers();
}
