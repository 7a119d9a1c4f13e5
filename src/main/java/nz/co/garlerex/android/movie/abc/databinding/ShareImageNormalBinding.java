/*
 * Exposes the views of the share_image_normal layout and one ShareImageViewModel variable. Among
 * the share layouts, this one has the barcode and seat views of the booking layout together with a
 * cinema text, but no trail image or welcome text. A concrete subclass implements setViewModel,
 * and getViewModel returns the stored field, null until it is set. The static inflate overloads
 * end in inflateInternal and the bind overloads end in the library's bind, both with
 * DataBindingUtil's default component unless another is given.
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

/** Binding of layout share_image_normal (what the data binding compiler would generate): its views and variables. */
public abstract class ShareImageNormalBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backgroundImage;
    @NonNull
    public final android.widget.ImageView barcodeImage;
    @NonNull
    public final android.widget.ImageView brand;
    @NonNull
    public final android.widget.TextView cinema;
    /**
     * An AppCompatTextView, so AppCompat text features such as auto-sizing are available to it on
     * older platform versions.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView movie;
    @NonNull
    public final android.widget.TextView seat;
    @NonNull
    public final android.widget.TextView time;
    /**
     * The same view-model type as the other share layouts, so one instance can be set on whichever
     * of them is inflated.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel mViewModel;

    protected ShareImageNormalBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backgroundImage, android.widget.ImageView barcodeImage, android.widget.ImageView brand, android.widget.TextView cinema, androidx.appcompat.widget.AppCompatTextView movie, android.widget.TextView seat, android.widget.TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.barcodeImage = barcodeImage;
        this.brand = brand;
        this.cinema = cinema;
        this.movie = movie;
        this.seat = seat;
        this.time = time;
    }

    /**
     * Abstract, so which of the seven views take values from the view model depends on the
     * concrete subclass.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ShareImageNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareImageNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates share_image_normal and returns its binding. With attachToRoot false, root only
        // supplies layout parameters.
        return ViewDataBinding.<ShareImageNormalBinding>inflateInternal(inflater, R.layout.share_image_normal, root, attachToRoot, component);
    }

    @NonNull
    public static ShareImageNormalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller adds the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ShareImageNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ShareImageNormalBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from share_image_normal for this cast to hold.
        return (ShareImageNormalBinding) bind(component, view, R.layout.share_image_normal);
    }
}
