/*
 * Binds an order-summary screen layout to an OrderSummaryViewController, so that observable values
 * on the controller drive the text, visibility, enabled state, colours and backgrounds of the
 * buttons and labels, and clicks call back into the controller. setController and the per-field
 * change handlers only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes
 * and clears those bits under the object lock, re-reads just the controller properties whose bits
 * are set, re-registers listeners on them, and pushes the values to the views. Each of the fifteen
 * observables has its own bit, bit 15 stands for the controller itself and bit 16 forces every
 * block, which is what invalidateAll uses. Five click listeners, each tagged with an id from 1 to
 * 5, share one dispatch method that picks the controller action from that id.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;

/**
 * Implements the callback OnClickListener.Listener interface so that the five click listeners
 * built in the constructor can all send their clicks to _internalCallbackOnClick on this object.
 */
public class OrdersummaryMainLayoutBindingImpl extends OrdersummaryMainLayoutBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views that have an id but no bound expression to their slots in the bindings array,
     * so mapBindings can still find them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 10 to 12 lie above the bound views in slots 0 to 9, and 13 slots in total are
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ordersummary_listview, 10);
        sViewsWithIds.put(R.id.ordersummary_reduced, 11);
        sViewsWithIds.put(R.id.barrier, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public OrdersummaryMainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills a 13-element array with the bound
        // views and with the views listed in sViewsWithIds, and the private constructor then takes
        // its views from that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private OrdersummaryMainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 15 passed here is the count of observable slots this binding can register, matching
        // localFieldId values 0 to 14 in onFieldChange and the indexes given to
        // updateRegistration.
        super(bindingComponent, root, 15
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[9]
            );
        // Clears the tag mapBindings used to find each bound view, so views left with a null tag
        // here are the ones with bound expressions.
        this.bookingFee.setTag(null);
        // The root ConstraintLayout has no bound property of its own and is kept only in this
        // private field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderSummaryCheckOut.setTag(null);
        this.orderSummaryDefaultOptionButton.setTag(null);
        this.orderSummaryDefaultOptionTitle.setTag(null);
        this.orderSummaryDeliveryOptionsDelivery.setTag(null);
        this.orderSummaryDeliveryOptionsPickup.setTag(null);
        this.ordersummaryButtons.setTag(null);
        this.ordersummaryChevron.setTag(null);
        this.wizardBottomSpinner.setTag(null);
        // Links the root view back to this binding, so the binding can later be found from the
        // root view.
        setRootTag(root);
        // listeners
        mCallback19 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 4);
        // Ids 1 to 5 match the cases in _internalCallbackOnClick: 1 is the delivery button, 2 is
        // pickup, 3 is the default option button, 4 is the chevron and 5 is checkout, as the
        // setOnClick calls in executeBindings show.
        mCallback16 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        mCallback17 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 2);
        mCallback20 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 5);
        mCallback18 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 3);
        // Runs last so that the first pass sees the views and listeners above already set; it also
        // replaces the all-ones starting value of mDirtyFlags with bit 16.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR, because bit 16 (0x10000) is part of every mask
                // tested in executeBindings, so any bits it overwrites would be rebound anyway.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * Any set dirty bit counts as pending; there are no nested bindings to ask as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.controller is refused by returning false, and nothing is stored.
        if (BR.controller == variableId) {
            setController((nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The controller is stored before the lock is taken, and bit 15 (0x8000) is part of every
     * per-property mask, so swapping the controller re-reads all fifteen observables on the next
     * pass.
     */
    @Override
    public void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        // Tells listeners on this binding that the controller variable changed, then schedules the
        // rebind that applies it.
        notifyPropertyChanged(BR.controller);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateRegistration in executeBindings, so case n handles
     * the observable registered with index n; returning true marks the binding as needing a
     * rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Handlers are listed in a different order from the cases, so cases 13 and 14 point to
        // methods that appear in reverse order below; the bit each method sets is the one that
        // counts.
        switch (localFieldId) {
            case 0 :
                return onChangeControllerDeliveryButtonBackgroundResource((nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground) object, fieldId);
            case 1 :
                return onChangeControllerPickupButtonTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeControllerCheckoutVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeControllerContinueButtonText((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 4 :
                return onChangeControllerOtherButtonsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeControllerBookingFeeMessageVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeControllerCheckoutButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeControllerBookingFeeMessage((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 8 :
                return onChangeControllerReducedButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeControllerDeliveryOptionButtonsVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeControllerReducedButtonVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeControllerLoadingVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeControllerPickupButtonBackgroundResource((nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground) object, fieldId);
            case 13 :
                return onChangeControllerDeliveryButtonTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 14 :
                return onChangeControllerCheckoutAreaBackground((nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground) object, fieldId);
        }
        // An id with no registered observable is ignored and causes no rebind.
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets the bit; a notification for any specific property
     * id returns false and leaves the view unchanged.
     */
    private boolean onChangeControllerDeliveryButtonBackgroundResource(nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground ControllerDeliveryButtonBackgroundResource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each handler follows the same pattern with its own bit; for example, a change here sets 0x2,
     * and on the next pass only the 0x18002 block and the pickup text colour update run.
     */
    private boolean onChangeControllerPickupButtonTextColor(androidx.databinding.ObservableInt ControllerPickupButtonTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerCheckoutVisibility(androidx.databinding.ObservableInt ControllerCheckoutVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerContinueButtonText(androidx.databinding.ObservableField<android.text.Spanned> ControllerContinueButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerOtherButtonsEnabled(androidx.databinding.ObservableBoolean ControllerOtherButtonsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerBookingFeeMessageVisibility(androidx.databinding.ObservableInt ControllerBookingFeeMessageVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerCheckoutButtonEnabled(androidx.databinding.ObservableBoolean ControllerCheckoutButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerBookingFeeMessage(androidx.databinding.ObservableField<java.lang.CharSequence> ControllerBookingFeeMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerReducedButtonText(androidx.databinding.ObservableField<java.lang.String> ControllerReducedButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerDeliveryOptionButtonsVisibility(androidx.databinding.ObservableInt ControllerDeliveryOptionButtonsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerReducedButtonVisibility(androidx.databinding.ObservableInt ControllerReducedButtonVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerLoadingVisibility(androidx.databinding.ObservableInt ControllerLoadingVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12 (0x1000) belongs to the pickup background; its read block and view update both test
     * 0x19000, which is bit 16, bit 15 and bit 12.
     */
    private boolean onChangeControllerPickupButtonBackgroundResource(nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground ControllerPickupButtonBackgroundResource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 14 (0x4000); the read and the background update on ordersummaryButtons both test
     * 0x1c000.
     */
    private boolean onChangeControllerCheckoutAreaBackground(nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground ControllerCheckoutAreaBackground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 13 (0x2000), which is tested as part of 0x1a000 for both the read and the delivery
     * text colour.
     */
    private boolean onChangeControllerDeliveryButtonTextColor(androidx.databinding.ObservableInt ControllerDeliveryButtonTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags together under the lock means a change that arrives during
        // this pass sets fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when the controller or an observable is null:
        // visibility 0 is View.VISIBLE, colour 0 is fully transparent, booleans are false and text
        // is null.
        int controllerDeliveryOptionButtonsVisibilityInt = 0;
        int controllerPickupButtonTextColorInt = 0;
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground controllerPickupButtonBackgroundResource = null;
        androidx.databinding.ObservableField<android.text.Spanned> controllerContinueButtonText = null;
        java.lang.CharSequence controllerBookingFeeMessageGet = null;
        boolean controllerOtherButtonsEnabledGet = false;
        int controllerReducedButtonVisibilityInt = 0;
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground controllerCheckoutAreaBackground = null;
        androidx.databinding.ObservableField<java.lang.String> controllerReducedButtonText = null;
        java.lang.String controllerReducedButtonTextGet = null;
        android.text.Spanned controllerContinueButtonTextGet = null;
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackground controllerDeliveryButtonBackgroundResource = null;
        int controllerLoadingVisibilityInt = 0;
        int controllerDeliveryButtonTextColorInt = 0;
        int controllerCheckoutVisibilityInt = 0;
        // Reads the controller field once so that every property read in this pass comes from the
        // same controller, even if setController runs at the same time.
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller = mController;
        boolean controllerCheckoutButtonEnabledGet = false;
        int controllerBookingFeeMessageVisibilityInt = 0;
        androidx.databinding.ObservableInt controllerPickupButtonTextColor = null;
        androidx.databinding.ObservableInt controllerCheckoutVisibility = null;
        androidx.databinding.ObservableBoolean controllerOtherButtonsEnabled = null;
        androidx.databinding.ObservableInt controllerBookingFeeMessageVisibility = null;
        androidx.databinding.ObservableBoolean controllerCheckoutButtonEnabled = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> controllerBookingFeeMessage = null;
        androidx.databinding.ObservableInt controllerDeliveryOptionButtonsVisibility = null;
        androidx.databinding.ObservableInt controllerReducedButtonVisibility = null;
        androidx.databinding.ObservableInt controllerLoadingVisibility = null;
        androidx.databinding.ObservableInt controllerDeliveryButtonTextColor = null;

        // 0x1ffff covers all 17 bits, so the reads are skipped only when no bit at all is set.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Each mask joins bit 16 (full invalidate), bit 15 (controller swapped) and the bit
            // for one property; for example 0x18001 is 0x10000, 0x8000 and 0x1, so this block runs
            // after invalidateAll, after setController, or after the delivery background changes.
            if ((dirtyFlags & 0x18001L) != 0) {

                    if (controller != null) {
                        // read controller.deliveryButtonBackgroundResource
                        controllerDeliveryButtonBackgroundResource = controller.getDeliveryButtonBackgroundResource();
                    }
                    // Registration runs even when the controller is null, so passing null removes
                    // the listener from the previous observable and the old controller's changes
                    // stop reaching this binding.
                    updateRegistration(0, controllerDeliveryButtonBackgroundResource);
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (controller != null) {
                        // read controller.pickupButtonTextColor
                        controllerPickupButtonTextColor = controller.getPickupButtonTextColor();
                    }
                    updateRegistration(1, controllerPickupButtonTextColor);


                    // The value is read only after registering, so a change that comes after this
                    // read still sets the bit and leads to another pass.
                    if (controllerPickupButtonTextColor != null) {
                        // read controller.pickupButtonTextColor.get()
                        controllerPickupButtonTextColorInt = controllerPickupButtonTextColor.get();
                    }
            }
            if ((dirtyFlags & 0x18004L) != 0) {

                    if (controller != null) {
                        // read controller.checkoutVisibility
                        controllerCheckoutVisibility = controller.getCheckoutVisibility();
                    }
                    updateRegistration(2, controllerCheckoutVisibility);


                    if (controllerCheckoutVisibility != null) {
                        // read controller.checkoutVisibility.get()
                        controllerCheckoutVisibilityInt = controllerCheckoutVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (controller != null) {
                        // read controller.continueButtonText
                        controllerContinueButtonText = controller.getContinueButtonText();
                    }
                    updateRegistration(3, controllerContinueButtonText);


                    if (controllerContinueButtonText != null) {
                        // read controller.continueButtonText.get()
                        controllerContinueButtonTextGet = controllerContinueButtonText.get();
                    }
            }
            if ((dirtyFlags & 0x18010L) != 0) {

                    if (controller != null) {
                        // read controller.otherButtonsEnabled
                        controllerOtherButtonsEnabled = controller.getOtherButtonsEnabled();
                    }
                    updateRegistration(4, controllerOtherButtonsEnabled);


                    if (controllerOtherButtonsEnabled != null) {
                        // read controller.otherButtonsEnabled.get()
                        controllerOtherButtonsEnabledGet = controllerOtherButtonsEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x18020L) != 0) {

                    if (controller != null) {
                        // read controller.bookingFeeMessageVisibility
                        controllerBookingFeeMessageVisibility = controller.getBookingFeeMessageVisibility();
                    }
                    updateRegistration(5, controllerBookingFeeMessageVisibility);


                    if (controllerBookingFeeMessageVisibility != null) {
                        // read controller.bookingFeeMessageVisibility.get()
                        controllerBookingFeeMessageVisibilityInt = controllerBookingFeeMessageVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x18040L) != 0) {

                    if (controller != null) {
                        // read controller.checkoutButtonEnabled
                        controllerCheckoutButtonEnabled = controller.getCheckoutButtonEnabled();
                    }
                    updateRegistration(6, controllerCheckoutButtonEnabled);


                    if (controllerCheckoutButtonEnabled != null) {
                        // read controller.checkoutButtonEnabled.get()
                        controllerCheckoutButtonEnabledGet = controllerCheckoutButtonEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x18080L) != 0) {

                    if (controller != null) {
                        // read controller.bookingFeeMessage
                        controllerBookingFeeMessage = controller.getBookingFeeMessage();
                    }
                    updateRegistration(7, controllerBookingFeeMessage);


                    if (controllerBookingFeeMessage != null) {
                        // read controller.bookingFeeMessage.get()
                        controllerBookingFeeMessageGet = controllerBookingFeeMessage.get();
                    }
            }
            if ((dirtyFlags & 0x18100L) != 0) {

                    if (controller != null) {
                        // read controller.reducedButtonText
                        controllerReducedButtonText = controller.getReducedButtonText();
                    }
                    updateRegistration(8, controllerReducedButtonText);


                    if (controllerReducedButtonText != null) {
                        // read controller.reducedButtonText.get()
                        controllerReducedButtonTextGet = controllerReducedButtonText.get();
                    }
            }
            if ((dirtyFlags & 0x18200L) != 0) {

                    if (controller != null) {
                        // read controller.deliveryOptionButtonsVisibility
                        controllerDeliveryOptionButtonsVisibility = controller.getDeliveryOptionButtonsVisibility();
                    }
                    updateRegistration(9, controllerDeliveryOptionButtonsVisibility);


                    if (controllerDeliveryOptionButtonsVisibility != null) {
                        // read controller.deliveryOptionButtonsVisibility.get()
                        controllerDeliveryOptionButtonsVisibilityInt = controllerDeliveryOptionButtonsVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x18400L) != 0) {

                    if (controller != null) {
                        // read controller.reducedButtonVisibility
                        controllerReducedButtonVisibility = controller.getReducedButtonVisibility();
                    }
                    updateRegistration(10, controllerReducedButtonVisibility);


                    if (controllerReducedButtonVisibility != null) {
                        // read controller.reducedButtonVisibility.get()
                        controllerReducedButtonVisibilityInt = controllerReducedButtonVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x18800L) != 0) {

                    if (controller != null) {
                        // read controller.loadingVisibility
                        controllerLoadingVisibility = controller.getLoadingVisibility();
                    }
                    updateRegistration(11, controllerLoadingVisibility);


                    if (controllerLoadingVisibility != null) {
                        // read controller.loadingVisibility.get()
                        controllerLoadingVisibilityInt = controllerLoadingVisibility.get();
                    }
            }
            // The background observables are passed whole to ObservableBackgroundKt.setBackground
            // instead of being unwrapped with get(), unlike the other observables here.
            if ((dirtyFlags & 0x19000L) != 0) {

                    if (controller != null) {
                        // read controller.pickupButtonBackgroundResource
                        controllerPickupButtonBackgroundResource = controller.getPickupButtonBackgroundResource();
                    }
                    updateRegistration(12, controllerPickupButtonBackgroundResource);
            }
            // 0x1a000 is bits 16, 15 and 13.
            if ((dirtyFlags & 0x1a000L) != 0) {

                    if (controller != null) {
                        // read controller.deliveryButtonTextColor
                        controllerDeliveryButtonTextColor = controller.getDeliveryButtonTextColor();
                    }
                    updateRegistration(13, controllerDeliveryButtonTextColor);


                    if (controllerDeliveryButtonTextColor != null) {
                        // read controller.deliveryButtonTextColor.get()
                        controllerDeliveryButtonTextColorInt = controllerDeliveryButtonTextColor.get();
                    }
            }
            // 0x1c000 is bits 16, 15 and 14.
            if ((dirtyFlags & 0x1c000L) != 0) {

                    if (controller != null) {
                        // read controller.checkoutAreaBackground
                        controllerCheckoutAreaBackground = controller.getCheckoutAreaBackground();
                    }
                    updateRegistration(14, controllerCheckoutAreaBackground);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10000L) != 0) {

            // Only bit 16 triggers this, so the link setting is applied on a full invalidate and
            // not again when just the controller or the fee message changes.
            Bindings.setHtmlLinkClickable(this.bookingFee, java.lang.Boolean.TRUE);
        }
        // Each view update uses the same mask as the block that read its value, so a value is
        // written only in a pass that actually computed it.
        if ((dirtyFlags & 0x18080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookingFee, controllerBookingFeeMessageGet);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            this.bookingFee.setVisibility(controllerBookingFeeMessageVisibilityInt);
        }
        // Enabled state and clickability both follow checkoutButtonEnabled, so a disabled checkout
        // button still holds mCallback20 but is not clickable.
        if ((dirtyFlags & 0x18040L) != 0) {

            this.orderSummaryCheckOut.setEnabled(controllerCheckoutButtonEnabledGet);
            // ViewBindingAdapter.setOnClick sets the listener and also sets the view's clickable
            // flag to the boolean passed.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.orderSummaryCheckOut, mCallback20, controllerCheckoutButtonEnabledGet);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderSummaryCheckOut, controllerContinueButtonTextGet);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            this.orderSummaryCheckOut.setVisibility(controllerCheckoutVisibilityInt);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderSummaryDefaultOptionButton, controllerReducedButtonTextGet);
        }
        // The reduced-button visibility also drives the chevron, so the two always show or hide
        // together.
        if ((dirtyFlags & 0x18400L) != 0) {

            this.orderSummaryDefaultOptionButton.setVisibility(controllerReducedButtonVisibilityInt);
            this.ordersummaryChevron.setVisibility(controllerReducedButtonVisibilityInt);
        }
        // One flag, otherButtonsEnabled, decides whether all four non-checkout buttons are
        // clickable; their listeners stay attached either way.
        if ((dirtyFlags & 0x18010L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.orderSummaryDefaultOptionButton, mCallback18, controllerOtherButtonsEnabledGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.orderSummaryDeliveryOptionsDelivery, mCallback16, controllerOtherButtonsEnabledGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.orderSummaryDeliveryOptionsPickup, mCallback17, controllerOtherButtonsEnabledGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ordersummaryChevron, mCallback19, controllerOtherButtonsEnabledGet);
        }
        // One visibility value is applied to the option title and both delivery option buttons.
        if ((dirtyFlags & 0x18200L) != 0) {

            this.orderSummaryDefaultOptionTitle.setVisibility(controllerDeliveryOptionButtonsVisibilityInt);
            this.orderSummaryDeliveryOptionsDelivery.setVisibility(controllerDeliveryOptionButtonsVisibilityInt);
            this.orderSummaryDeliveryOptionsPickup.setVisibility(controllerDeliveryOptionButtonsVisibilityInt);
        }
        // The delivery button's background and text colour have separate bits, so a change to one
        // does not reapply the other.
        if ((dirtyFlags & 0x18001L) != 0) {

            nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackgroundKt.setBackground(this.orderSummaryDeliveryOptionsDelivery, controllerDeliveryButtonBackgroundResource);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            this.orderSummaryDeliveryOptionsDelivery.setTextColor(controllerDeliveryButtonTextColorInt);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackgroundKt.setBackground(this.orderSummaryDeliveryOptionsPickup, controllerPickupButtonBackgroundResource);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            this.orderSummaryDeliveryOptionsPickup.setTextColor(controllerPickupButtonTextColorInt);
        }
        // The checkout area background goes on the ordersummaryButtons container, not on the
        // checkout button.
        if ((dirtyFlags & 0x1c000L) != 0) {

            nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.ObservableBackgroundKt.setBackground(this.ordersummaryButtons, controllerCheckoutAreaBackground);
        }
        // The loading visibility ObservableInt controls only the bottom ProgressBar.
        if ((dirtyFlags & 0x18800L) != 0) {

            this.wizardBottomSpinner.setVisibility(controllerLoadingVisibilityInt);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // controller
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller = mController;
        // controller != null
        boolean controllerJavaLangObjectNull = false;



        // Checked once before the switch; with no controller set, every click is ignored.
        controllerJavaLangObjectNull = (controller) != (null);
        // sourceId is the id given to each listener in the constructor; an id outside 1 to 5
        // matches no case and does nothing.
        switch (sourceId) {
            case 1: {
                // The view is needed for its Context, so a click with a null view is ignored as
                // well.
                if (controllerJavaLangObjectNull && callbackArg_0 != null) {
                    controller.onDeliveryButtonClick(callbackArg_0.getContext());
                }
                break;
            }
            case 2: {
                if (controllerJavaLangObjectNull && callbackArg_0 != null) {
                    controller.onPickupButtonClick(callbackArg_0.getContext());
                }
                break;
            }
            case 3:
            case 4: {
                // default option button and chevron both open the compact delivery choice
                if (controllerJavaLangObjectNull && callbackArg_0 != null) {
                    controller.onCompactDeliveryButtonClick(callbackArg_0.getContext());
                }
                break;
            }
            case 5: {
                // The checkout action takes no Context, so only the controller has to be non-null
                // here.
                if (controllerJavaLangObjectNull) {
                    controller.onCheckoutButtonClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controller.deliveryButtonBackgroundResource
        flag 1 (0x2L): controller.pickupButtonTextColor
        flag 2 (0x4L): controller.checkoutVisibility
        flag 3 (0x8L): controller.continueButtonText
        flag 4 (0x10L): controller.otherButtonsEnabled
        flag 5 (0x20L): controller.bookingFeeMessageVisibility
        flag 6 (0x40L): controller.checkoutButtonEnabled
        flag 7 (0x80L): controller.bookingFeeMessage
        flag 8 (0x100L): controller.reducedButtonText
        flag 9 (0x200L): controller.deliveryOptionButtonsVisibility
        flag 10 (0x400L): controller.reducedButtonVisibility
        flag 11 (0x800L): controller.loadingVisibility
        flag 12 (0x1000L): controller.pickupButtonBackgroundResource
        flag 13 (0x2000L): controller.deliveryButtonTextColor
        flag 14 (0x4000L): controller.checkoutAreaBackground
        flag 15 (0x8000L): controller
        flag 16 (0x10000L): null
    flag mapping end*/
}
