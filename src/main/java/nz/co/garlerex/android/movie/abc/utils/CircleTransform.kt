/*
 * Picasso transformation that crops the image to a centred square, then paints it through a
 * clamped shader as an anti-aliased circle on a new bitmap.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Crops the image to a centred circle, for member photos.
 */
class CircleTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // Example: 300×200 gives size 200 and a crop from x 50, y 0.
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // Picasso expects the source recycled when a new bitmap is returned; when no crop was
        // needed, squared is the source and is recycled below instead.
        if (squared != source) {
            source.recycle()
        }
        val result = Bitmap.createBitmap(size, size, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        squared.recycle()
        return result
    }

    /**
     * Part of Picasso's cache key; the transform takes no parameters, so one constant suffices.
     */
    override fun key(): String = "circle"
}
