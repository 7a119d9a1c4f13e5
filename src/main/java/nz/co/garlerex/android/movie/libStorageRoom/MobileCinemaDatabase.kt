/*
 * Declares the Room database: nine entity tables, two type converters and one accessor per DAO,
 * whose implementation Room generates.
 */
package nz.co.garlerex.android.movie.libStorageRoom

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import unnamed.Converter1
import unnamed.Converter2
import unnamed.Dao1
import unnamed.Dao2
import unnamed.Dao3
import unnamed.Dao4
import unnamed.Dao5
import unnamed.Dao6
import unnamed.Dao7
import unnamed.Dao8
import unnamed.Dao9
import unnamed.Entity1
import unnamed.Entity2
import unnamed.Entity3
import unnamed.Entity4
import unnamed.Entity5
import unnamed.Entity6
import unnamed.Entity7
import unnamed.Entity8
import unnamed.Entity9

/**
 * Room compares this version with the one on the device, so any change to the listed entities
 * needs a new version and a migration path; exportSchema false means no schema file is written.
 */
@Database(entities = [
    Entity1::class,
    Entity2::class, Entity3::class,
    Entity4::class,
    Entity5::class,
    Entity6::class, Entity7::class,
    Entity8::class, Entity9::class
], version = 34, exportSchema = false)
/**
 * These converters apply to every entity and DAO in the database.
 */
@TypeConverters(Converter1::class, Converter2::class)
abstract class MobileCinemaDatabase : RoomDatabase() {
    abstract fun dao1(): Dao1
    abstract fun dao2(): Dao2
    abstract fun dao3(): Dao3
    abstract fun dao4(): Dao4
    abstract fun dao5(): Dao5
    abstract fun dao6(): Dao6
    abstract fun dao7(): Dao7
    abstract fun dao8(): Dao8
    abstract fun dao9(): Dao9

    /**
     * An empty companion lets other code add extension functions on
     * MobileCinemaDatabase.Companion.
     */
    companion object
}
