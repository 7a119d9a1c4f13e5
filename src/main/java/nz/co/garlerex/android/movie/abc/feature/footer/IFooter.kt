package nz.co.garlerex.android.movie.abc.feature.footer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A page that puts its own buttons in the footer bar of its activity.
 */
interface IFooter {
    /** Inflates the footer's views; null leaves the footer empty. */
    fun getFooterContent(inflater: LayoutInflater): View?

    /** Called once the content is in the footer, to wire its buttons. */
    fun onCreateFooter(footer: ViewGroup)
}
