/*
 * Shows a grid of four help topics for one booking and keeps the grid items and the screen's view
 * model in step with taps. onCreate reads the booking id and configures the view model.
 * onViewCreated attaches the adapter and builds the items. Each span from onStart to onStop holds
 * one click subscription. A tap selects one topic and unselects the rest, or, on the item already
 * selected, returns all items to their initial state.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.base.BindingRecyclerViewAdapter
import nz.co.garlerex.android.movie.abc.databinding.FragmentGetHelpBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.plusAssign
import unnamed.toGetHelpTopic
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import nz.co.garlerex.android.movie.abc.models.HelpTopic

class GetHelpFragment : Fragment() {

    private lateinit var binding: FragmentGetHelpBinding
    private lateinit var getHelpViewModel: GetHelpViewModel
    /**
     * Item view models in grid order, indexed zero-based by selectItemByIndex.
     */
    private lateinit var getHelpGridViewModel: ArrayList<GetHelpGridItemViewModel>
    private val adapter = GetHelpGridAdapter()
    /**
     * One-based position of the selected item, with 0 meaning none; a click on this same position
     * clears the selection.
     */
    private var preSelectItemPos = 0
    private var disposables: CompositeDisposable? = null

    class GetHelpGridAdapter : BindingRecyclerViewAdapter<GetHelpGridItemViewModel>()

    companion object {
        private const val ARG_BOOKING_ID = "arg-booking-id"

        fun newInstance(bookingId: String) = GetHelpFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_BOOKING_ID, bookingId)
            }
        }
    }

    /**
     * The order of the add calls fixes each topic's grid position, and each item sets its own
     * state from the stored form during setup.
     */
    private fun initialize(adapter: GetHelpGridAdapter) {

        val foodOptions = Injection.getInjector().getInstance(GetHelpGridItemViewModel::class.java)
        foodOptions.setup(HelpTopic.FOOD_PROBLEM)

        val seatOptions = Injection.getInjector().getInstance(GetHelpGridItemViewModel::class.java)
        seatOptions.setup(HelpTopic.SEAT_PROBLEM)

        val iceOptions = Injection.getInjector().getInstance(GetHelpGridItemViewModel::class.java)
        iceOptions.setup(HelpTopic.EXTRA_ICE)

        val condimentOptions = Injection.getInjector().getInstance(GetHelpGridItemViewModel::class.java)
        condimentOptions.setup(HelpTopic.EXTRA_CONDIMENTS)

        getHelpGridViewModel = ArrayList<GetHelpGridItemViewModel>().apply {
            add(foodOptions)
            add(seatOptions)
            add(iceOptions)
            add(condimentOptions)
        }
        adapter.setItems(getHelpGridViewModel)
    }

    /**
     * @param index zero-based position of the grid item to select; the remembered
     * pre-selected position and the help topic use the one-based value.
     */
    private fun selectItemByIndex(index: Int) {

        // Only the chosen item writes its topic to the stored form, and UNSELECTED writes nothing,
        // so the loop's order does not matter.
        getHelpGridViewModel.forEachIndexed { pos, viewModel ->
            if (pos == index) {
                viewModel.updateState(GetHelpGridItemViewModel.SELECTED)
            } else {
                viewModel.updateState(GetHelpGridItemViewModel.UNSELECTED)
            }
        }

        //Update the give help UI
        getHelpViewModel.lastSelectedIndex = index
        // For example, index 1 gives 2, which is the value the next click is compared with.
        preSelectItemPos = index + 1
        getHelpViewModel.updateState(
            GetHelpViewModel.GetHelpState.STATE_SELECTED,
            preSelectItemPos.toGetHelpTopic()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bookingId = arguments?.getString(ARG_BOOKING_ID)

        if (bookingId == null) {
            activity?.finish()
        } else {
            getHelpViewModel =
                try {
                    // The interface class is cast to Class<ViewModel> for the factory lookup, and
                    // any failure is logged and rethrown.
                    @Suppress("UNCHECKED_CAST")
                    ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory)
                        .get(GetHelpViewModel::class.java as Class<ViewModel>) as GetHelpViewModel
                } catch (ex: Exception) {
                    Timber.e(ex)
                    throw RuntimeException("Can not instantiate view model: ${GetHelpViewModel::class.java}")
                }

            getHelpViewModel.apply {
                configure(bookingId)

                // Any emission, whatever its value, closes the hosting activity.
                visibilityChangedEvent.subscribe {
                    activity?.finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentGetHelpBinding>(
            inflater,
            R.layout.fragment_get_help,
            container,
            false
        ).apply {
            viewModel = getHelpViewModel
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // A new container is made on each start because the previous one was disposed in onStop.
        val newDisposables = CompositeDisposable()
        disposables = newDisposables
        // Each click first resets the screen to STATE_IDLE. With nothing selected, a click
        // emitting 3 selects index 2 and sets preSelectItemPos to 3; a second click emitting 3
        // clears the selection.
        newDisposables += adapter.getPositionClicked().subscribe { index ->
            getHelpViewModel.updateState(GetHelpViewModel.GetHelpState.STATE_IDLE)
            if (index != preSelectItemPos) {
                selectItemByIndex(index - 1)
            } else {
                // INITIAL also writes HelpTopic.UNAVAILABLE to the stored form and keeps the
                // user's comment.
                getHelpGridViewModel.forEach { viewModel ->
                    viewModel.updateState(GetHelpGridItemViewModel.INITIAL)
                }
                preSelectItemPos = 0
                getHelpViewModel.lastSelectedIndex = -1
            }

        }
    }

    override fun onStop() {
        super.onStop()
        // After a restart, a click on the item still shown as selected therefore selects it again
        // rather than clearing it.
        preSelectItemPos = 0
        disposables?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.helpMethods.adapter = adapter
        initialize(adapter)
    }
}
