/*
 * Shows a list of territories from a view model, lets the user pick one and save it, and can block
 * leaving the screen while the view model says so. The view model is built in onCreate, and the
 * binding and adapter in onCreateView. Subscriptions are made in onStart and disposed in onStop.
 * The territories stream fills the adapter, errors show as toasts, showDismiss sets the canDismiss
 * flag and the home buttons, and dismissed leaves the screen.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory.view

import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils.provideUncachedViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentTerritorySelectionBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewModel
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

import timber.log.Timber

class TerritorySelectionFragment : VistaContentFragment(), TerritorySelectionListListerner {

    private lateinit var viewModel: TerritorySelectionViewModel
    private lateinit var binding: FragmentTerritorySelectionBinding
    private lateinit var adatper: TerritorySelectionAdapter
    private lateinit var disposables: CompositeDisposable

    /**
     * Guards back and toolbar item handling; it starts true so navigation works until showDismiss
     * emits false.
     */
    private var canDismiss = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any failure is logged and rethrown as a RuntimeException, so the fragment never
        // continues without a view model.
        viewModel = try {
            provideUncachedViewModel<TerritorySelectionViewModel>()
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: " + TerritorySelectionViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTerritorySelectionBinding.inflate(inflater, container, false)
        adatper = TerritorySelectionAdapter(this)

        binding.territoryList.layoutManager = LinearLayoutManager(context)
        binding.territoryList.adapter = adatper

        return binding.root
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the item, so the base handling does not run while dismissal is
        // blocked.
        if (!canDismiss) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed(): Boolean {
        if (!canDismiss) {
            return true
        }
        // When hosted by TerritorySelectionActivity, back closes that whole activity; in any other
        // host it falls through to the base handling.
        return if (activity is TerritorySelectionActivity) {
            activity?.finish()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        val toolBar = activity as AppCompatActivity
        toolBar.setupActionBar(binding.actionBar.toolbar)
        binding.actionBar.toolbar.setTitle(R.string.country_selection_title)
        // A fresh container is made on each start because the one disposed in onStop would
        // immediately dispose anything added to it.
        disposables = CompositeDisposable()

        binding.saveButton.setOnClickListener {
            viewModel.save()
        }

        // Results are moved to the main thread before the adapter and views are touched.
        disposables += viewModel.territories
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { list ->
                adatper.submitList(list)
            })

        disposables += viewModel.error
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { error ->
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            })

        // canDismiss copies each emitted value, and the home and up buttons are enabled only when
        // the value is false.
        disposables += viewModel.showDismiss
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { showDismiss ->
                activity?.actionBar?.setDisplayHomeAsUpEnabled(!showDismiss)
                activity?.actionBar?.setDisplayShowHomeEnabled(!showDismiss)
                canDismiss = showDismiss
            })

        // Added to disposables, so this subscription is part of the container created
        // above.
        disposables += viewModel.dismissed
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                val activity = activity
                if (activity is MainActivity) {
                    // Inside MainActivity the fragment leaves by popping the back stack.
                    activity.popBackStack()
                } else {
                    // The flag is forced true first, or onBackPressed would return early and
                    // swallow the dismissal.
                    canDismiss = true
                    onBackPressed()
                }
            })
    }

    /**
     * Called by the adapter with the tapped row's id; the displayed list changes only through the
     * territories stream.
     */
    override fun onTerritorySelected(id: String) {
        viewModel.selectTerritory(id)
    }

    override fun onStop() {
        // Disposing here pairs with subscribing in onStart, so no emission reaches the views while
        // the fragment is stopped.
        disposables.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
