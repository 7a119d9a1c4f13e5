/*
 * Shows a bottom sheet for editing a concession's smart modifier selection and returns the result
 * to the hosting activity. onCreate reads its inputs from the activity-scoped
 * SmartModifierInitState, which the caller must fill before the sheet is created, and passes them
 * to a fragment-scoped view model. onCreateView connects the view model's list, save and error
 * streams to the adapter, to the caller and to toasts. Row taps come back through the click
 * listener methods and are forwarded to the view model. Results go out through the activity-scoped
 * SmartModifierExistState subject: saving emits the view model's value and dismisses the sheet,
 * and cancelling emits Optional.None.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.databinding.FragmentSmartModifiersBinding
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.onBottomSheetShow
import timber.log.Timber

class SmartModifierFragment: BottomSheetDialogFragment(), SmartModifierClickListener {

    private lateinit var binding: FragmentSmartModifiersBinding
    /**
     * Copied from the init state in onCreate, defaulting to an empty list when none was given,
     * then passed to the view model.
     */
    private lateinit var selectedSmartModifiers: List<SelectedSmartModifier>

    /**
     * Holds the view-model subscriptions made in onCreateView; clearing it in onDestroyView lets a
     * recreated view subscribe again without keeping the old subscriptions alive.
     */
    private val disposables = CompositeDisposable()
    private lateinit var existState: SmartModifierExistState
    private lateinit var viewModel: SmartModifierViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both state holders are scoped to the activity, so the caller that prepares them and this
        // fragment share the same instances.
        val initState = ViewModelProviders.of(requireActivity()).get(SmartModifierInitState::class.java)
        existState = ViewModelProviders.of(requireActivity()).get(SmartModifierExistState::class.java)

        // The factory works with the base ViewModel type, so the casts are needed; any failure is
        // logged and rethrown as a RuntimeException, which aborts creation.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory)
                .get(SmartModifierViewModel::class.java as Class<ViewModel>) as SmartModifierViewModel
        } catch (ex: Exception) {
            Timber.e(ex)
            throw RuntimeException("Can not instantiate view model: ${SmartModifierViewModel::class.java}")
        }

        selectedSmartModifiers = initState.selectedSmartModifiers ?: listOf()
        // A missing cinemaId or concessionId throws, so the caller must set both before showing
        // the sheet.
        val cinemaId = initState.cinemaId ?: throw IllegalArgumentException("Invalid Argument : cinemaId")
        val concessionId = initState.concessionId ?: throw IllegalArgumentException("Invalid Argument : ConcessionId")

        viewModel.init(selectedSmartModifiers, concessionId, cinemaId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSmartModifiersBinding.inflate(inflater, container, false)

        val adapter = SmartModifierAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SmartModifierListDecoration())
        // Each emitted list replaces the adapter's rows.
        viewModel.selectedSmartModifiers
            .subscribeBy(
                onError = { Timber.d(it) },
                onNext = { adapter.setItems(it) })
            .addTo(disposables)

        // Hand the saved selection back to the caller and close the sheet
        viewModel.saveChangesEvent
            .subscribeBy(
                onError = { Timber.d(it) },
                onNext = {
                    existState.selectedSmartModifiers.onNext(it)
                    dismiss()
                })
            .addTo(disposables)

        // Each error value is shown as a short toast.
        viewModel.error
            .subscribeBy(
                onError = { Timber.d(it) },
                onNext = { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() })
            .addTo(disposables)
        binding.saveChanges.setOnClickListener { viewModel.saveChanges() }
        // Opens the sheet fully expanded instead of at its peek height.
        onBottomSheetShow { _, behavior -> behavior.state = BottomSheetBehavior.STATE_EXPANDED }
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing here stops emissions from reaching the adapter or binding of a destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Each row callback forwards the tapped row to the matching view model action.
     */
    override fun onExtraClick(item: SmartModifierViewData) {
        viewModel.toggleExtra(item)
    }

    override fun onRemoveClick(item: SmartModifierViewData) {
        viewModel.remove(item)
    }

    override fun onOnSideClick(item: SmartModifierViewData) {
        viewModel.toggleOnSide(item)
    }

    override fun onAddBackClick(item: SmartModifierViewData) {
        viewModel.addBack(item)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling reports that nothing was selected
        existState.selectedSmartModifiers.onNext(Optional.None)
        super.onCancel(dialog)
    }

    /**
     * Input written by the caller before the sheet is shown; every field is nullable and is
     * checked in onCreate.
     */
    class SmartModifierInitState: ViewModel() {
        var selectedSmartModifiers: List<SelectedSmartModifier>? = null
        var cinemaId: String? = null
        var concessionId: String? = null
    }

    /**
     * Result channel; a PublishSubject only delivers to subscribers that are already attached when
     * onNext is called.
     */
    class SmartModifierExistState: ViewModel() {
        val selectedSmartModifiers = PublishSubject.create<Optional<List<SelectedSmartModifier>>>()
    }

    companion object {
        const val TAG = "SMART_MODIFIERS_FRAGMENT"
    }
}
