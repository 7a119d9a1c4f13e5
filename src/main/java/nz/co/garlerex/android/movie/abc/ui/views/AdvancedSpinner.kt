package nz.co.garlerex.android.movie.abc.ui.views

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner that tells when its choice list closes, whether or not a choice was made, and carries
 * a hint that describes it.
 */
class AdvancedSpinner @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.appcompat.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, defStyle) {

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var listOpen = false

    /** The hint is read out for the spinner (its content description). */
    fun setHint(hint: String?) {
        contentDescription = hint
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    override fun performClick(): Boolean {
        listOpen = true
        return super.performClick()
    }

    /** The list is a window of its own: the spinner's window has focus again once it closes. */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (listOpen && hasWindowFocus) {
            listOpen = false
            dismissListener?.onDismiss(null)
        }
    }
}
