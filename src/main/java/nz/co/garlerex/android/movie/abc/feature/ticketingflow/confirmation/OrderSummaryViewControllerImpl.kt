/*
 * Connects an order summary view model to the data-binding fields, list adapter and event subjects
 * of an order summary drawer. The host calls initialize, which drops any earlier subscription,
 * reads theme colours, subscribes to model.state and shows the loading indicator. Each state goes
 * through analyzeState, which picks between loading, a list refresh, a checkout outcome or an
 * error. Button handlers update the model, restyle the pickup and delivery controls and emit
 * onAnyButtonClick. Three private flags (requestCheckout, saveComment, concessionsValidated) carry
 * context between these calls, and cleanup saves the comment unless initialize suppressed it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import io.reactivex.rxkotlin.plusAssign
import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The init block runs after all field initializers, so initView sees accentColor still at 0 and
 * sets both option text colours to 0 until a button handler or refresh sets them again.
 */
class OrderSummaryViewControllerImpl @Inject constructor(val model: OrderSummaryViewModel, val dataBuilder: OrderSummaryViewDataBuilder, val stringResources: StringResources) : OrderSummaryViewController {
    override val currentError = PublishSubject.create<Throwable>()
    override val reducedButtonText = ObservableField<String>()
    override val reducedButtonVisibility = ObservableInt()
    override val pickupButtonBackgroundResource = ObservableBackground()
    override val deliveryButtonBackgroundResource = ObservableBackground()
    override val deliveryOptionButtonsVisibility = ObservableInt()
    override val deliveryButtonTextColor = ObservableInt()
    override val pickupButtonTextColor = ObservableInt()
    override val continueButtonText = ObservableField<Spanned>()
    /**
     * Passes the model's own stream through unchanged, so subscribers see the model's edit
     * requests directly.
     */
    override val editRequest = model.editRequest
    override val checkoutRequested = PublishSubject.create<Boolean>()
    override val checkoutVisibility = ObservableInt()
    override val loadingVisibility = ObservableInt()
    override val adapter: OrderSummaryAdapter
    override var commentText = ObservableField<String>()
    override var deliveryMessage  = ObservableField<String>()
    override val drawerCloseRequest = PublishSubject.create<Boolean>()
    override var checkoutButtonEnabled = ObservableBoolean()
    override var checkoutAreaBackground  = ObservableBackground()
    override var otherButtonsEnabled = ObservableBoolean()
    override val onAnyButtonClick = PublishSubject.create<Boolean>()
    override val checkoutButtonPressed = PublishSubject.create<Boolean>()
    override val lockRequested = PublishSubject.create<Boolean>()
    override var bookingFeeMessage = ObservableField<CharSequence>()
    override var bookingFeeMessageVisibility = ObservableInt()
    /**
     * These hold resolved colour values and stay 0 until initialize receives a non-null context.
     */
    private var whiteColor = 0
    private var accentColor = 0
    private val recyclerBin = CompositeDisposable()
    /**
     * This holds a resource id, not a colour value. It starts as transparent and is replaced in
     * initialize by whatever the theme's bottom background attribute points to.
     */
    private var colorStandard = android.R.color.transparent
    private var colorTransparent = android.R.color.transparent
    /**
     * Set by onCheckoutButtonClick and reset to false only in the ERROR branch of analyzeState.
     */
    private var requestCheckout = false
    /**
     * A one-shot switch: when false, the next cleanup skips saving the comment and turns it back
     * to true.
     */
    private var saveComment = true
    /**
     * Set by a VALIDATED state and never reset here. Until it is set, list refreshes leave the
     * loading indicator showing.
     */
    private var concessionsValidated = false

    init {
        initView()
        // The first list is built with false as the third argument. Later refreshes pass whether a
        // delivery message has been set.
        adapter = OrderSummaryAdapter(dataBuilder.buildList(model, stringResources, false), this)
    }

    private fun analyzeState(orderSummaryState: OrderSummaryViewModel.OrderSummaryState) {
        when (orderSummaryState) {
            OrderSummaryViewModel.OrderSummaryState.PROCESSING -> showLoading()
            OrderSummaryViewModel.OrderSummaryState.COMPLETED -> {
                // The checkout flag set by onCheckoutButtonClick decides whether COMPLETED means
                // the checkout result or just fresh data for the list.
                if (requestCheckout) {
                    checkoutRequested.onNext(true)
                } else {
                    updateAdapter()
                }
            }
            OrderSummaryViewModel.OrderSummaryState.VALIDATED -> concessionsValidated = true

            // ERROR after a checkout request unlocks the sheet. Without one it is reported as
            // an error, which also stops the loading indicator.
            OrderSummaryViewModel.OrderSummaryState.ERROR -> {
                if (requestCheckout) {
                    requestCheckout = false
                    lockRequested.onNext(false)
                } else {
                    handleError(Throwable())
                }
            }
            OrderSummaryViewModel.OrderSummaryState.IDLE -> {}
        }
    }

    /**
     * Returns the resource id the theme attribute refers to, not a resolved colour. If the
     * attribute is not a resource reference, it falls back to transparent. The TypedArray must be
     * recycled after reading.
     */
    private fun getBackgroundColorFromAttribute(attr: Int, context: Context): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(attr))
        val backgroundColor = typedArray.getResourceId(0, android.R.color.transparent)
        typedArray.recycle()
        return backgroundColor
    }

    private fun handleError(error: Throwable) {
        stopLoading()
        currentError.onNext(error)
    }

    /**
     * Called from init, before any context is known, so it can only use the default colours.
     */
    private fun initView() {
        pickupButtonTextColor.set(accentColor)
        deliveryButtonTextColor.set(accentColor)
        updateButtons()
    }

    /**
     * The chosen option gets the theme's filled background and white text, while the other keeps
     * the outlined drawable and accent text. The compact button is hidden so both options are
     * shown.
     */
    private fun setDeliverySelected(context: Context) {
        deliveryButtonBackgroundResource.setColorResource(getBackgroundColorFromAttribute(R.attr.buttonBackgroundColor, context))
        pickupButtonBackgroundResource.setDrawableResource(R.drawable.pickup_delivery_button)
        reducedButtonVisibility.set(View.GONE)
        deliveryOptionButtonsVisibility.set(View.VISIBLE)
        pickupButtonTextColor.set(accentColor)
        deliveryButtonTextColor.set(whiteColor)
    }

    /**
     * Mirrors setDeliverySelected with the roles of pickup and delivery swapped.
     */
    private fun setPickupSelected(context: Context) {
        pickupButtonBackgroundResource.setColorResource(getBackgroundColorFromAttribute(R.attr.buttonBackgroundColor, context))
        deliveryButtonBackgroundResource.setDrawableResource(R.drawable.pickup_delivery_button)
        reducedButtonVisibility.set(View.GONE)
        deliveryOptionButtonsVisibility.set(View.VISIBLE)
        pickupButtonTextColor.set(whiteColor)
        deliveryButtonTextColor.set(accentColor)
    }

    /**
     * INVISIBLE, not GONE, keeps the checkout button's space so the layout does not shift while
     * loading.
     */
    private fun showLoading() {
        otherButtonsEnabled.set(false)
        checkoutVisibility.set(View.INVISIBLE)
        loadingVisibility.set(View.VISIBLE)
    }

    private fun stopLoading() {
        otherButtonsEnabled.set(true)
        checkoutVisibility.set(View.VISIBLE)
        loadingVisibility.set(View.INVISIBLE)
    }

    private fun updateAdapter() {
        // The loading indicator stays up until a VALIDATED state has been seen. After that, every
        // COMPLETED refresh hides it.
        if (concessionsValidated) {
            stopLoading()
        }
        val concessions = model.concessions
        val noConcessionItems = concessions.all { it.concessions.isEmpty() }
        // all returns true on an empty list. With no concession groups and no tickets, the order
        // counts as empty, so the drawer is asked to close and the list is not rebuilt.
        if (noConcessionItems && model.tickets.isEmpty()) {
            drawerCloseRequest.onNext(true)
        }else{
            // The message is set before the list is built so the flag passed to buildList is
            // current. deliveryMessage only ever gets set, so a message stays after its
            // DELIVERY_ONLY group disappears.
            setDeliveryMessage()
            adapter.update(dataBuilder.buildList(model, stringResources, !deliveryMessage.get().isNullOrEmpty()))

            updateButtons()

        commentText.set(model.commentText)
        bookingFeeMessage.set(model.bookingFeeMessage)
        // A null booking fee message removes its view. A non-null one, even if empty, shows it.
        bookingFeeMessageVisibility.set(if (model.bookingFeeMessage == null) View.GONE else View.VISIBLE)
        }
    }



    /**
     * Recomputes the delivery controls, checkout state and button label from the model. For
     * example, a title other than the food-and-drink one, with some concessions and PICKUP
     * selected, shows only the compact button with the pickup title. A title equal to that string
     * hides both controls whatever the selection.
     */
    private fun updateButtons() {
        var noConcessionItems: Boolean
        if (model.title != stringResources.getString(R.string.food_and_drink_order)) {
            val concessions = model.concessions
            noConcessionItems = concessions.all{ it.concessions.isEmpty() }
            if (noConcessionItems || model.selectedState == DeliveryOption.FORCED) {
                reducedButtonVisibility.set(View.GONE)
                deliveryOptionButtonsVisibility.set(View.GONE)
            } else if (model.selectedState == DeliveryOption.PICKUP) {
                reducedButtonVisibility.set(View.VISIBLE)
                reducedButtonText.set(stringResources.getString(R.string.concession_pickup_items_title))
                deliveryOptionButtonsVisibility.set(View.GONE)
            } else if (model.selectedState == DeliveryOption.DELIVERY) {
                reducedButtonVisibility.set(View.VISIBLE)
                reducedButtonText.set(stringResources.getString(R.string.concession_deliver_items_title))
                deliveryOptionButtonsVisibility.set(View.GONE)
            } else {
                pickupButtonBackgroundResource.setDrawableResource(R.drawable.pickup_delivery_button)
                deliveryButtonBackgroundResource.setDrawableResource(R.drawable.pickup_delivery_button)
                deliveryOptionButtonsVisibility.set(View.VISIBLE)
                reducedButtonVisibility.set(View.GONE)
                pickupButtonTextColor.set(accentColor)
                deliveryButtonTextColor.set(accentColor)
            }
        } else {
            reducedButtonVisibility.set(View.GONE)
            deliveryOptionButtonsVisibility.set(View.GONE)
        }
        // Checkout is disabled only while no delivery option has been chosen. FORCED, PICKUP and
        // DELIVERY all enable it.
        if (model.selectedState == DeliveryOption.UNKNOWN) {
            checkoutButtonEnabled.set(false)
        } else {
            checkoutButtonEnabled.set(true)
        }
        // When neither delivery control is shown, the checkout area drops its background so no
        // empty band remains.
        if (reducedButtonVisibility.get() == View.GONE && deliveryOptionButtonsVisibility.get() == View.GONE) {
            checkoutAreaBackground.setColorResource(colorTransparent)
        } else {
            checkoutAreaBackground.setColorResource(colorStandard)
        }
        val nextActionTitle = if (model.nextActionTitle == OrderSummaryViewModel.OrderSummaryNextActionTitle.CONTINUE) {
            stringResources.getString(R.string.label_continue)
        } else {
            stringResources.getString(R.string.order_summary_checkout_button_label)
        }
        // For example, a checkout label of "Checkout" and a total of 20.00 become a bold
        // "Checkout" followed by " 20.00".
        continueButtonText.set(Html.fromHtml("<b>$nextActionTitle</b> ${model.total}"))
    }

    /**
     * Subscriptions are cleared first so no state callback runs against a model that is being
     * cleaned up.
     */
    override fun cleanup() {
        recyclerBin.clear()
        if (saveComment) {
            model.updateComment(commentText.get() ?: "")
        } else {
            saveComment = true
        }
        model.cleanup()
    }

    /**
     * saveComment is cleared first so the cleanup below does not overwrite the model's comment
     * with stale text from the previous session. With a null context, the colours keep their
     * earlier values.
     */
    override fun initialize(context: Context?) {
        saveComment = false
        cleanup()
        if (context != null) {
            whiteColor = context.getResources().getColor(R.color.white)
            accentColor = context.getResources().getColor(R.color.accent)
            colorStandard = getBackgroundColorFromAttribute(R.attr.general_bottom_background_color, context)
        }
        // The subscription goes into recyclerBin so the next cleanup or initialize disposes it.
        // Errors from the stream take the same path as ERROR states without a checkout.
        model.state.subscribe({ orderSummaryState: OrderSummaryViewModel.OrderSummaryState -> analyzeState(orderSummaryState) }, {error -> handleError (error)})
                .let { recyclerBin += it }
        // The indicator stays visible until a COMPLETED update follows a VALIDATED state, or
        // until an error arrives.
        showLoading()
        // The callback passed here and to checkOut only asks the drawer to close.
        model.initialize{drawerCloseRequest.onNext(true)}
    }

    override fun onCheckoutButtonClick() {
        // This must be set before checkOut, so the resulting COMPLETED and ERROR states are
        // handled as checkout outcomes.
        requestCheckout = true
        checkoutButtonPressed.onNext(true)
        // A null comment is sent as an empty string.
        model.checkOut(commentText.get() ?: ""){drawerCloseRequest.onNext(true)}
        onAnyButtonClick.onNext(true)
    }

    override fun onCollapseDrawerClick() {
        drawerCloseRequest.onNext(true)
    }

    /**
     * Opens the compact button back into the option pair, highlighting the current choice. If
     * there is no plain pickup or delivery choice, the full layout is recomputed.
     */
    override fun onCompactDeliveryButtonClick(c: Context) {
        if (model.selectedState == DeliveryOption.DELIVERY) {
            setDeliverySelected(c)
        } else if (model.selectedState == DeliveryOption.PICKUP) {
            setPickupSelected(c)
        } else {
            updateButtons()
        }
        onAnyButtonClick.onNext(true)
    }

    override fun onDeliveryButtonClick(c: Context) {
        // This handler does not save the comment, unlike onPickupButtonClick.
        model.selectDeliveryOption(DeliveryOption.DELIVERY)
        setDeliverySelected(c)
        onAnyButtonClick.onNext(true)
    }

    /**
     * The comment is saved first, even when empty, so the edit does not lose it. The loading
     * indicator then stays until a COMPLETED state follows validation, or an error arrives.
     */
    override fun onEditConcessionClick(concession: OrderSummaryRowModelConcession) {
        model.updateComment(commentText.get() ?: "")
        model.editConcession(concession.concession.concessionId)
        onAnyButtonClick.onNext(true)
        showLoading()
    }

    override fun onPickupButtonClick(c: Context) {
        val comment = commentText.get()
        // Only a non-empty comment is saved here, so an empty text field leaves the model's
        // comment unchanged.
        if (comment != null && comment != "") {
            model.updateComment(comment)
        }
        model.selectDeliveryOption(DeliveryOption.PICKUP)
        setPickupSelected(c)
        onAnyButtonClick.onNext(true)
    }

    /**
     * Takes the message of the first DELIVERY_ONLY group. The return inside the inline forEach
     * leaves the whole function, so later groups are not checked.
     */
    private fun setDeliveryMessage(){
        model.concessions.forEach {
            if (it.groupType == OrderSummaryViewModel.OrderSummaryConcessionGroupType.DELIVERY_ONLY){
                deliveryMessage.set(it.message)
                return
            }
        }
    }
}
