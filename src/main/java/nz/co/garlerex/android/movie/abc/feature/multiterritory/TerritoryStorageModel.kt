/*
 * The ORMLite row for one territory, with id as the primary key. Because every parameter has a
 * default, a no-argument constructor exists.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "territories")
data class TerritoryStorageModel(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var name: String = ""
)
