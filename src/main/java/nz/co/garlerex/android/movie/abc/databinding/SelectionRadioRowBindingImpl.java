/*
 * Binds one radio-selection row to an IRadioSelectionRowViewModel, mirroring its selected, enabled
 * and isUnavailable ObservableBooleans onto a radio button, the row's click handler and an
 * included selection_detail binding. Setters, field-change callbacks and invalidateAll only set
 * bits in mDirtyFlags under the instance lock and request a rebind. executeBindings later takes
 * and clears those bits in one step and touches only the views whose inputs the bits cover. A tap
 * on either the row or the radio button ends in the view model's onTap.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.selection.IRadioSelectionRowViewModel;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;

public class SelectionRadioRowBindingImpl extends SelectionRadioRowBinding
		implements OnClickListener.Listener {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	private final FrameLayout mboundView0;
	@NonNull
	private final LinearLayout mboundView1;
	@NonNull
	private final RadioButton mboundView2;
	@Nullable
	private final View.OnClickListener mCallback70;
	@Nullable
	private final View.OnClickListener mCallback71;
	/**
	 * Dirty bits: 0x1 selected, 0x2 detail layout, 0x4 isUnavailable, 0x8 enabled, 0x10 view model
	 * replaced, 0x20 full rebind. Higher bits are set only inside executeBindings, to record which
	 * enabled and availability branch was taken. Starting at -1 marks everything dirty until the
	 * constructor's invalidateAll narrows it to 0x20.
	 */
	private long mDirtyFlags = -1L;

	public SelectionRadioRowBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
		this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private SelectionRadioRowBindingImpl(
			DataBindingComponent dataBindingComponent,
			View root,
			Object[] bindings
	) {
		// The included detail binding sits in slot 3 and the divider view in slot 4, as laid out
		// by the static block. The 4 is the number of local field ids that onFieldChange
		// dispatches.
		super(dataBindingComponent, root, 4, (SelectionDetailBinding) bindings[3], (View) bindings[4]);
		this.setContainedBinding(this.detailLayout);
		this.mboundView0 = (FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (LinearLayout) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (RadioButton) bindings[2];
		this.mboundView2.setTag(null);
		this.setRootTag(root);
		// Source ids 1 and 2 choose the branch in _internalCallbackOnClick: id 1 is attached to
		// the root row and id 2 to the radio button.
		this.mCallback70 = new OnClickListener(this, 1);
		this.mCallback71 = new OnClickListener(this, 2);
		this.invalidateAll();
	}

	private boolean onChangeDetailLayout(SelectionDetailBinding detailLayout, int fieldId) {
		// Only a whole-object change marks this bit. A report for any single property is ignored
		// and returns false, so no rebind is requested; the three handlers below follow the same
		// rule for their own bits.
		if (fieldId == BR._all) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeViewModelEnabled(ObservableBoolean viewModelEnabled, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				this.mDirtyFlags |= 8L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeViewModelIsUnavailable(ObservableBoolean viewModelIsUnavailable, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeViewModelSelected(ObservableBoolean viewModelSelected, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
		boolean viewModelNotNull = false;
		if (sourceId != 1) {
			if (sourceId == 2) {
				IRadioSelectionRowViewModel viewmodel = this.mViewModel;
				viewModelNotNull = viewmodel != null;
				if (viewModelNotNull) {
					viewmodel.onTap();
				}
			}
		} else {
			IRadioSelectionRowViewModel viewmodel = this.mViewModel;
			viewModelNotNull = viewmodel != null;
			if (viewModelNotNull) {
				viewmodel.onTap();
			}
		}

	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Copying and clearing the flags inside the lock means a change reported while the
			// rest of this method runs sets fresh bits for another pass.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		IRadioSelectionRowViewModel viewModel = this.mViewModel;
		boolean radioEnabled = false;
		ObservableBoolean viewModelSelected;
		boolean viewModelSelectedGet;
		boolean viewModelEnabledGet;
		// 0x3d covers every input that feeds the enabled or checked outputs. When none of them is
		// dirty, all reads are skipped.
		if ((dirtyFlags & 0x3dL) != 0L) {
			if ((dirtyFlags & 0x31L) != 0L) {
				if (viewModel != null) {
					viewModelSelected = viewModel.getSelected();
				} else {
					viewModelSelected = null;
				}

				// Registering under local id 0 (and under 3 and 2 below) subscribes to that
				// ObservableBoolean, so its later changes come back through onFieldChange under
				// the same id.
				this.updateRegistration(0, viewModelSelected);
				if (viewModelSelected != null) {
					viewModelSelectedGet = viewModelSelected.get();
				} else {
					viewModelSelectedGet = false;
				}
			} else {
				viewModelSelected = null;
				viewModelSelectedGet = false;
			}

			ObservableBoolean viewModelEnabled;
			if (viewModel != null) {
				viewModelEnabled = viewModel.getEnabled();
			} else {
				viewModelEnabled = null;
			}

			this.updateRegistration(3, viewModelEnabled);
			if (viewModelEnabled != null) {
				viewModelEnabledGet = viewModelEnabled.get();
			} else {
				viewModelEnabledGet = false;
			}

			if ((dirtyFlags & 0x3cL) != 0L) {
				dirtyFlags |= viewModelEnabledGet ? 128L : 64L;
			}

			if ((dirtyFlags & 0x3dL) != 0L) {
				if (viewModelEnabledGet) {
					dirtyFlags |= 0x200L;
				} else {
					dirtyFlags |= 0x100L;
				}
			}
		} else {
			viewModelSelected = null;
			viewModelSelectedGet = false;
			viewModelEnabledGet = false;
		}

		boolean availableOrSelected = true;
		boolean viewModelAvailable;
		// Availability is read only when enabled was found true (0x80 or 0x200), because a
		// disabled row makes both outputs false whatever availability is.
		if ((dirtyFlags & 0x280L) != 0L) {
			ObservableBoolean viewModelIsUnavailable = viewModel != null ? viewModel.isUnavailable() : null;
			this.updateRegistration(2, viewModelIsUnavailable);
			viewModelAvailable = !(viewModelIsUnavailable != null ? viewModelIsUnavailable.get() : false);
			if ((dirtyFlags & 0x200L) != 0L) {
				if (viewModelAvailable) {
					dirtyFlags |= 0x800L;
				} else {
					dirtyFlags |= 0x400L;
				}
			}
		} else {
			viewModelAvailable = false;
		}

		// the row is clickable only when enabled and available
		long clickableFlags = 0x3cL & dirtyFlags;
		// Example: enabled true and isUnavailable false gives a clickable row. Enabled true with
		// isUnavailable true, or enabled false, leaves the row unclickable.
		boolean rowClickable = clickableFlags != 0L && viewModelEnabledGet ? viewModelAvailable : false;
		// When the row is enabled but unavailable, the selected value decides the radio's state.
		// It is read again here because the 0x31 branch above skips it when only enabled or
		// availability changed.
		if ((dirtyFlags & 0x400L) != 0L) {
			if (viewModel != null) {
				viewModelSelected = viewModel.getSelected();
			}

			this.updateRegistration(0, viewModelSelected);
			if (viewModelSelected != null) {
				viewModelSelectedGet = viewModelSelected.get();
			}
		}

		// Example: enabled true, isUnavailable true and selected true give availableOrSelected
		// true, so the radio stays enabled even though the row is not clickable.
		if ((0x200L & dirtyFlags) != 0L) {
			if (!viewModelAvailable) {
				availableOrSelected = viewModelSelectedGet;
			}
		} else {
			availableOrSelected = false;
		}

		// the radio button is enabled when enabled and either available or already selected
		long enabledFlags = 0x3dL & dirtyFlags;
		if (enabledFlags != 0L && viewModelEnabledGet) {
			radioEnabled = availableOrSelected;
		}

		if ((0x31L & dirtyFlags) != 0L) {
			this.detailLayout.setHasSelection(viewModelSelectedGet);
			CompoundButtonBindingAdapter.setChecked(this.mboundView2, viewModelSelectedGet);
		}

		// The detail binding receives the same view model under two variables. This happens only
		// when the model is replaced or everything is invalidated.
		if ((0x30L & dirtyFlags) != 0L) {
			this.detailLayout.setUnavailableViewModel(viewModel);
			this.detailLayout.setViewModel(viewModel);
		}

		if (clickableFlags != 0L) {
			ViewBindingAdapter.setOnClick(this.mboundView0, this.mCallback70, rowClickable);
		}

		if (enabledFlags != 0L) {
			this.mboundView2.setEnabled(radioEnabled);
		}

		// The radio's listener is attached only on a full rebind, since the callback object never
		// changes after construction.
		if ((dirtyFlags & 0x20L) != 0L) {
			this.mboundView2.setOnClickListener(this.mCallback71);
		}

		// Runs the included detail binding's pending work in this same pass, after its variables
		// were set above.
		executeBindingsOn(this.detailLayout);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0L) {
				return true;
			}
		}

		return this.detailLayout.hasPendingBindings();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// This overwrites the flags rather than OR-ing them. 0x20 alone is enough, because
			// every output mask includes that bit.
			this.mDirtyFlags = 32L;
		}

		this.detailLayout.invalidateAll();
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local ids match the updateRegistration indices in executeBindings: 0 is selected, 2
		// isUnavailable and 3 enabled, while 1 is the detail layout.
		switch (localFieldId) {
			case 0:
				return this.onChangeViewModelSelected((ObservableBoolean) object, fieldId);
			case 1:
				return this.onChangeDetailLayout((SelectionDetailBinding) object, fieldId);
			case 2:
				return this.onChangeViewModelIsUnavailable((ObservableBoolean) object, fieldId);
			case 3:
				return this.onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Passes the owner on so the included detail binding observes with the same lifecycle.
		this.detailLayout.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Any other id than BR.viewModel is rejected so the caller can try elsewhere.
		boolean variableSet = BR.viewModel == variableId;
		if (variableSet) {
			this.setViewModel((IRadioSelectionRowViewModel) variable);
		}

		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable IRadioSelectionRowViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			// Bit 0x10 falls in every mask that reads the model. Replacing the model therefore
			// re-reads all three booleans and registers those of the new model.
			this.mDirtyFlags |= 16L;
		}

		this.notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	static {
		// There are five binding slots. The selection_detail layout is included inside the view at
		// index 1 and stored in slot 3, and the bottom divider is found by id and stored in slot
		// 4.
		sIncludes = new ViewDataBinding.IncludedLayouts(5);
		IncludedLayouts includes = sIncludes;
		includes.setIncludes(
				1,
				new String[]{"selection_detail"},
				new int[]{3},
				new int[]{R.layout.selection_detail}
		);
		sViewsWithIds = new SparseIntArray();
		SparseIntArray viewsWithIds = sViewsWithIds;
		viewsWithIds.put(R.id.list_row_item_bottom_divider, 4);
	}
}
