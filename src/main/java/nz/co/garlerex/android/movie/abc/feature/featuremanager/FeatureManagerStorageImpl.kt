package nz.co.garlerex.android.movie.abc.feature.featuremanager

import androidx.annotation.RequiresApi

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter

import nz.co.garlerex.android.movie.mobileApi.json.Json
import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity

import unnamed.ah2
import unnamed.de2
import unnamed.hf1
import unnamed.ze2

class FeatureManagerStorageImpl : FeatureManagerStorage {
    private companion object {
        private val FILENAME = "features_cache.txt"
    }

    @RequiresApi(19)
    override fun retrieveFeatureResponse():ze2<hf1<FeatureResponseEntity>> = ze2.c { observer ->
        try {
            var feature: FeatureResponseEntity
            // The name is relative, so the path resolves against the process working directory.
            val file = BufferedReader(FileReader(FILENAME))
            var line: String?
            val readString = StringBuilder()
            line = file.readLine()
            while (line != null) {
                // Line separators are restored between lines; JSON parsing is unaffected by the
                // extra trailing one.
                readString.append(line).append(System.lineSeparator())
                line = file.readLine()
            }

            feature = Json.parse(readString.toString(), FeatureResponseEntity::class.java)

            file.close()

            observer.onSuccess(hf1.of(feature))
        } catch(e : FileNotFoundException) {
            observer.onSuccess(hf1.absent())
        }

    }

    override fun save(response: FeatureResponseEntity): de2 = ah2 { observer ->
        val serializedString = Json.serialize(response)

        // FileWriter truncates, so each save replaces the whole previous cache.
        val file = BufferedWriter(FileWriter(FILENAME))
        file.write(serializedString)
        file.close()

        observer.onComplete()
    }
}
