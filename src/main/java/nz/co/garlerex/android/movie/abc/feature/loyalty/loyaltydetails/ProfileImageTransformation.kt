/*
 * Picasso transformation that returns a square bitmap with the picture drawn inside a circle and
 * the corners left empty.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Crops the member's picture to a circle (the largest centred one).
 */
class ProfileImageTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val config = source.config ?: Bitmap.Config.ARGB_8888
        // Centres the crop: a 400x300 picture gives size 300 with offsets x 50 and y 0.
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // createBitmap returns the source itself when the crop covers it entirely, so the source
        // is recycled only when a new bitmap was made.
        if (squared != source) source.recycle()
        val result = Bitmap.createBitmap(size, size, config)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        squared.recycle()
        return result
    }

    /**
     * A fixed key, which Picasso uses to cache results; the output depends on nothing else.
     */
    override fun key() = "circle"
}
