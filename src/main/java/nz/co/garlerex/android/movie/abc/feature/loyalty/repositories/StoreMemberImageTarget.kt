/*
 * Receives a bitmap from Picasso, writes it as PNG to the member image file, then publishes that
 * file on the repository's memberPhoto stream. The prepare and failure callbacks do nothing, so
 * observers hear only of successful saves.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream
import nz.co.garlerex.android.movie.abc.utils.Optional
import timber.log.Timber

class StoreMemberImageTarget(private val existingImageFile: File,
                             private val repository: LoyaltyRepositoryImpl,
                             private val imageUrl: String) : Target {

    override fun onPrepareLoad(drawable: Drawable?) {
        // nothing to do
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        bitmap?.let {
            try {
                // createNewFile just returns false if the file already exists; the output stream
                // then overwrites its contents.
                existingImageFile.createNewFile()
                val ostream = FileOutputStream(existingImageFile)
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)
                ostream.flush()
                ostream.close()

                // Emitted only after the stream is closed, so subscribers get a fully written
                // file. An exception anywhere earlier skips the emission and is only logged.
                repository.memberPhoto.onNext(Optional.Some(existingImageFile))

            } catch (e: Exception) {
                Timber.w(e)
            }
        }
    }

    override fun onBitmapFailed(drawable: Drawable?) {
        // nothing to do
    }
}
