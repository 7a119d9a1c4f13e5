/*
 * Provides typed handles to fragment_web: the included action bar binding, a ProgressBar and a
 * WebView. An instance comes from inflate, which creates the views, or from bind, which adopts
 * views already created from this layout. The short overloads pass the default component and fall
 * through to the long ones, and only the long ones name the layout. The subclass supplies all
 * three references through the protected constructor.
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

/** Binding of layout fragment_web (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentWebBinding extends ViewDataBinding {
    /**
     * Held as the include's own binding, so its inner views are reached through it.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * Receives the already-cast views; _localFieldCount is passed straight through to the base
     * class.
     */
    protected FragmentWebBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.ProgressBar progress, android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.progress = progress;
        this.webView = webView;
    }

    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The single place the layout id appears for inflation; attachToRoot decides whether the tree
     * is added to root.
     */
    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWebBinding>inflateInternal(inflater, R.layout.fragment_web, root, attachToRoot, component);
    }

    /**
     * Uses no parent and no attachment, so the returned tree has not been added to any view group.
     */
    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on view being the root of a fragment_web tree.
     */
    public static FragmentWebBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentWebBinding) bind(component, view, R.layout.fragment_web);
    }
}
