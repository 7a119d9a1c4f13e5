/*
 * Stores the feature response as JSON in one file under the app's files directory. save serializes
 * the response and overwrites the file. retrieveFeatureResponse reads the file back line by line
 * and parses it, reporting absent when the file does not exist. Both do their work when
 * subscribed, on the subscribing thread.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import io.reactivex.Single
import io.reactivex.Completable
import com.google.common.base.Optional
import androidx.annotation.RequiresApi
import com.google.inject.Inject

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter

import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.mobileApi.json.Json
import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity

class FeatureManagerStorageImpl @Inject constructor(private val contextProvider: IContextProvider) : FeatureManagerStorage {
    private companion object {
        private val FILENAME = "features_cache.txt"
    }

    /**
     * System.lineSeparator, used below, is available from API 19.
     */
    @RequiresApi(19)
    override fun retrieveFeatureResponse():Single<Optional<FeatureResponseEntity>> = Single.create { observer ->
        try {
            var feature: FeatureResponseEntity
            // The cache lives in the app's private files directory.
            val file = BufferedReader(FileReader(cacheFile()))
            var line: String?
            val readString = StringBuilder()
            line = file.readLine()
            while (line != null) {
                // Each line, including the last, gets a separator appended before the text is
                // parsed.
                readString.append(line).append(System.lineSeparator())
                line = file.readLine()
            }

            feature = Json.parse(readString.toString(), FeatureResponseEntity::class.java)

            file.close()

            observer.onSuccess(Optional.of(feature))
        } catch(e : FileNotFoundException) {
            // A missing file yields an absent value rather than an error.
            observer.onSuccess(Optional.absent())
        }

    }

    override fun save(response: FeatureResponseEntity): Completable = Completable.create { observer ->
        val serializedString = Json.serialize(response)

        // FileWriter without append replaces any earlier contents.
        val file = BufferedWriter(FileWriter(cacheFile()))
        file.write(serializedString)
        file.close()

        observer.onComplete()
    }

    private fun cacheFile() = File(contextProvider.applicationContext.filesDir, FILENAME)
}
