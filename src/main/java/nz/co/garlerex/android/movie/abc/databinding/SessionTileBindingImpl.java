/*
 * Binds a SessionModel and a SessionAdapterListener to a session tile. It shows the session time
 * and its am/pm suffix, a hero attribute image, a promoted attribute image, and an availability
 * label. The label's text and colour, and the fading of the inner container, all depend on whether
 * availability equals SoldOutStatus.Full. Taps on the card go to the listener's onSessionClicked
 * with the current model. Setters mark bits in mDirtyFlags and request a rebind. executeBindings
 * derives every value from one read of the model, adds branch bits to its local copy of the flags,
 * and writes to the views only when the model changed or after invalidateAll.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus;

public class SessionTileBindingImpl extends SessionTileBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 9 is the attributes container, found by id because it carries no binding tag. Slots
        // 0 to 8 come from tagged views.
        sViewsWithIds.put(R.id.attributes_container, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback54;

    public SessionTileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 10 covers slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SessionTileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched here (the 0), so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Tags were needed only to locate views during mapping, so each one is cleared.
        this.heroAttributeImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.promotedAttribute.setTag(null);
        this.promotedSessionAvailability.setTag(null);
        this.sessionCard.setTag(null);
        this.sessionTime.setTag(null);
        this.sessionTimeSuffix.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback54 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        // Must follow the creation of mCallback54, because the first pass attaches it to the
        // session card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 value mask and the 0x4 listener mask, so the first pass
                // fills every view and attaches the card listener.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.model and BR.sessionListener returns false.
        if (BR.model == variableId) {
            setModel((nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel) variable);
        }
        else if (BR.sessionListener == variableId) {
            setSessionListener((nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 is part of the 0x5 mask, so a new model refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setSessionListener(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener SessionListener) {
        this.mSessionListener = SessionListener;
        synchronized(this) {
            // 0x2 is in neither mask used by executeBindings, so a new listener causes no view
            // updates. The click callback reads mSessionListener when the tap happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.sessionListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * sourceId is ignored, because mCallback54, with id 1, is the only callback.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // sessionListener != null
        boolean sessionListenerJavaLangObjectNull = false;
        // sessionListener
        nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener sessionListener = mSessionListener;
        // model
        nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel model = mModel;



        sessionListenerJavaLangObjectNull = (sessionListener) != (null);
        // A tap with no listener set does nothing. With a listener set, the model is passed even
        // when it is null.
        if (sessionListenerJavaLangObjectNull) {




            sessionListener.onSessionClicked(model);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together keeps changes made during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSessionTimeString = null;
        float modelSessionAvailabilityNotFullFloat10Float03 = 0f;
        nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl modelPromotedAttributeUrl = null;
        boolean modelSessionAvailabilityNotNo = false;
        java.lang.String modelSessionAvailabilityFullSoldOutSellingFast = null;
        int modelSessionAvailabilityFullSoldOutBackgroundPersimmon = 0;
        nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl modelHeroAttributeUrl = null;
        boolean modelSessionAvailabilityNotFull = false;
        java.lang.String modelSessionAmPmString = null;
        boolean modelHeroAttributeUrlJavaLangObjectNull = false;
        boolean modelSessionAvailabilityFull = false;
        boolean modelPromotedAttributeUrlJavaLangObjectNull = false;
        boolean modelSessionAvailabilityNotFullModelPromotedAttributeUrlJavaLangObjectNullBooleanFalse = false;
        nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel model = mModel;
        SoldOutStatus modelSessionAvailability = null;

        // 0x5 is a new model (0x1) or full invalidation (0x4). A listener-only change (0x2) skips
        // all of this.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model, availability stays null. Then NotNo is true, NotFull is true
                // and Full is false, so the tile looks available. Its alpha is 1.0, it gets the
                // selling-fast text and the persimmon colour, and true is passed to bindVisibility
                // for promotedSessionAvailability.
                if (model != null) {
                    // read model.heroAttributeUrl
                    modelHeroAttributeUrl = model.getHeroAttributeUrl();
                    // read model.sessionTimeString
                    modelSessionTimeString = model.getSessionTimeString();
                    // read model.promotedAttributeUrl
                    modelPromotedAttributeUrl = model.getPromotedAttributeUrl();
                    // read model.sessionAmPmString
                    modelSessionAmPmString = model.getSessionAmPmString();
                    // read model.sessionAvailability
                    modelSessionAvailability = model.getSessionAvailability();
                }


                // read model.heroAttributeUrl != null
                modelHeroAttributeUrlJavaLangObjectNull = (modelHeroAttributeUrl) != (null);
                // read model.sessionAvailability != SoldOutStatus.No
                modelSessionAvailabilityNotNo = (modelSessionAvailability) != (SoldOutStatus.No);
                // read model.sessionAvailability != SoldOutStatus.Full
                modelSessionAvailabilityNotFull = (modelSessionAvailability) != (SoldOutStatus.Full);
                // read model.sessionAvailability == SoldOutStatus.Full
                modelSessionAvailabilityFull = (modelSessionAvailability) == (SoldOutStatus.Full);
            // These branch bits are set only in the local dirtyFlags copy. Of them, only 0x100 is
            // read again below.
            if((dirtyFlags & 0x5L) != 0) {
                    if(modelSessionAvailabilityNotFull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }
            // 0x100 marks the not-full branch. Only in that branch is the promoted URL tested
            // against null.
            if((dirtyFlags & 0x5L) != 0) {
                    if(modelSessionAvailabilityNotFull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
            }
            if((dirtyFlags & 0x5L) != 0) {
                    if(modelSessionAvailabilityFull) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
            }


                // read model.sessionAvailability != SoldOutStatus.Full ? 1.0f : 0.3f
                modelSessionAvailabilityNotFullFloat10Float03 = ((modelSessionAvailabilityNotFull) ? (1.0f) : (0.3f));
                // read model.sessionAvailability == SoldOutStatus.Full ? @string/session_availability_sold_out : @string/session_availability_selling_fast
                modelSessionAvailabilityFullSoldOutSellingFast = this.mboundView2.getResources().getString(modelSessionAvailabilityFull ? R.string.session_availability_sold_out : R.string.session_availability_selling_fast);
                // read model.sessionAvailability == SoldOutStatus.Full ? @color/sold_out_background : @color/persimmon
                modelSessionAvailabilityFullSoldOutBackgroundPersimmon = getColorFromResource(this.mboundView2, modelSessionAvailabilityFull ? R.color.sold_out_background : R.color.persimmon);
        }
        // promoted attribute is only shown while the session is not full

        if ((dirtyFlags & 0x100L) != 0) {

                // read model.promotedAttributeUrl != null
                modelPromotedAttributeUrlJavaLangObjectNull = (modelPromotedAttributeUrl) != (null);
        }

        // When the session is Full this is false without using the URL test, which was not
        // computed in that branch. So the promoted attribute shows only when the session is not
        // full and the URL is non-null.
        if ((dirtyFlags & 0x5L) != 0) {

                // read model.sessionAvailability != SoldOutStatus.Full ? model.promotedAttributeUrl != null : false
                modelSessionAvailabilityNotFullModelPromotedAttributeUrlJavaLangObjectNullBooleanFalse = ((modelSessionAvailabilityNotFull) ? (modelPromotedAttributeUrlJavaLangObjectNull) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The hero image loader gets the URL even when it is null, while its visibility
            // follows the separate null check.
            nz.co.garlerex.android.movie.abc.binding.Bindings.loadImage(this.heroAttributeImage, modelHeroAttributeUrl);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.heroAttributeImage, modelHeroAttributeUrlJavaLangObjectNull);
            // convertColorToDrawable wraps the int colour so it can be used as a background
            // drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, androidx.databinding.adapters.Converters.convertColorToDrawable(modelSessionAvailabilityFullSoldOutBackgroundPersimmon));
            TextViewBindingAdapter.setText(this.mboundView2, modelSessionAvailabilityFullSoldOutSellingFast);
            nz.co.garlerex.android.movie.abc.binding.Bindings.loadImage(this.promotedAttribute, modelPromotedAttributeUrl);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.promotedAttribute, modelSessionAvailabilityNotFullModelPromotedAttributeUrlJavaLangObjectNullBooleanFalse);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.promotedSessionAvailability, modelSessionAvailabilityNotNo);
            TextViewBindingAdapter.setText(this.sessionTime, modelSessionTimeString);
            TextViewBindingAdapter.setText(this.sessionTimeSuffix, modelSessionAmPmString);
            // api target 11
            if(getBuildSdkInt() >= 11) {

                this.mboundView5.setAlpha(modelSessionAvailabilityNotFullFloat10Float03);
            }
        }
        // Only invalidateAll sets 0x4, so the card listener is attached once.
        if ((dirtyFlags & 0x4L) != 0) {

            this.sessionCard.setOnClickListener(mCallback54);
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): sessionListener
        flag 2 (0x4L): null
        flag 3 (0x8L): model.sessionAvailability != SoldOutStatus.Full ? 1.0f : 0.3f
        flag 4 (0x10L): model.sessionAvailability != SoldOutStatus.Full ? 1.0f : 0.3f
        flag 5 (0x20L): model.sessionAvailability == SoldOutStatus.Full ? @string/session_availability_sold_out : @string/session_availability_selling_fast
        flag 6 (0x40L): model.sessionAvailability == SoldOutStatus.Full ? @string/session_availability_sold_out : @string/session_availability_selling_fast
        flag 7 (0x80L): model.sessionAvailability != SoldOutStatus.Full ? model.promotedAttributeUrl != null : false
        flag 8 (0x100L): model.sessionAvailability != SoldOutStatus.Full ? model.promotedAttributeUrl != null : false
        flag 9 (0x200L): model.sessionAvailability == SoldOutStatus.Full ? @color/sold_out_background : @color/persimmon
        flag 10 (0x400L): model.sessionAvailability == SoldOutStatus.Full ? @color/sold_out_background : @color/persimmon
    flag mapping end*/
}
