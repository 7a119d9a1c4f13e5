/*
 * Exposes the views of the refund page and its one bindable variable, a RefundViewModel, with
 * static factories that inflate the layout or attach to an already inflated root. The construction
 * fixes the payment methods list, the refund button and progress bar, and text views for the
 * title, subtitle, description, items and totals. A subclass implements setViewModel, and
 * getViewModel returns what it last stored.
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

/** Binding of layout fragment_refund (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentRefundBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView paymentMethods;
    @NonNull
    public final android.widget.Button refundButton;
    @NonNull
    public final android.widget.TextView refundDescription;
    @NonNull
    public final android.widget.TextView refundItems;
    @NonNull
    public final android.widget.ProgressBar refundProgress;
    @NonNull
    public final android.widget.TextView refundSubTitle;
    @NonNull
    public final android.widget.TextView refundTitle;
    @NonNull
    public final android.widget.TextView refundTotalAmount;
    @NonNull
    public final android.widget.TextView refundTotalDescription;
    @NonNull
    public final android.widget.TextView refundTotalPoints;
    /**
     * Bindable, which gives it the BR.viewModel id that property-change notices use.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModel mViewModel;

    /**
     * The ten views follow the alphabetical order of the field names, so a subclass must pass them
     * in that order.
     */
    protected FragmentRefundBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView paymentMethods, android.widget.Button refundButton, android.widget.TextView refundDescription, android.widget.TextView refundItems, android.widget.ProgressBar refundProgress, android.widget.TextView refundSubTitle, android.widget.TextView refundTitle, android.widget.TextView refundTotalAmount, android.widget.TextView refundTotalDescription, android.widget.TextView refundTotalPoints) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentMethods = paymentMethods;
        this.refundButton = refundButton;
        this.refundDescription = refundDescription;
        this.refundItems = refundItems;
        this.refundProgress = refundProgress;
        this.refundSubTitle = refundSubTitle;
        this.refundTitle = refundTitle;
        this.refundTotalAmount = refundTotalAmount;
        this.refundTotalDescription = refundTotalDescription;
        this.refundTotalPoints = refundTotalPoints;
    }

    /**
     * Subclasses decide how the view model reaches the views.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModel getViewModel() {
        // Null until a view model is set.
        return mViewModel;
    }

    @NonNull
    public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here with layout fragment_refund.
        return ViewDataBinding.<FragmentRefundBinding>inflateInternal(inflater, R.layout.fragment_refund, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRefundBinding bind(@NonNull View view) {
        // Uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRefundBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds the binding for layout fragment_refund on an existing root view and casts it to
        // this type.
        return (FragmentRefundBinding) bind(component, view, R.layout.fragment_refund);
    }
}
