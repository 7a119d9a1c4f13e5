/*
 * Shows a bottom sheet where the user picks how many points to spend, with a view model driving
 * the input and its validation. Errors the view model emits go to the error presenter. A selected
 * amount is passed to the listener before the sheet closes. Params arrive through newInstance or
 * are restored from saved state in onCreate, which has to run before onCreateView uses the view
 * model. A layout listener tracks whether the keyboard is shown and switches the points field
 * between plain digits while editing and comma-grouped text otherwise.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.content.DialogInterface

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.Locale
import javax.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.DialogQantasPointsSliderBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsParams
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.hideKeyboard
import nz.co.garlerex.android.movie.abc.utils.onBottomSheetShow

class QantasPointsBottomDialogFragment : BottomSheetDialogFragment() {

    // region Properties
    private var params: QantasPointsParams? = null
    private lateinit var binding: DialogQantasPointsSliderBinding
    private lateinit var viewModel: QantasPointsViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    @Inject
    private lateinit var errorPresenter: IErrorPresenter
    private val disposables = CompositeDisposable()
    private lateinit var separatorTextWatcher: TextWatcher
    private var textWatcherAdded = false
    // endregion

    init {
        // Injection runs in the constructor, so errorPresenter is set before onCreateView
        // subscribes to the error streams.
        Injection.getInjector().injectMembers(this)
    }

    // region Listener
    companion object {

        const val QANTAS_PARAMS_KEY = "QANTAS_PARAMS_KEY"

        /**
         * Only this path sets the listener. onSaveInstanceState stores the params but not the
         * listener.
         */
        fun newInstance(params: QantasPointsParams, listener: QantasPointsDialogListener): QantasPointsBottomDialogFragment {
            val fragment = QantasPointsBottomDialogFragment()
            fragment.params = params
            fragment.listener = listener
            return fragment


        }
    }

    private var listener: QantasPointsDialogListener? = null
    // endregion


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Light)
        // Saved params are read only when newInstance did not supply them, for example after the
        // system recreates the fragment. Without params, viewModel.init is not called.
        if (params == null && savedInstanceState != null) {
            params = savedInstanceState.getParcelable(QANTAS_PARAMS_KEY)
        }
        viewModel = ViewModelProvider(this, ViewModelUtils.viewModelFactory).get(QantasPointsViewModel::class.java as Class<ViewModel>) as QantasPointsViewModel

        params?.let {
            viewModel.init(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogQantasPointsSliderBinding.inflate(activity?.layoutInflater!!, container, false)
        separatorTextWatcher = NumberTextWatcherForThousand(binding.etCurrentPoints)
        binding.viewModel = viewModel

        viewModel.pointsMoreThanMaxError.subscribe(
                {
                    errorPresenter.showError(R.string.qantas_points_input_exceed_maximum_error, it)
                }
        ).addTo(disposables)

        viewModel.pointsLessThanMinError.subscribe(
                {
                    errorPresenter.showError(R.string.qantas_points_input_below_minimum_error, it)
                }
        ).addTo(disposables)

        viewModel.pointsInvalidFormatError.subscribe(
                {
                    errorPresenter.showError(R.string.qantas_points_slider_invalid_input)
                }
        ).addTo(disposables)

        // Delivered on the main thread because the listener call and dismiss touch the UI. The
        // listener is cleared before dismiss, so onDismiss does not also report a dismissal after
        // completion.
        viewModel.selectedCents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            listener?.onComplete(it)
                            listener = null
                            dismiss()
                        }
                )
                .addTo(disposables)

        viewModel.stopSliding.subscribe(
                { hideKeyboard() }
        ).addTo(disposables)

        binding.dialogBackground.setOnClickListener({ dismiss() })

        // A transparent window lets the layout draw its own backdrop. ADJUST_RESIZE shrinks the
        // window for the keyboard, and STATE_HIDDEN keeps the keyboard closed when the sheet
        // appears.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // Peek height equals the sheet's height, so the collapsed state shows the whole sheet. Any
        // drag snaps back to expanded, so the sheet can't be pulled down.
        onBottomSheetShow { bottomSheet, behavior ->
            behavior.peekHeight = bottomSheet.height
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }


                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
            // Kept for the layout listener, which may run before this callback and so checks
            // isInitialized first.
            bottomSheetBehavior = behavior
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.root.getWindowVisibleDisplayFrame(r)
            // Keyboard height is the part of the root view below the visible frame. With a 2000 px
            // screen and a frame bottom of 1200, 800 exceeds 400 and counts as open; a bottom of
            // 1900 gives 100 and counts as closed.
            val screenHeight = binding.root.rootView.height
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight * 0.20) {
                // keyboard is opened
                if (::bottomSheetBehavior.isInitialized) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // When the keyboard opens the separator watcher is removed and commas are stripped
                // once, so the user edits plain digits. The flag stops the watcher being added or
                // removed twice, and later layout passes leave the text and caret alone.
                if (textWatcherAdded) {
                    textWatcherAdded = false
                    binding.etCurrentPoints.removeTextChangedListener(separatorTextWatcher)
                    var plainStr = binding.etCurrentPoints.text.toString().replace(",", "")
                    binding.etCurrentPoints.setText(plainStr)
                    binding.etCurrentPoints.setSelection(plainStr.length)
                }
            } else {
                //keyboard is closed
                binding.etCurrentPoints.clearFocus()
                // On close the field is regrouped, so 25000 shows as 25,000. Text that isn't a
                // Long is left unchanged.
                var currentPoints = binding.etCurrentPoints.text.toString().replace(",", "").toLongOrNull()
                if (currentPoints != null) {
                    var formattedString = String.format(Locale.US, "%,d", currentPoints)
                    binding.etCurrentPoints.setText(formattedString)
                }
                // The watcher is added back only once, so later edits stay grouped until the
                // keyboard opens again.
                if (!textWatcherAdded) {
                    textWatcherAdded = true
                    binding.etCurrentPoints.addTextChangedListener(separatorTextWatcher)
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // The subscriptions are made in onCreateView, so clearing them here stops them reaching a
        // destroyed binding and avoids duplicates if the view is recreated. clear keeps the
        // container usable.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports any close that did not come through a selected amount, such as a tap on the
        // background.
        listener?.onDismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when the fragment is recreated.
        outState.putParcelable(QANTAS_PARAMS_KEY, params)
    }
}
