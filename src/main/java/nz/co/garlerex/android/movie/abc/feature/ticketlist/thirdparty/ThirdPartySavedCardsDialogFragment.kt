/*
 * Shows a bottom sheet that lists a ticket's saved third-party cards, lets the user pick one or
 * ask to add a new one, and forwards those actions to a view model. newInstance packs the
 * parameters into the arguments as Gson JSON, and onCreate unpacks them into fields. onCreateView
 * then hands them to the view model before subscribing to its streams. Those streams drive the
 * card list, the add-card button state, error display, dismissal and the add-card request, which
 * goes to the target fragment set in newInstance. Dragging and layout changes both push the sheet
 * back to the expanded state.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import androidx.lifecycle.ViewModel
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.DialogThirdPartySavedCardsBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.ticketlist.ThirdPartySavedCardDialogListener
import nz.co.garlerex.android.movie.abc.feature.ticketlist.ThirdPartySavedCardViewData
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.onBottomSheetShow

class ThirdPartySavedCardsDialogFragment : BottomSheetDialogFragment(), ThirdPartySavedCardSelectedListener {

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    @Inject
    private lateinit var errorPresenter: IErrorPresenter

    /**
     * Injection runs during construction, so uiFlowSettings and errorPresenter are set before
     * onCreate reads the theme.
     */
    init {
        Injection.getInjector().injectMembers(this)
    }

    companion object {

        private const val KEY_THIRD_PARTY_SAVED_CARDS_PARAMS = "KEY_THIRD_PARTY_SAVED_CARDS_PARAMS"

        fun newInstance(
            params: ThirdPartySavedCardsParams,
            listener: ThirdPartySavedCardDialogListener
        ): ThirdPartySavedCardsDialogFragment =
            ThirdPartySavedCardsDialogFragment().apply {
                arguments = Bundle().apply {
                    // The params are stored as a JSON string, and onCreate parses them back into
                    // the same ThirdPartySavedCardsParams class.
                    putString(KEY_THIRD_PARTY_SAVED_CARDS_PARAMS, Gson().toJson(params))
                }
                // The listener fragment is the target, which the fragment manager gives back to a
                // dialog it recreates.
                setTargetFragment(listener as Fragment, 0)
            }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    private lateinit var viewModel: ThirdPartySavedCardsViewModel
    /**
     * The target fragment is read on each access rather than held, so the cast fails if no target
     * fragment was set.
     */
    private val listener get() = targetFragment as ThirdPartySavedCardDialogListener
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var ticketName: String
    private lateinit var ticketTypeCode: String
    private var loyaltyRecognitionId: String? = null
    private lateinit var savedCards: List<ThirdPartySavedCardViewData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null theme leaves the default dialog style, and exhaustive makes every Theme value
        // need a branch.
        when (uiFlowSettings.theme) {
            Theme.LIGHT -> setStyle(DialogFragment.STYLE_NORMAL, R.style.Light_AlertDialog)
            Theme.DARK -> setStyle(DialogFragment.STYLE_NORMAL, R.style.Dark_AlertDialog)
            null -> Unit
        }.exhaustive
        // The fragment must be built through newInstance: without arguments the lateinit fields
        // stay unset, and onCreateView fails when it reads ticketName.
        arguments?.let {
            val params =
                it.getString(KEY_THIRD_PARTY_SAVED_CARDS_PARAMS)?.let {
                    Gson().fromJson(
                        it,
                        ThirdPartySavedCardsParams::class.java
                    )
                }
                    ?: throw IllegalStateException("params is null")
            ticketName = params.ticketName
            ticketTypeCode = params.ticketTypeCode
            loyaltyRecognitionId = params.loyaltyRecognitionId
            savedCards = params.savedCards
        }

        // A factory failure is logged, then rethrown as a RuntimeException that names the view
        // model class.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory)
                .get(ThirdPartySavedCardsViewModel::class.java as Class<ViewModel>) as ThirdPartySavedCardsViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${ThirdPartySavedCardsViewModel::class.java}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogThirdPartySavedCardsBinding.inflate(inflater)
        binding.tvTicketName.text = ticketName

        // The adapter reports taps through this fragment's select, which passes the card number to
        // the view model.
        val adapter = ThirdPartySavedCardsAdapter(this)

        binding.rvSavedCards.adapter = adapter
        binding.tvAddCard.setOnClickListener { viewModel.addNewCard() }
        binding.imgClose.setOnClickListener { dismiss() }

        // The view model gets the unpacked arguments before any of its streams is subscribed.
        viewModel.initialise(savedCards, ticketTypeCode, loyaltyRecognitionId)

        viewModel.getDismiss()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) },
                onNext = { dismiss() })
            .addTo(disposables)

        // The sheet does not open the add-card dialog itself; it asks the target listener to do
        // so, passing the same ticket data.
        viewModel.getAddNewCard()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) },
                onNext = { listener.openThirdPartyAddCardDialog(ticketName, ticketTypeCode, loyaltyRecognitionId) })
            .addTo(disposables)

        // Only the card number and validating flag reach the list. If any card is validating,
        // every row becomes unclickable: with two cards, one of them validating, neither can be
        // tapped.
        viewModel.getSavedCards()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) },
                onNext = {
                    val items = it.map {
                        ThirdPartySavedCardListItem(
                            cardNumber = it.cardNumber,
                            isValidating = it.isValidating
                        )
                    }
                    adapter.setIsClickable(!items.any { it.isValidating })
                    adapter.setItems(items)
                })
            .addTo(disposables)

        viewModel.getErrors()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { errorPresenter.showError(it) }
            )
            .addTo(disposables)

        // The view model alone decides whether the add-card button is enabled.
        viewModel.getAddNewCardEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { binding.tvAddCard.isEnabled = it }
            )
            .addTo(disposables)

        setBottomSheetBehavior()

        // Clears the window's default background so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        binding.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            // Keep the sheet fully expanded whenever the layout changes.
            if (this::bottomSheetBehavior.isInitialized) {
                // Layout changes can arrive before the show callback stores the behavior, so the
                // isInitialized check avoids reading the unset lateinit field.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends all five view-model subscriptions when the view goes, so their callbacks no longer
        // touch the old binding.
        disposables.dispose()
    }

    /**
     * Called by the adapter for a tapped card.
     */
    override fun select(cardNumber: String) {
        viewModel.submit(cardNumber)
    }

    private fun setBottomSheetBehavior() {
        // The peek height is set to the sheet's full height, so even the collapsed state shows the
        // whole sheet.
        onBottomSheetShow { bottomSheet, behavior ->
            behavior.peekHeight = bottomSheet.height
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any drag is reset to expanded at once, so the user cannot swipe the sheet
                    // down. The close button and the view model's dismiss stream both still close
                    // it.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })

            // The behavior is stored only here, once the sheet is shown, which is why the layout
            // listener checks whether it has been set.
            bottomSheetBehavior = behavior
        }
    }
}
