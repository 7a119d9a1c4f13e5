/*
 * Declares the handle for fragment_about: an included action bar, a WebView, a progress bar and
 * text views for the version and build and for the open-source licences label. It declares no
 * @Bindable variables, so callers reach the views only through these final fields. Instances come
 * from the static inflate or bind methods, which pass the fragment_about layout id to the library.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout fragment_about (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentAboutBinding extends ViewDataBinding {
    /**
     * The included action bar arrives as its own ActionBarBinding, so its views are reached
     * through that object rather than as fields here.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.TextView fragmentAboutOpenSourceLicensesLabel;
    @NonNull
    public final android.widget.TextView fragmentAboutVersionAndBuild;
    @NonNull
    public final android.webkit.WebView fragmentAboutWebView;
    @NonNull
    public final android.widget.ProgressBar progress;

    /**
     * Arguments are stored in the order given. The two TextViews share a type, so only their
     * position keeps the licences label and the version text from being swapped.
     */
    protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.TextView fragmentAboutOpenSourceLicensesLabel, android.widget.TextView fragmentAboutVersionAndBuild, android.webkit.WebView fragmentAboutWebView, android.widget.ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.fragmentAboutOpenSourceLicensesLabel = fragmentAboutOpenSourceLicensesLabel;
        this.fragmentAboutVersionAndBuild = fragmentAboutVersionAndBuild;
        this.fragmentAboutWebView = fragmentAboutWebView;
        this.progress = progress;
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a fragment_about layout for this cast to succeed.
        return (FragmentAboutBinding) bind(component, view, R.layout.fragment_about);
    }
}
