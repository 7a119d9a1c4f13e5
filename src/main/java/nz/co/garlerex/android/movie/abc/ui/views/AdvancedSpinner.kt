/*
 * Wraps every adapter given to the spinner so two disabled rows that show the hint come before the
 * real choices, and reports when the choice list closes. performClick marks the list as open. The
 * next time the spinner's window regains focus, the flag is cleared and the dismiss listener is
 * called. The hint is stored as the content description and read back whenever a leading row is
 * built.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.content.Context
import android.content.DialogInterface
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner that tells when its choice list closes, whether or not a choice was made, and carries
 * a hint that describes it. Two rows stand before the choices: rows 0 and 1 mean nothing is chosen
 * (the spinner shows its hint, the open list leaves them out), so choice i is at row i + 2.
 */
class AdvancedSpinner @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.appcompat.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, defStyle) {

    /**
     * Called with a null dialog, so a listener must not rely on its argument.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var listOpen = false

    /** The hint is read out for the spinner (its content description). */
    fun setHint(hint: String?) {
        // Leading rows read this each time they are built, so a hint set after setAdapter still
        // shows once they are built again.
        contentDescription = hint
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    override fun setAdapter(adapter: SpinnerAdapter?) {
        // A null adapter is passed on as null, without a wrapper.
        super.setAdapter(adapter?.let { LeadingRowsAdapter(it) })
    }

    override fun performClick(): Boolean {
        // Set before super opens the list, so the focus regain that follows its closing is
        // recognised.
        listOpen = true
        return super.performClick()
    }

    /** The list is a window of its own: the spinner's window has focus again once it closes. */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Only the first regain of focus after a click reports; the flag then resets, so later
        // focus changes stay silent.
        if (listOpen && hasWindowFocus) {
            listOpen = false
            dismissListener?.onDismiss(null)
        }
    }

    private inner class LeadingRowsAdapter(private val choices: SpinnerAdapter) : BaseAdapter() {
        /**
         * Example: three choices give five rows, 0 to 4, with choice 0 at row 2.
         */
        override fun getCount() = choices.count + LEADING_ROWS
        override fun getItem(position: Int): Any? = if (position < LEADING_ROWS) null else choices.getItem(position - LEADING_ROWS)
        override fun getItemId(position: Int) = if (position < LEADING_ROWS) -1L else choices.getItemId(position - LEADING_ROWS)
        /**
         * IGNORE_ITEM_VIEW_TYPE keeps leading rows out of view recycling, so no extra type is
         * counted and the view type count stays the wrapped adapter's.
         */
        override fun getItemViewType(position: Int) = if (position < LEADING_ROWS) IGNORE_ITEM_VIEW_TYPE else choices.getItemViewType(position - LEADING_ROWS)
        override fun getViewTypeCount() = choices.viewTypeCount
        override fun hasStableIds() = choices.hasStableIds()
        override fun areAllItemsEnabled() = false
        /**
         * Leading rows are disabled, so they can't be picked from the open list.
         */
        override fun isEnabled(position: Int) = position >= LEADING_ROWS
        /**
         * Changes in the wrapped adapter notify the spinner directly; the wrapper sends no
         * notifications of its own.
         */
        override fun registerDataSetObserver(observer: DataSetObserver) = choices.registerDataSetObserver(observer)
        override fun unregisterDataSetObserver(observer: DataSetObserver) = choices.unregisterDataSetObserver(observer)

        /**
         * A leading row always inflates a fresh, empty text view whose hint is the content
         * description, so the closed spinner shows the hint while nothing is chosen.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position >= LEADING_ROWS) choices.getView(position - LEADING_ROWS, convertView, parent)
            else (LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false) as TextView).apply { hint = this@AdvancedSpinner.contentDescription }

        /** The open list hands any row's view on for reuse, a leading row's too: a choice's row is made anew. */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position >= LEADING_ROWS) choices.getDropDownView(position - LEADING_ROWS, null, parent) else View(context)
    }

    private companion object {
        const val LEADING_ROWS = 2
    }
}
