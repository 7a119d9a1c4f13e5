/*
 * Stores one film id under one cinemas key as an ORMLite row; a key has one row per film.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Links a stored film to the cinemas key (the cinema selection) it was fetched for.
 */
@DatabaseTable(tableName = "film_cinemas_keys")
data class FilmCinemasKeyStorageModel(
    @DatabaseField(index = true) var cinemasKey: String = "",
    @DatabaseField var filmId: String = ""
) {
    /**
     * A generated row key, since neither column is unique.
     */
    @DatabaseField(generatedId = true)
    var rowId: Long = 0
}
