/*
 * Adapters that the generated binding code calls when a bound layout attribute changes; each takes
 * the view and its bound values and sets view state directly. Image adapters hand loading to
 * Picasso, which works asynchronously and reports through callbacks or targets. A result can
 * therefore arrive after the view has been bound again. The rating adapter keeps its targets in a
 * weak map keyed by view, and blurring runs as a Picasso transformation on the loaded bitmap.
 */
package nz.co.garlerex.android.movie.abc.binding

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import io.reactivex.CompletableEmitter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.ui.views.AdvancedSpinner
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The app's data binding adapters, called from the generated binding classes.
 */
object Bindings {
    private const val FADE_DURATION_MILLIS = 200L
    private const val DISABLED_ALPHA = 0.38f

    /**
     * Picasso keeps only weak references to targets, so the rating targets are held here for as
     * long as their text views live.
     */
    private val ratingTargets = WeakHashMap<TextView, Target>()

    interface OnClickableTextClickedListener {
        fun onClick()
    }

    @JvmStatic
    @BindingAdapter("visible")
    fun bindVisibility(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Fades the view in or out; with [changeVisibility] the view is also shown before fading in
     * and removed from the layout after fading out.
     */
    @JvmStatic
    @BindingAdapter("fadeVisible", "fadeChangesVisibility")
    fun fadeView(view: View, visible: Boolean, changeVisibility: Boolean) {
        // Cancelling first stops a running fade and drops its pending end action, so a fade-out
        // cut short by a fade-in never hides the view afterwards.
        view.animate().cancel()
        if (visible) {
            if (changeVisibility) view.visibility = View.VISIBLE
            // withEndAction(null) leaves the fade-in without an end action; alpha animates from
            // wherever the fade-out stopped.
            view.animate().alpha(1f).setDuration(FADE_DURATION_MILLIS).withEndAction(null)
        } else {
            // Without changeVisibility the faded-out view stays in the layout at alpha 0, takes
            // its space and still receives touches.
            view.animate().alpha(0f).setDuration(FADE_DURATION_MILLIS).withEndAction {
                if (changeVisibility) view.visibility = View.GONE
            }
        }
    }

    /**
     * The text colour from a theme attribute, e.g. ?attr/textPrimaryColor.
     */
    @JvmStatic
    @BindingAdapter("textColorAttr")
    fun bindTextColor(view: TextView, @AttrRes colorAttr: Int) {
        val value = TypedValue()
        // An attribute missing from the theme leaves the colour unchanged.
        if (!view.context.theme.resolveAttribute(colorAttr, value, true)) return
        // A resource id means the attribute points to a colour resource, possibly a state list;
        // otherwise data holds the colour itself, such as 0xFF212121.
        if (value.resourceId != 0) {
            ContextCompat.getColorStateList(view.context, value.resourceId)?.let { view.setTextColor(it) }
        } else {
            view.setTextColor(value.data)
        }
    }

    @JvmStatic
    @BindingAdapter("activated")
    fun setActivated(view: View, activated: Boolean) {
        view.isActivated = activated
    }

    @JvmStatic
    @BindingAdapter("enabled")
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    @JvmStatic
    @BindingAdapter("imageResource")
    fun setImageResource(view: ImageView, @DrawableRes resource: Int) {
        view.setImageResource(resource)
    }

    /**
     * Shows the drawable and starts it when it is an animation.
     */
    @JvmStatic
    @BindingAdapter("animation")
    fun setAnimation(view: ImageView, @DrawableRes resource: Int) {
        view.setImageResource(resource)
        (view.drawable as? Animatable)?.start()
    }

    @JvmStatic
    @BindingAdapter("marginTop")
    fun setMarginTop(view: View, marginTop: Float) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Rounds to the nearest pixel, so 12.5 becomes 13, and reassigning layoutParams
            // requests a new layout. Views whose parent gives no margin params are left alone.
            it.topMargin = marginTop.roundToInt()
            view.layoutParams = it
        }
    }

    @JvmStatic
    @BindingAdapter("onFocusChange")
    fun onFocusChange(view: View, listener: View.OnFocusChangeListener?) {
        view.onFocusChangeListener = listener
    }

    @JvmStatic
    @BindingAdapter("errorMessage")
    fun setErrorMessage(view: TextInputLayout, errorMessage: String?) {
        view.error = errorMessage
    }

    @JvmStatic
    @BindingAdapter("showPasswordToggle")
    fun showPasswordToggle(view: TextInputLayout, show: Boolean) {
        view.endIconMode = if (show) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
    }

    @JvmStatic
    @BindingAdapter("onDismiss")
    fun setOnDismiss(view: AdvancedSpinner, listener: DialogInterface.OnDismissListener?) {
        view.setOnDismissListener(listener)
    }

    /**
     * Dims the view to show it cannot be changed.
     */
    @JvmStatic
    @BindingAdapter("showDisableColor")
    fun showDisableColor(view: View, showDisabled: Boolean) {
        view.alpha = if (showDisabled) DISABLED_ALPHA else 1f
    }

    /**
     * Makes the links in the view's text open when tapped.
     */
    @JvmStatic
    @BindingAdapter("htmlLinkClickable")
    fun setHtmlLinkClickable(view: TextView, clickable: Boolean?) {
        // Only true changes anything; false or null leaves any earlier movement method in place.
        if (clickable == true) {
            view.movementMethod = LinkMovementMethod.getInstance()
            view.linksClickable = true
        }
    }

    /**
     * Shows [text] with its [clickablePart] as a link that calls [listener].
     */
    @JvmStatic
    @BindingAdapter("clickableText", "clickablePart", "onClickableTextClicked")
    fun clickableText(view: TextView, text: String, clickablePart: String, listener: OnClickableTextClickedListener?) {
        val spannable = SpannableString(text)
        // Only the first occurrence is linked: text "Read the terms" with part "terms" gets a span
        // from 9 to 14. When the part is missing, the text shows without a link.
        val start = text.indexOf(clickablePart)
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onClick()
                }
            }, start, start + clickablePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = spannable
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    @BindingAdapter("imageUrl")
    fun loadImage(view: ImageView, imageUrl: CdnUrl?) {
        Picasso.with(view.context).load(imageUrl?.toString()).into(view)
    }

    @JvmStatic
    @BindingAdapter("imageUrl", "placeholder", "error")
    fun loadImage(view: ImageView, imageUrl: CdnUrl?, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        val request = Picasso.with(view.context).load(imageUrl?.toString())
        // 0 means no drawable, so it is not set on the request.
        if (placeholder != 0) request.placeholder(placeholder)
        if (error != 0) request.error(error)
        request.into(view)
    }

    /**
     * Loads [imageUrl], then [fallbackUrl] when that fails. The placeholder and error images are
     * given as drawables or as theme attributes (0 for none). [callback] completes once an image
     * is shown, or fails when neither address gives one; [blurRadius] above 0 blurs the image.
     */
    @JvmStatic
    @BindingAdapter("imageUrl", "fallbackUrl", "placeholder", "placeholderAttr", "error", "errorAttr", "loadCallback", "blurRadius")
    fun loadImage(
        view: ImageView,
        imageUrl: String?,
        fallbackUrl: String?,
        placeholder: Drawable?,
        @AttrRes placeholderAttr: Int,
        error: Drawable?,
        @AttrRes errorAttr: Int,
        callback: CompletableEmitter?,
        blurRadius: Int
    ) {
        // An explicit drawable wins over its theme attribute; with neither, no placeholder or
        // error image is set.
        val placeholderDrawable = placeholder ?: drawableFromAttr(view, placeholderAttr)
        val errorDrawable = error ?: drawableFromAttr(view, errorAttr)

        // An empty address becomes null because Picasso rejects an empty path. The main request
        // and the fallback request share these settings.
        fun request(url: String?): RequestCreator = Picasso.with(view.context).load(url?.takeIf { it.isNotEmpty() }).apply {
            placeholderDrawable?.let { placeholder(it) }
            errorDrawable?.let { error(it) }
            // The blur is part of the request, so Picasso caches the blurred bitmap under a key
            // that includes the radius.
            if (blurRadius > 0) transform(BlurTransformation(blurRadius))
        }

        request(imageUrl).into(view, object : Callback {
            override fun onSuccess() {
                callback?.onComplete()
            }

            override fun onError() {
                // A missing fallback, or one equal to imageUrl, would fail the same way, so the
                // load ends here.
                if (fallbackUrl.isNullOrEmpty() || fallbackUrl == imageUrl) {
                    // Unlike onError, tryOnError does not pass the error to RxJava's global
                    // handler once the subscriber has disposed.
                    callback?.tryOnError(IllegalStateException("Image $imageUrl could not be loaded"))
                    return
                }
                request(fallbackUrl).into(view, object : Callback {
                    override fun onSuccess() {
                        callback?.onComplete()
                    }

                    override fun onError() {
                        callback?.tryOnError(IllegalStateException("Image $fallbackUrl could not be loaded"))
                    }
                })
            }
        })
    }

    /**
     * Shows [title] followed by the censor rating image, or by the rating's name when there is no
     * image.
     */
    @JvmStatic
    @BindingAdapter("title", "censorRating", "censorRatingUrl")
    fun loadImage(view: TextView, title: String?, censorRating: String?, censorRatingUrl: CdnUrl?) {
        // The plain text is shown first and stays when there is no rating image or the image fails
        // to load.
        val text = title.orEmpty()
        val textWithRating = if (censorRating.isNullOrEmpty()) text else "$text $censorRating"
        view.text = textWithRating
        // Cancelling the previous target keeps an image from an earlier binding of this view from
        // overwriting the new text.
        ratingTargets[view]?.let { Picasso.with(view.context).cancelRequest(it) }
        if (censorRatingUrl == null) {
            ratingTargets.remove(view)
            return
        }
        // The target reaches the view only weakly. The map holds targets strongly, so a strong
        // link back would keep the view, its key, from ever being collected.
        val viewRef = WeakReference(view)
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                val view = viewRef.get() ?: return
                val drawable = BitmapDrawable(view.resources, bitmap)
                // The image is scaled to the text size with its aspect ratio kept: a 120 by 60
                // bitmap beside 43 px text becomes 86 by 43. Each max(1, …) keeps both sides and
                // the divisor above 0.
                val height = max(1, view.textSize.roundToInt())
                drawable.setBounds(0, 0, max(1, bitmap.width * height / max(1, bitmap.height)), height)
                // Two spaces are appended and the image span covers the last one, so one space
                // separates the title from the image. The rating name is dropped once the image
                // shows.
                view.text = SpannableStringBuilder(text).append("  ").apply {
                    setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {
                val view = viewRef.get() ?: return
                view.text = textWithRating
            }

            // Nothing changes while loading, so the text with the rating name stays in view.
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit
        }
        ratingTargets[view] = target
        Picasso.with(view.context).load(censorRatingUrl.toString()).into(target)
    }

    private fun drawableFromAttr(view: View, @AttrRes attr: Int): Drawable? {
        // 0 means no attribute. An attribute that is unresolved, or that holds no resource such as
        // a literal colour, also gives null.
        if (attr == 0) return null
        val value = TypedValue()
        if (!view.context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return ContextCompat.getDrawable(view.context, value.resourceId)
    }

    /**
     * A box blur of the given radius, run once across and once down.
     */
    private class BlurTransformation(private val radius: Int) : Transformation {

        /**
         * The row pass runs first and the column pass reads its output, so each pixel averages a
         * square of up to (2 × radius + 1)² source pixels.
         */
        override fun transform(source: Bitmap): Bitmap {
            val width = source.width
            val height = source.height
            val pixels = IntArray(width * height)
            source.getPixels(pixels, 0, width, 0, 0, width, height)
            blur(pixels, width, height, 1, width)
            blur(pixels, height, width, width, 1)
            // copy gives a new mutable ARGB_8888 bitmap to hold the result, and the source is
            // recycled because the new bitmap replaces it.
            val result = source.copy(Bitmap.Config.ARGB_8888, true)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            if (result != source) source.recycle()
            return result
        }

        /**
         * Averages each pixel with its neighbours along lines of [length] pixels [step] apart;
         * successive lines start [lineStep] apart.
         */
        private fun blur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
            // Each line is copied out first, so the averages read original values and not ones
            // already written back in the same line.
            val line = IntArray(length)
            for (l in 0 until lines) {
                val start = l * lineStep
                for (i in 0 until length) line[i] = pixels[start + i * step]
                for (i in 0 until length) {
                    var a = 0; var r = 0; var g = 0; var b = 0
                    // Neighbours are clamped to the line, so edge pixels average fewer values:
                    // with radius 2, pixel 0 averages 3 pixels and middle pixels average 5.
                    val from = max(0, i - radius)
                    val to = minOf(length - 1, i + radius)
                    for (j in from..to) {
                        val p = line[j]
                        // ushr keeps alpha positive; shr would sign-extend it whenever alpha is
                        // 128 or more.
                        a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
                    }
                    val n = to - from + 1
                    // Integer division truncates: red values 10, 20 and 31 give 61 / 3 = 20.
                    pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
                }
            }
        }

        /**
         * Picasso uses this key to tell transformed images apart, so different radii are cached
         * separately.
         */
        override fun key(): String = "blur($radius)"
    }
}
