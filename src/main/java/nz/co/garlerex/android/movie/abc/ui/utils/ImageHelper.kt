/*
 * Renders a data-bound layout off-screen, either to a bitmap or to a cached image file exposed
 * through a content URI. Both async functions inflate the layout against the current activity and
 * bind the view model to it. They then wait for the view model's visibilityChangedEvent, and only
 * then draw the root view with getBitmap. The subscription is set up before
 * executePendingBindings, so an event raised while the bindings are applied still reaches it.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec

import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel

import io.reactivex.Single

/**
 * Measures with UNSPECIFIED specs so the view takes its natural content size rather than a
 * parent's constraints, then lays it out at the origin. It paints onto an ARGB_8888 bitmap of
 * exactly that measured size; a zero width or height makes createBitmap throw.
 */
fun View.getBitmap(): Bitmap {
    measure(makeMeasureSpec(0, UNSPECIFIED),
            makeMeasureSpec(0, UNSPECIFIED))
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val bg = background
    // Views without a background get an opaque white backing instead of transparent pixels.
    if (bg != null) bg.draw(canvas) else canvas.drawColor(Color.WHITE)
    draw(canvas)
    return bitmap
}

/**
 * Emits one bitmap of the inflated layout. If there is no current activity, the thrown exception
 * ends the Single with an error. The view is inflated with no parent and is never attached to a
 * window.
 */
fun ShareImageViewModel.saveLayoutImageToBitmapAsync(layoutId: Int): Single<Bitmap> {
    return Single.create<Bitmap> { observer ->
        val injector = Injection.getInjector()
        val contextProvider = injector.getInstance(IContextProvider::class.java)
        val currentActivity = contextProvider.currentActivity ?:
        throw IllegalStateException("Activity should not be null")
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(currentActivity),
                layoutId, null, false)
        // 71 is the binding id of the layout's view model variable
        binding.setVariable(71, this)
        // Disposing the Single disposes this subscription. Emissions after the first still call
        // onSuccess, which RxJava ignores once the Single has completed.
        observer.setDisposable(visibilityChangedEvent.subscribe {
            val bitmap = binding.root.getBitmap()
            observer.onSuccess(bitmap)
        })
        binding.executePendingBindings()
    }
}

/**
 * Follows the same inflate, bind and wait sequence as the bitmap version, but writes the image to
 * a file. A null result from saveToTempImageFile is turned into onError.
 */
fun ShareImageViewModel.saveLayoutImageToFileAsync(layoutId: Int): Single<Uri> {
    return Single.create<Uri> { observer ->
        val injector = Injection.getInjector()
        val contextProvider = injector.getInstance(IContextProvider::class.java)
        val currentActivity = contextProvider.currentActivity ?:
        throw IllegalStateException("Activity should not be null")
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(currentActivity),
                layoutId, null, false)
        // 71 is the binding id of the layout's view model variable
        binding.setVariable(71, this)
        observer.setDisposable(visibilityChangedEvent.subscribe {
            val uri = binding.root.saveToTempImageFile()
            if (uri == null) {
                observer.onError(Throwable(" convert layout to image save failed "))
            } else { observer.onSuccess(uri) }
        })
        binding.executePendingBindings()
    }
}

/**
 * Writes the view's bitmap to a new temp file in the external cache, or in the internal cache when
 * external storage is unavailable. It returns a FileProvider content URI so other apps can read
 * the file; an IOException yields null.
 */
fun View.saveToTempImageFile(): Uri? {
    val bitmap = getBitmap()
    try {
        val tempUri = Uri.parse("temp")
        val filename = tempUri.lastPathSegment
        val tempFile = if (context.externalCacheDir != null) {
            File.createTempFile(filename, ".jpg", context.externalCacheDir)
        } else {
            File.createTempFile(filename, ".jpg", context.cacheDir)
        }

        val stream = FileOutputStream(tempFile)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        // Frees the pixel memory once the data is compressed; the bitmap must not be used after
        // this.
        bitmap.recycle()
        stream.flush()
        stream.close()

        return FileProvider.getUriForFile(
                context,
                "nz.co.garlerex.android.movie",
                tempFile)

    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }

}
