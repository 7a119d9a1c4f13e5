/*
 * Retries a failed load on tap: it shows the component's refresh spinner, then asks the view model
 * to load again.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components

import android.view.View

class RetryClickListener(private val owner: DataLoadingFailedConsumer): View.OnClickListener {
    override fun onClick(view: View?) {
        owner.component.swipeRefreshLayout?.isRefreshing = true
        owner.component.viewModel.loadData(false)
    }
}
