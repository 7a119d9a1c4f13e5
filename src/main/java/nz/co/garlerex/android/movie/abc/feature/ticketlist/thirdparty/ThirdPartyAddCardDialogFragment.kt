/*
 * Shows a bottom sheet where the user enters a card number for a ticket, passes it to a view model
 * for validation and updates the sheet from the view model's streams. newInstance stores the
 * parameters as JSON in the argument bundle. onCreate reads them back into the ticket fields and
 * gets the view model, and onCreateView then uses those fields. onCreateView wires the submit
 * triggers, subscribes on the main thread to the view model's validating, result, card-input,
 * error and dismiss streams, and calls initialise only after those subscriptions exist. All
 * subscriptions share one CompositeDisposable, which is disposed in onDestroyView.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import androidx.lifecycle.ViewModel
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.DialogThirdPartyAddCardBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.onBottomSheetShow
import timber.log.Timber

class ThirdPartyAddCardDialogFragment : BottomSheetDialogFragment() {
    private lateinit var viewModel: ThirdPartyAddCardViewModel
    private lateinit var ticketName: String
    private var loyaltyRecognitionId: String? = null
    private lateinit var ticketTypeCode: String

    @Inject
    private lateinit var errorPresenter: IErrorPresenter

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    init {
        // Injection runs at construction, so the @Inject fields are set before onCreate reads
        // uiFlowSettings.
        Injection.getInjector().injectMembers(this)
    }

    private val disposables = CompositeDisposable()
    /**
     * Starts as "", so combineLatest has a card value at once and the submit button stays disabled
     * until text is typed.
     */
    private val cardNumberSubject = BehaviorSubject.createDefault("")

    companion object {
        private const val KEY_THIRD_PARTY_ADD_CARD_PARAMS = "KEY_THIRD_PARTY_ADD_CARD_PARAMS"

        fun newInstance(params: ThirdPartyAddCardParams): ThirdPartyAddCardDialogFragment {
            return ThirdPartyAddCardDialogFragment().apply {
                arguments = Bundle().apply {
                    // Gson turns the params into a single string so the bundle can carry them.
                    // onCreate parses that string back.
                    putString(KEY_THIRD_PARTY_ADD_CARD_PARAMS, Gson().toJson(params))
                }
            }
        }
    }

    private fun setBottomSheetBehavior() {
        // Setting peekHeight to the root's height makes even the collapsed state show the whole
        // sheet.
        onBottomSheetShow { rootView, bottomSheetBehavior ->
            bottomSheetBehavior.peekHeight = rootView.height

            // keep the sheet expanded instead of letting it be dragged down
            bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any drag immediately snaps the sheet back to expanded, so it cannot be
                    // swiped away.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // noop
                }
            })
        }
    }

    private fun showKeyBoard(view: View) {
        // A zero delay still defers the call until after the current message, so the keyboard
        // request runs once the view has been posted.
        view.postDelayed({
            KeyboardUtils.showKeyboard(view)
        }, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = uiFlowSettings.theme
        // A null theme keeps the default dialog style. exhaustive makes the when cover every case.
        when (theme) {
            Theme.LIGHT -> setStyle(DialogFragment.STYLE_NORMAL, R.style.Light_AlertDialog)
            Theme.DARK -> setStyle(DialogFragment.STYLE_NORMAL, R.style.Dark_AlertDialog)
            null -> Unit
        }.exhaustive

        // The fragment must come from newInstance. ticketName and ticketTypeCode are lateinit and
        // are read in onCreateView.
        arguments?.let {
            val args = it.getString(KEY_THIRD_PARTY_ADD_CARD_PARAMS)
                ?: throw IllegalStateException("params is null")
            val params = Gson().fromJson(args, ThirdPartyAddCardParams::class.java)
            ticketName = params.ticketName
            ticketTypeCode = params.ticketTypeCode
            loyaltyRecognitionId = params.loyaltyRecognitionId
        }

        // Any factory failure is logged and rethrown with the class name, so the dialog never runs
        // without its view model.
        viewModel = try {
            ViewModelProviders.of(
                this,
                ViewModelUtils.viewModelFactory
            ).get(ThirdPartyAddCardViewModel::class.java as Class<ViewModel>) as ThirdPartyAddCardViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${ThirdPartyAddCardViewModel::class.java}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: DialogThirdPartyAddCardBinding = DialogThirdPartyAddCardBinding.inflate(inflater)

        // With resize mode, the keyboard shrinks the window instead of covering the sheet.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        showKeyBoard(binding.etCardNumber)

        with(binding) {
            tvTicketName.text = ticketName

            // Both the button and the IME Done action submit the field's current text.
            btnSubmit.setOnClickListener {
                viewModel.submit(binding.etCardNumber.text.toString())
            }

            binding.etCardNumber.setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                    viewModel.submit(binding.etCardNumber.text.toString())
                    // Returning true consumes Done. Other actions fall through to default
                    // handling.
                    true
                } else false
            }

            binding.etCardNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This also fires when cardNumberInput sets the text programmatically, so a
                    // prefilled number updates the button state too.
                    cardNumberSubject.onNext(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            imgClose.setOnClickListener { dismiss() }
        }

        // The button is enabled only when not validating and the text is non-empty. For example,
        // (false, "") leaves it disabled, (false, "1234") enables it and (true, "1234") disables
        // it again.
        Observables.combineLatest(viewModel.isValidating, cardNumberSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { (validating, cardNumber) ->
                binding.btnSubmit.isEnabled = !validating && cardNumber.isNotEmpty()
            })
            .addTo(disposables)

        // Btn Submit
        viewModel.isValidating.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                with(binding) {
                    // The label is blanked while the progress bar shows in its place.
                    btnSubmit.text = if (it) "" else getString(R.string.third_party_add_card)
                    pbValidating.visibility = if (it) View.VISIBLE else View.GONE

                    // Input is locked during validation so the submitted number cannot change
                    // mid-request.
                    binding.etCardNumber.isEnabled = !it
                    binding.root.isEnabled = !it
                }
            }).addTo(disposables)

        viewModel.cardValidationResult.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                when (it) {
                    // A successful validation closes the sheet.
                    ThirdPartyCardValidationResult.SUCCESS -> dismiss()
                    // A failure reopens the keyboard on the field so the user can retry.
                    ThirdPartyCardValidationResult.FAILED -> showKeyBoard(binding.etCardNumber)
                }.exhaustive
            }).addTo(disposables)

        // Card number input
        viewModel.cardNumberInput.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                binding.etCardNumber.setText(it)
            }).addTo(disposables)

        // Error handle
        viewModel.errors.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { msg ->
                errorPresenter.showError(msg)
            }).addTo(disposables)

        // Dismiss handle
        viewModel.dismiss.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { _ ->
                dismiss()
            }).addTo(disposables)

        // init view model data sources
        viewModel.initialise(ticketTypeCode, loyaltyRecognitionId)
        // This only registers a callback. The peek height and drag lock are applied when the sheet
        // is shown.
        setBottomSheetBehavior()
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing ends every subscription made in onCreateView, so none of them touch the
        // binding after the view is gone.
        disposables.dispose()
    }
}
