/*
 * Adds two behaviours to an edit text. When it is attached to a window, it puts the cursor after
 * any existing text. When the back key is released while the keyboard is up, it runs the callback
 * set with setOnKeyboardHidden, so the fragment can treat closing the keyboard as finishing entry.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

class ModalTextEntryEditText : AppCompatEditText {

    internal var mOnKeyboardHidden : (() -> Unit)? = null

    private fun init(context: Context) {
        mgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setSelection(text!!.length)
    }

    private lateinit var mgr : InputMethodManager

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * The callback runs only on ACTION_UP, so one press fires it once, and the event is not
     * consumed, so the system still closes the keyboard.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.action == KeyEvent.ACTION_UP) {
                mOnKeyboardHidden?.invoke()
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnKeyboardHidden(action : ()-> Unit) {
        mOnKeyboardHidden = action
    }
}
