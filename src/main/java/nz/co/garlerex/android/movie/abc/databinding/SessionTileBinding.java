/*
 * Exposes the views of one session tile: a card that holds the session time and its suffix,
 * attribute images, a flex container for more attributes, and a promoted-availability frame. Two
 * bindable variables, model and sessionListener, are set independently through abstract setters,
 * and their getters return whatever was stored last. Several tile bindings can sit inside one
 * parent, as the film-image header's four tile fields do, and each tile keeps its own variables.
 * The static factories inflate session_tile or attach to a view already inflated from it,
 * defaulting the component.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout session_tile (what the data binding compiler would generate): its views and variables. */
public abstract class SessionTileBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout attributesContainer;
    @NonNull
    public final android.widget.ImageView heroAttributeImage;
    @NonNull
    public final android.widget.ImageView promotedAttribute;
    @NonNull
    public final android.widget.FrameLayout promotedSessionAvailability;
    /**
     * A CardView, the card container that holds the tile's content.
     */
    @NonNull
    public final androidx.cardview.widget.CardView sessionCard;
    @NonNull
    public final android.widget.TextView sessionTime;
    @NonNull
    public final android.widget.TextView sessionTimeSuffix;
    /**
     * Named model, not viewModel as in the other rows, so it is set with setModel and read with
     * getModel.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel mModel;
    /**
     * Separate from mModel: either one can be null while the other is set.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener mSessionListener;

    protected SessionTileBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.flexbox.FlexboxLayout attributesContainer, android.widget.ImageView heroAttributeImage, android.widget.ImageView promotedAttribute, android.widget.FrameLayout promotedSessionAvailability, androidx.cardview.widget.CardView sessionCard, android.widget.TextView sessionTime, android.widget.TextView sessionTimeSuffix) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attributesContainer = attributesContainer;
        this.heroAttributeImage = heroAttributeImage;
        this.promotedAttribute = promotedAttribute;
        this.promotedSessionAvailability = promotedSessionAvailability;
        this.sessionCard = sessionCard;
        this.sessionTime = sessionTime;
        this.sessionTimeSuffix = sessionTimeSuffix;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel getModel() {
        return mModel;
    }

    /**
     * Abstract, so how the listener reaches the card or its views is up to the concrete subclass.
     */
    public abstract void setSessionListener(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener sessionListener);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener getSessionListener() {
        return mSessionListener;
    }

    @NonNull
    public static SessionTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SessionTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates session_tile and returns its binding. With attachToRoot false, root only
        // supplies layout parameters.
        return ViewDataBinding.<SessionTileBinding>inflateInternal(inflater, R.layout.session_tile, root, attachToRoot, component);
    }

    @NonNull
    public static SessionTileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller must add the tile's root to a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SessionTileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionTileBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from session_tile for this cast to hold.
        return (SessionTileBinding) bind(component, view, R.layout.session_tile);
    }
}
