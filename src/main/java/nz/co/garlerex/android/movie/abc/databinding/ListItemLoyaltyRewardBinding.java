/*
 * Exposes the list_item_loyalty_reward layout as a typed binding holding a Material Chip, two
 * TextViews, an ImageView and one bindable LoyaltyRewardViewData. The concrete subclass receives
 * the views through the protected constructor and implements setViewData, the only path that
 * refreshes the views, while getViewData returns the last value stored. Rows come from the inflate
 * overloads or from bind on an existing view of this layout, all going through ViewDataBinding
 * with this layout's id.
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

/** Binding of layout list_item_loyalty_reward (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemLoyaltyRewardBinding extends ViewDataBinding {
    /**
     * The chip and rewardDetailInfo are exposed to callers, but no binding expression writes them,
     * so any text or state on them is set from outside.
     */
    @NonNull
    public final com.google.android.material.chip.Chip chip;
    @NonNull
    public final android.widget.TextView rewardDetailInfo;
    @NonNull
    public final android.widget.ImageView rewardImage;
    @NonNull
    public final android.widget.TextView rewardTitle;
    /**
     * Set only through setViewData in the subclass; assigning it directly skips the dirty flag and
     * leaves the views stale.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardViewData mViewData;

    /**
     * Parameters follow the field order, so the subclass must pass each view in the matching
     * position; _localFieldCount sizes the observed-field slots the base class tracks.
     */
    protected ListItemLoyaltyRewardBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.chip.Chip chip, android.widget.TextView rewardDetailInfo, android.widget.ImageView rewardImage, android.widget.TextView rewardTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chip = chip;
        this.rewardDetailInfo = rewardDetailInfo;
        this.rewardImage = rewardImage;
        this.rewardTitle = rewardTitle;
    }

    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardViewData viewData);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardViewData getViewData() {
        return mViewData;
    }

    @NonNull
    public static ListItemLoyaltyRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemLoyaltyRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemLoyaltyRewardBinding>inflateInternal(inflater, R.layout.list_item_loyalty_reward, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemLoyaltyRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the binding for a view already inflated from list_item_loyalty_reward, using the
     * default component.
     */
    public static ListItemLoyaltyRewardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemLoyaltyRewardBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemLoyaltyRewardBinding) bind(component, view, R.layout.list_item_loyalty_reward);
    }
}
