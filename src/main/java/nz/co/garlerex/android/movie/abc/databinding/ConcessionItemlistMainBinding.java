/*
 * Declares the typed handle for layout concession_itemlist_main. It holds three RecyclerViews,
 * concessions, deals and foryouconcession, plus the dealsContainer LinearLayout. Three nullable
 * Integer variables carry visibility values for those lists, and each has an abstract setter and a
 * getter over its protected field. The inflate overloads create a tree from the layout, and the
 * bind overloads wrap one already inflated. Overloads without a component use DataBindingUtil's
 * default. ConcessionItemlistMainBindingImpl supplies the setters and turns the three values into
 * view visibilities.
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

/** Binding of layout concession_itemlist_main (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionItemlistMainBinding extends ViewDataBinding {
    /**
     * The four view fields are final and are set once from views the subclass has already found
     * and cast.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView concessions;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView deals;
    /**
     * This container's own visibility is derived from showDeals and showForYouConcessions rather
     * than set directly.
     */
    @NonNull
    public final android.widget.LinearLayout dealsContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView foryouconcession;
    /**
     * Holds a View visibility constant such as View.VISIBLE or View.GONE; the subclass treats null
     * as View.GONE.
     */
    @Bindable
    protected java.lang.Integer mShowConcessions;
    @Bindable
    protected java.lang.Integer mShowDeals;
    @Bindable
    protected java.lang.Integer mShowForYouConcessions;

    /**
     * The views arrive in parameter order from the subclass, which casts them from slots 1, 4, 2
     * and 3.
     */
    protected ConcessionItemlistMainBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView concessions, androidx.recyclerview.widget.RecyclerView deals, android.widget.LinearLayout dealsContainer, androidx.recyclerview.widget.RecyclerView foryouconcession) {
        super(_bindingComponent, _root, _localFieldCount);
        this.concessions = concessions;
        this.deals = deals;
        this.dealsContainer = dealsContainer;
        this.foryouconcession = foryouconcession;
    }

    /**
     * The implementation stores the value, ORs its own dirty bit and schedules a rebind.
     */
    public abstract void setShowConcessions(@Nullable java.lang.Integer showConcessions);

    @Nullable
    public java.lang.Integer getShowConcessions() {
        return mShowConcessions;
    }

    public abstract void setShowDeals(@Nullable java.lang.Integer showDeals);

    @Nullable
    public java.lang.Integer getShowDeals() {
        return mShowDeals;
    }

    public abstract void setShowForYouConcessions(@Nullable java.lang.Integer showForYouConcessions);

    @Nullable
    public java.lang.Integer getShowForYouConcessions() {
        return mShowForYouConcessions;
    }

    @NonNull
    public static ConcessionItemlistMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionItemlistMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout by id, attaches it to root only when attachToRoot is true, and
        // returns the binding for the new tree.
        return ViewDataBinding.<ConcessionItemlistMainBinding>inflateInternal(inflater, R.layout.concession_itemlist_main, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionItemlistMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and attachToRoot false, so the caller places the returned root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionItemlistMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionItemlistMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view tree instead of inflating; the view must come from
        // concession_itemlist_main for the cast to hold.
        return (ConcessionItemlistMainBinding) bind(component, view, R.layout.concession_itemlist_main);
    }
}
