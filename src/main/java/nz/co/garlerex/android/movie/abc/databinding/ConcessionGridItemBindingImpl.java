/*
 * Binds one ConcessionItemViewData to a concession grid cell, setting its image, name, price,
 * loyalty points, quantity badge, help icon, unavailable overlays, text alpha and root
 * clickability. Each change source sets a bit in mDirtyFlags: a new viewData object, a full
 * invalidation, or one of four observable fields reported through onFieldChange. The bit is set
 * under the object lock and a rebind is requested. executeBindings later takes and clears those
 * bits in one step, re-reads only the values whose bits are set, re-registers observers on the
 * observable fields, and writes the results to the views.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemViewData;


public class ConcessionGridItemBindingImpl extends ConcessionGridItemBinding  {

    /**
     * Stays null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id alone, not by a
     * binding expression.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The card view has no expression bound to it, so it is found by id and stored in slot 10,
        // the last of the 11 slots passed to mapBindings.
        sViewsWithIds.put(R.id.card_view_concession, 10);
    }
    /**
     * Root layout of the cell, taken from slot 0; only its clickable state is bound.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ConcessionGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's views into an 11-slot array, which the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ConcessionGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding tracks, and it matches local field
        // ids 0 to 3 used by updateRegistration and onFieldChange; the view order must match the
        // superclass constructor's parameters.
        super(bindingComponent, root, 4
            , (CardView) bindings[10]
            , (ImageView) bindings[7]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[5]
            , (View) bindings[4]
            );
        // Clears the tags the views carried so mapBindings could find them, leaving the views with
        // no tag.
        this.helpIcon.setTag(null);
        this.imageViewConcession.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewBadge.setTag(null);
        this.textViewConcessionLoyaltyPoints.setTag(null);
        this.textViewConcessionName.setTag(null);
        this.textViewConcessionPrice.setTag(null);
        this.unavailableLabel.setTag(null);
        this.unavailableLabelOverlay.setTag(null);
        this.unavailableOverlay.setTag(null);
        // Records this binding on the root view so the binding can be found from the view later.
        setRootTag(root);
        // Called last, once every view field is assigned, so that the first executeBindings
        // computes every section.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x20 is part of every mask executeBindings tests
                // (0x31, 0x30, 0x32, 0x34, 0x36, 0x38), so any bits already pending are covered
                // anyway.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; the field starts as all ones, but the
            // constructor's invalidateAll replaces that with 0x20.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.viewData is reported as not handled.
        if (BR.viewData == variableId) {
            setViewData((ConcessionItemViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable ConcessionItemViewData viewData) {
        // Stored before the bit is set because executeBindings reads mViewData when it runs, not
        // at the time of this call.
        this.mViewData = viewData;
        synchronized(this) {
            // 0x10 is in every section mask, so a new or null viewData refreshes every bound view;
            // the plain getters such as description and imageUrl are read again only through this
            // bit or 0x20.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration: 0 selectedQuantity, 1
        // isConcessionRestricted, 2 isConcessionAvailable, 3 concessionUnavailableMessage;
        // returning true reports that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewDataSelectedQuantity((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewDataIsConcessionRestricted((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewDataIsConcessionAvailable((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewDataConcessionUnavailableMessage((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewDataSelectedQuantity(ObservableInt viewDataSelectedQuantity, int fieldId) {
        // Only a change reported as BR._all sets bit 0x1, which reruns just the badge section
        // (mask 0x31); any other field id leaves the flags unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataIsConcessionRestricted(ObservableBoolean viewDataIsConcessionRestricted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 reruns the help icon section (0x32) and the root clickability
                    // section (0x36).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataIsConcessionAvailable(ObservableBoolean viewDataIsConcessionAvailable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 reruns the availability-driven sections (0x34 and 0x36): overlays,
                    // name alpha, price enabled state, loyalty visibility and clickability.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataConcessionUnavailableMessage(ObservableField<java.lang.String> viewDataConcessionUnavailableMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 reruns only the unavailable label text (mask 0x38).
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and reset under the lock, so a field change that arrives while
        // views are being updated sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null viewData produces; for example, a null viewData gives
        // badge text "0" (hidden), name alpha 0.4f, visible unavailable overlays and a
        // non-clickable root.
        boolean viewDataSelectedQuantityPositive = false;
        java.lang.String viewDataConcessionUnavailableMessageGet = null;
        boolean viewDataDisplayPriceNotEmpty = false;
        java.lang.String viewDataSelectedQuantityText = null;
        java.lang.String viewDataDescription = null;
        java.lang.String viewDataDisplayPrice = null;
        boolean viewDataIsConcessionRestrictedGet = false;
        ConcessionItemViewData viewData = mViewData;
        ObservableInt viewDataSelectedQuantity = null;
        java.lang.String viewDataImageUrl = null;
        int viewDataSelectedQuantityGet = 0;
        ObservableBoolean viewDataIsConcessionRestricted = null;
        java.lang.String viewDataDisplayLoyaltyPoints = null;
        boolean viewDataDisplayLoyaltyPointsNotEmpty = false;
        ObservableBoolean viewDataIsConcessionAvailable = null;
        boolean viewDataIsConcessionAvailableGet = false;
        boolean viewDataIsConcessionUnavailable = false;
        float textViewConcessionNameAlpha = 0;
        ObservableField<java.lang.String> viewDataConcessionUnavailableMessage = null;
        boolean loyaltyPointsVisible = false;
        boolean rootClickable = false;

        // 0x3f covers the six source bits; the higher bits are derived inside this block and are
        // not set by any caller.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewData != null) {
                            // read viewData.selectedQuantity
                            viewDataSelectedQuantity = viewData.getSelectedQuantity();
                        }
                        // Moves the observer to the current ObservableInt, so later set() calls on
                        // it reach onFieldChange with id 0; a null value leaves nothing observed
                        // in that slot.
                        updateRegistration(0, viewDataSelectedQuantity);


                        // With quantity 3 the badge text is "3" and the badge is shown; with 0 or
                        // a negative value the text is still written but the badge is hidden.
                        if (viewDataSelectedQuantity != null) {
                            // read viewData.selectedQuantity.get()
                            viewDataSelectedQuantityGet = viewDataSelectedQuantity.get();
                        }


                        // read viewData.selectedQuantity.get() > 0
                        viewDataSelectedQuantityPositive = viewDataSelectedQuantityGet > 0;
                        // badge text for the selected quantity
                        viewDataSelectedQuantityText = ("" + viewDataSelectedQuantityGet);
                }
                if ((dirtyFlags & 0x30L) != 0) {


                        // description, displayPrice and imageUrl are plain values and are not
                        // observed, so changing them on the same viewData has no effect until
                        // viewData is set again or all bindings are invalidated.
                        if (viewData != null) {
                            // read viewData.description
                            viewDataDescription = viewData.getDescription();
                            // read viewData.displayPrice
                            viewDataDisplayPrice = viewData.getDisplayPrice();
                            // read viewData.imageUrl
                            viewDataImageUrl = viewData.getImageUrl();
                        }


                        // read !TextUtils.isEmpty(viewData.displayPrice)
                        viewDataDisplayPriceNotEmpty = !TextUtils.isEmpty(viewDataDisplayPrice);
                }
                if ((dirtyFlags & 0x32L) != 0) {


                        if (viewData != null) {
                            // read viewData.isConcessionRestricted
                            viewDataIsConcessionRestricted = viewData.isConcessionRestricted();
                        }
                        // Keeps slot 1 observing whichever ObservableBoolean the current viewData
                        // returns, so swapping viewData drops the old observer.
                        updateRegistration(1, viewDataIsConcessionRestricted);


                        if (viewDataIsConcessionRestricted != null) {
                            // read viewData.isConcessionRestricted.get()
                            viewDataIsConcessionRestrictedGet = viewDataIsConcessionRestricted.get();
                        }
                }
                if ((dirtyFlags & 0x36L) != 0) {


                        if (viewData != null) {
                            // read viewData.isConcessionAvailable
                            viewDataIsConcessionAvailable = viewData.isConcessionAvailable();
                        }
                        // Availability feeds both the 0x34 and 0x36 sections, so it is read
                        // whenever either of them is dirty.
                        updateRegistration(2, viewDataIsConcessionAvailable);


                        if (viewDataIsConcessionAvailable != null) {
                            // read viewData.isConcessionAvailable.get()
                            viewDataIsConcessionAvailableGet = viewDataIsConcessionAvailable.get();
                        }
                        if((dirtyFlags & 0x34L) != 0) {
                            if(viewDataIsConcessionAvailableGet) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }
                        if((dirtyFlags & 0x36L) != 0) {
                            // When the item is unavailable, 0x100 is set so that the block after
                            // this one reads the restriction state even if the 0x32 section did
                            // not run, for example when only bit 0x4 changed.
                            if(viewDataIsConcessionAvailableGet) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                        // An available item gets name alpha 1f, and an unavailable one gets 0.4f
                        // along with visible overlays.
                        if((dirtyFlags & 0x34L) != 0) {

                                // read !viewData.isConcessionAvailable.get()
                                viewDataIsConcessionUnavailable = !viewDataIsConcessionAvailableGet;
                                // read viewData.isConcessionAvailable.get() ? 1f : 0.4f
                                textViewConcessionNameAlpha = viewDataIsConcessionAvailableGet ? 1f : 0.4f;
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewData != null) {
                            // read viewData.concessionUnavailableMessage
                            viewDataConcessionUnavailableMessage = viewData.getConcessionUnavailableMessage();
                        }
                        updateRegistration(3, viewDataConcessionUnavailableMessage);


                        if (viewDataConcessionUnavailableMessage != null) {
                            // read viewData.concessionUnavailableMessage.get()
                            viewDataConcessionUnavailableMessageGet = viewDataConcessionUnavailableMessage.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        // Read in the 0x34 section, which runs whenever 0x30 does because both
                        // share bits 0x10 and 0x20, so the loyalty text written under 0x30 always
                        // holds the current value.
                        if (viewData != null) {
                            // read viewData.displayLoyaltyPoints
                            viewDataDisplayLoyaltyPoints = viewData.getDisplayLoyaltyPoints();
                        }


                        // read !TextUtils.isEmpty(viewData.displayLoyaltyPoints)
                        viewDataDisplayLoyaltyPointsNotEmpty = !TextUtils.isEmpty(viewDataDisplayLoyaltyPoints);
                        if((dirtyFlags & 0x34L) != 0) {
                            if(viewDataDisplayLoyaltyPointsNotEmpty) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }
                }
        }

        // the restriction state is also needed when the concession is unavailable
        if ((dirtyFlags & 0x100L) != 0) {

                        // Only needed when the item is unavailable: if it is available,
                        // rootClickable is already true whatever the restriction state is, so the
                        // value is not read.
                        if (viewData != null) {
                            // read viewData.isConcessionRestricted
                            viewDataIsConcessionRestricted = viewData.isConcessionRestricted();
                        }
                        updateRegistration(1, viewDataIsConcessionRestricted);


                        if (viewDataIsConcessionRestricted != null) {
                            // read viewData.isConcessionRestricted.get()
                            viewDataIsConcessionRestrictedGet = viewDataIsConcessionRestricted.get();
                        }
        }


        if ((dirtyFlags & 0x34L) != 0) {

                // read viewData.isConcessionAvailable.get() && !TextUtils.isEmpty(viewData.displayLoyaltyPoints)
                loyaltyPointsVisible = viewDataDisplayLoyaltyPointsNotEmpty && viewDataIsConcessionAvailableGet;
        }


        if ((dirtyFlags & 0x36L) != 0) {

                // read viewData.isConcessionAvailable.get() || viewData.isConcessionRestricted.get()
                rootClickable = viewDataIsConcessionAvailableGet || viewDataIsConcessionRestrictedGet;
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Shows the help icon only when the item is restricted.
            Bindings.bindVisibility(this.helpIcon, viewDataIsConcessionRestrictedGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The image and the three texts are refreshed only through bits 0x10 or 0x20, since
            // none of their sources is observed.
            Bindings.loadImage(this.imageViewConcession, viewDataImageUrl, null, null, R.attr.concessionDefaultImage, null, R.attr.concessionDefaultImage, null, 0);
            TextViewBindingAdapter.setText(this.textViewConcessionLoyaltyPoints, viewDataDisplayLoyaltyPoints);
            TextViewBindingAdapter.setText(this.textViewConcessionName, viewDataDescription);
            TextViewBindingAdapter.setText(this.textViewConcessionPrice, viewDataDisplayPrice);
            // The price view is hidden when the display price is null or empty.
            Bindings.bindVisibility(this.textViewConcessionPrice, viewDataDisplayPriceNotEmpty);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            this.mboundView0.setClickable(rootClickable);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.textViewBadge, viewDataSelectedQuantityText);
            // The text is written even when it is hidden, so the badge shows the right number as
            // soon as the quantity becomes positive.
            Bindings.bindVisibility(this.textViewBadge, viewDataSelectedQuantityPositive);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            Bindings.bindVisibility(this.textViewConcessionLoyaltyPoints, loyaltyPointsVisible);
            // The price view's enabled state follows availability, independently of the overlays
            // shown below.
            this.textViewConcessionPrice.setEnabled(viewDataIsConcessionAvailableGet);
            Bindings.bindVisibility(this.unavailableLabelOverlay, viewDataIsConcessionUnavailable);
            Bindings.bindVisibility(this.unavailableOverlay, viewDataIsConcessionUnavailable);
        // View.setAlpha exists only from API level 11, so older builds skip the name fading.
        if (getBuildSdkInt() >= 11) {

                    this.textViewConcessionName.setAlpha(textViewConcessionNameAlpha);
        }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null message field or a null value clears the label text.
            TextViewBindingAdapter.setText(this.unavailableLabel, viewDataConcessionUnavailableMessageGet);
        }
    }
    /**
     * Bits 0 to 5 come from callers; bits 6 to 11 are set only inside executeBindings, on its
     * local copy of the flags.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData.selectedQuantity
        flag 1 (0x2L): viewData.isConcessionRestricted
        flag 2 (0x4L): viewData.isConcessionAvailable
        flag 3 (0x8L): viewData.concessionUnavailableMessage
        flag 4 (0x10L): viewData
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): viewData.isConcessionAvailable.get() is false
        flag 7 (0x80L): viewData.isConcessionAvailable.get() is true
        flag 8 (0x100L): viewData.isConcessionAvailable.get() is false
        flag 9 (0x200L): viewData.isConcessionAvailable.get() is true
        flag 10 (0x400L): viewData.displayLoyaltyPoints is empty
        flag 11 (0x800L): viewData.displayLoyaltyPoints is not empty
    flag mapping end*/
}
