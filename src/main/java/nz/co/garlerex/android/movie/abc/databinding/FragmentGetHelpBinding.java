/*
 * Exposes the get-help screen's views, among them the close and confirm buttons, the list of help
 * methods, the comments text with its scroll view and two progress indicators, together with the
 * GetHelpViewModel variable. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_get_help, and bind reaches the base bind with the same id. The subclass passes
 * the looked-up views through the protected constructor and owns setViewModel.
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

/** Binding of layout fragment_get_help (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentGetHelpBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView comments;
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.Button gethelpButton;
    @NonNull
    public final android.widget.TextView helpGoingDescription;
    @NonNull
    public final android.widget.TextView helpGoingTitle;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView helpMethods;
    @NonNull
    public final android.widget.ImageView progressBtImage;
    @NonNull
    public final android.widget.ProgressBar progressImage;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollComments;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Null until a model is set through setViewModel.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel mViewModel;

    /**
     * Receives eleven views in declaration order. _localFieldCount sets how many observables the
     * subclass may track.
     */
    protected FragmentGetHelpBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageButton closeButton, androidx.appcompat.widget.AppCompatTextView comments, android.widget.Button confirmButton, android.widget.Button gethelpButton, android.widget.TextView helpGoingDescription, android.widget.TextView helpGoingTitle, androidx.recyclerview.widget.RecyclerView helpMethods, android.widget.ImageView progressBtImage, android.widget.ProgressBar progressImage, androidx.core.widget.NestedScrollView scrollComments, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.comments = comments;
        this.confirmButton = confirmButton;
        this.gethelpButton = gethelpButton;
        this.helpGoingDescription = helpGoingDescription;
        this.helpGoingTitle = helpGoingTitle;
        this.helpMethods = helpMethods;
        this.progressBtImage = progressBtImage;
        this.progressImage = progressImage;
        this.scrollComments = scrollComments;
        this.title = title;
    }

    /**
     * mViewModel is protected, so this is the only public way to change it.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentGetHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGetHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate variant ends here with the fragment_get_help layout id.
        return ViewDataBinding.<FragmentGetHelpBinding>inflateInternal(inflater, R.layout.fragment_get_help, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGetHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // This is parentless inflation, so the caller must attach the returned root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGetHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGetHelpBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of an inflated fragment_get_help layout, because the
        // result is cast to this type.
        return (FragmentGetHelpBinding) bind(component, view, R.layout.fragment_get_help);
    }
}
