/*
 * Renders barcodes with BarcodeBitmapFactory on Robolectric resources, checking the drawn bitmap
 * and the null answer for text a format cannot carry.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog

import android.app.Application
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeBitmapFactoryTest {
    private val res = RuntimeEnvironment.getApplication().resources

    @Test
    fun drawsTheCodeAtTheRequestedSizeOrNothing() {
        val qr = BarcodeBitmapFactory.createBitmap(res, "1234567890", BarcodeFormat.QR_CODE, 200, 200, 2)!!
        assertEquals(200, qr.width)
        // The corner pixel is background white, not a dark module.
        assertEquals(Color.WHITE, qr.getPixel(0, 0))

        // Empty text, and letters for EAN-13, which holds digits only, both give null rather than
        // an exception, so callers must expect no bitmap.
        assertNull(BarcodeBitmapFactory.createBitmap(res, "", BarcodeFormat.QR_CODE, 200, 200, 0))
        assertNull(BarcodeBitmapFactory.createBitmap(res, "not digits", BarcodeFormat.EAN_13, 200, 80, 0))
    }
}
