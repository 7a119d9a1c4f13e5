/*
 * Gives a text view an end ellipsis and a two-line limit when the layout sets neither.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A title that ends in an ellipsis when it does not fit: two lines unless the layout sets a limit.
 */
class EllipsizeTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Runs after the super constructor has read the layout attributes; Int.MAX_VALUE is what
     * maxLines reads when no line limit was set.
     */
    init {
        if (ellipsize == null) ellipsize = TextUtils.TruncateAt.END
        if (maxLines == Int.MAX_VALUE) maxLines = DEFAULT_MAX_LINES
    }

    companion object {
        private const val DEFAULT_MAX_LINES = 2
    }
}
