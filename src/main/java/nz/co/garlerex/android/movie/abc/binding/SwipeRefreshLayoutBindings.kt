/*
 * Two binding adapters make refreshing two-way. One pushes the bound value onto the layout. The
 * other's pull listener runs the optional onRefresh callback, then fires the inverse listener so
 * the binding reads the new state back.
 */
package nz.co.garlerex.android.movie.abc.binding

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Two-way binding of a SwipeRefreshLayout's refreshing state.
 */
object SwipeRefreshLayoutBindings {

    @JvmStatic
    @BindingAdapter("refreshing")
    fun onRefreshListener(view: SwipeRefreshLayout, refreshing: Boolean) {
        // An equal value is not written again, so a state that is read back and rebound leaves the
        // view alone.
        if (view.isRefreshing != refreshing) {
            view.isRefreshing = refreshing
        }
    }

    /**
     * A pull calls [listener] and then tells the binding that the refreshing state has changed.
     */
    @JvmStatic
    @BindingAdapter(value = ["onRefresh", "refreshingAttrChanged"], requireAll = false)
    fun onRefreshListener(view: SwipeRefreshLayout, listener: SwipeRefreshLayout.OnRefreshListener?, refreshingAttrChanged: InverseBindingListener?) {
        view.setOnRefreshListener {
            listener?.onRefresh()
            refreshingAttrChanged?.onChange()
        }
    }
}
