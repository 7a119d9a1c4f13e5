/*
 * Bottom sheet listing cinemas in site groups, with a search box; it closes on the view model's
 * dismiss event. onViewCreated gets the view model and wires the list and the search field. It
 * then subscribes to four streams on the main thread (site groups, loading, error, dismiss) and
 * only after that calls initialize. Taps come back from the adapter to onCinemaClicked, which
 * hands the cinema to the view model. All subscriptions share one CompositeDisposable that is
 * cleared with the view.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

/**
 * The sheet where the user picks the cinema the home page's watch-now sessions come from; it
 * closes once the choice is saved.
 */
class WatchNowCinemaPickerDialogFragment : BottomSheetDialogFragment(), WatchNowCinemaPickerListener {

    private lateinit var viewModel: WatchNowCinemaPickerViewModelImpl
    /**
     * Built with the fragment as its listener, so a tapped cinema row reaches onCinemaClicked
     * below.
     */
    private val adapter = WatchNowCinemaPickerAdapter(this)
    /**
     * Cleared rather than disposed in onDestroyView, so it can accept new subscriptions if the
     * view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_watch_now_cinema_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(WatchNowCinemaPickerViewModelImpl::class.java)
        ViewCompat.requireViewById<RecyclerView>(view, R.id.watchnow_cinemapicker_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WatchNowCinemaPickerDialogFragment.adapter
        }
        ViewCompat.requireViewById<EditText>(view, R.id.watchnow_cinemapicker_search).addTextChangedListener(object : TextWatcher {
            // Each edit sends the whole current text as the query; a null Editable becomes an
            // empty query.
            override fun afterTextChanged(text: Editable?) = viewModel.setSearchQuery(text?.toString() ?: "")
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        val loading = ViewCompat.requireViewById<View>(view, R.id.watchnow_cinemapicker_loading)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.watchnow_cinemapicker_error)
        val title = getString(R.string.home_page_watch_now_cinema_picker_title)

        // Each new list of site groups hides any error shown earlier and replaces every row.
        viewModel.getSiteGroupsView().observeOn(AndroidSchedulers.mainThread()).subscribe { siteGroups ->
            error.visibility = View.GONE
            // The title row comes first, then for each group its name row followed by its cinema
            // rows. Two groups with 2 and 3 cinemas give 1 + (1+2) + (1+3) = 8 rows.
            adapter.setItems(listOf<WatchNowCinemaPickerListItem>(WatchNowCinemaPickerListHeaderItem(title)) + siteGroups.flatMap { group ->
                listOf(WatchNowCinemaPickerSiteGroupHeaderItem(group.name)) + group.cinemas.map { WatchNowCinemaPickerCinemaItem(it) }
            })
        }.addTo(disposables)
        viewModel.isLoading().observeOn(AndroidSchedulers.mainThread()).subscribe {
            loading.visibility = if (it) View.VISIBLE else View.GONE
        }.addTo(disposables)
        // An error shows its text but leaves the current rows in place.
        viewModel.getError().observeOn(AndroidSchedulers.mainThread()).subscribe {
            error.text = it
            error.visibility = View.VISIBLE
        }.addTo(disposables)
        viewModel.getDismissEvent().observeOn(AndroidSchedulers.mainThread()).subscribe { dismiss() }.addTo(disposables)
        // Called only after every stream above has a subscriber.
        viewModel.initialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onCinemaClicked(item: WatchNowCinemaPickerCinemaItem) {
        viewModel.onCinemaClicked(item.cinema)
    }
}
