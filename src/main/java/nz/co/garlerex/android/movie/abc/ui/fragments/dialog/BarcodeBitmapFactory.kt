/*
 * Encodes text with ZXing's MultiFormatWriter into a bit matrix, then copies it pixel by pixel
 * into an ARGB_8888 bitmap: black for set modules, white for the rest.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog

import android.content.res.Resources
import android.graphics.Bitmap

import androidx.core.content.res.ResourcesCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

import timber.log.Timber

/**
 * Draws a barcode or QR code, dark modules on a light background.
 */
object BarcodeBitmapFactory {

    /**
     * The code for contents in the given format, sized width x height with a quiet zone of margin
     * modules; null when the contents cannot be encoded or the size is not positive.
     */
    fun createBitmap(res: Resources, contents: String?, format: BarcodeFormat, width: Int, height: Int, margin: Int): Bitmap? {
        if (contents.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val matrix = try {
            // Both exception types end in a logged null. An unsupported format is one source of
            // IllegalArgumentException.
            MultiFormatWriter().encode(contents, format, width, height, mapOf(EncodeHintType.MARGIN to margin))
        } catch (e: WriterException) {
            Timber.e(e, "Cannot encode barcode")
            return null
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Cannot encode barcode")
            return null
        }
        val dark = ResourcesCompat.getColor(res, android.R.color.black, null)
        val light = ResourcesCompat.getColor(res, android.R.color.white, null)
        // Pixels are read in row-major order: index i is column i % width, row i / width. With a
        // width of 200, i = 450 is column 50 of row 2.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) dark else light
        }
        // The bitmap takes the matrix's size.
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
