/*
 * Fills a booking overlay row from a plain BookingOverlayModel: title, cinema, date and time,
 * quantity, price and loyalty points. The model holds no observables, so nothing is registered and
 * onFieldChange always returns false. The views change only when setModel is called again or the
 * binding is invalidated. setModel and invalidateAll each set a bit in mDirtyFlags and request a
 * rebind; executeBindings then reads every getter once and writes all seven views in one pass.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import nz.co.garlerex.android.movie.abc.BR;

public class BookingOverlayViewBindingImpl extends BookingOverlayViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final nz.co.garlerex.android.movie.abc.ui.views.EllipsizeTextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public BookingOverlayViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the seven views, indexes 0 to 6, that the private constructor
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BookingOverlayViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, matching the model's plain getters.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (nz.co.garlerex.android.movie.abc.ui.views.EllipsizeTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone marks a full rebind; the model bit and this one share the single
                // mask 0x3 in executeBindings, so either refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.model returns false.
        if (BR.model == variableId) {
            // The cast throws ClassCastException for any other type; null is accepted and blanks
            // the views on the next bind.
            setModel((nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing under the lock means a setModel arriving during this pass triggers
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl modelCensorRatingCdnUrl = null;
        java.lang.String modelPrice = null;
        boolean modelDisplayLoyaltyPoints = false;
        java.lang.String modelDateAndTime = null;
        java.lang.String modelQuantity = null;
        java.lang.String modelCensorRating = null;
        java.lang.String modelBookingTitle = null;
        int modelDisplayQuantityViewVISIBLEViewGONE = 0;
        java.lang.String modelCinemaName = null;
        nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel model = mModel;
        boolean modelDisplayQuantity = false;
        java.lang.String modelLoyaltyPoints = null;
        int modelDisplayLoyaltyPointsViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: null strings and both display
                // flags false.
                if (model != null) {
                    // read model.censorRating
                    modelCensorRating = model.getCensorRating();
                    // read model.price
                    modelPrice = model.getPrice();
                    // read model.displayLoyaltyPoints
                    modelDisplayLoyaltyPoints = model.isDisplayLoyaltyPoints();
                    // read model.bookingTitle
                    modelBookingTitle = model.getBookingTitle();
                    // read model.cinemaName
                    modelCinemaName = model.getCinemaName();
                    // read model.loyaltyPoints
                    modelLoyaltyPoints = model.getLoyaltyPoints();
                    // read model.displayQuantity
                    modelDisplayQuantity = model.isDisplayQuantity();
                    // read model.dateAndTime
                    modelDateAndTime = model.getDateAndTime();
                    // read model.censorRatingCdnUrl
                    modelCensorRatingCdnUrl = model.getCensorRatingCdnUrl();
                    // read model.quantity
                    modelQuantity = model.getQuantity();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDisplayLoyaltyPoints) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDisplayQuantity) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read model.displayLoyaltyPoints ? View.VISIBLE : View.GONE
            modelDisplayLoyaltyPointsViewVISIBLEViewGONE = ((modelDisplayLoyaltyPoints) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read model.displayQuantity ? View.VISIBLE : View.GONE
            modelDisplayQuantityViewVISIBLEViewGONE = ((modelDisplayQuantity) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelBookingTitle);
            // The title view receives its text and then loadImage with the title, the censor
            // rating and its CdnUrl; what loadImage draws is decided in Bindings.
            nz.co.garlerex.android.movie.abc.binding.Bindings.loadImage(this.mboundView1, modelBookingTitle, modelCensorRating, modelCensorRatingCdnUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelCinemaName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelDateAndTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelQuantity);
            // Visibility is set after the text, so a hidden view still holds the current text.
            this.mboundView4.setVisibility(modelDisplayQuantityViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelLoyaltyPoints);
            this.mboundView6.setVisibility(modelDisplayLoyaltyPointsViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.displayLoyaltyPoints == false
        flag 3 (0x8L): model.displayLoyaltyPoints == true
        flag 4 (0x10L): model.displayQuantity == false
        flag 5 (0x20L): model.displayQuantity == true
    flag mapping end*/
}
