/*
 * Binds a film header to a FilmRowImageViewModel and a SessionAdapterListener; the header is a
 * poster image plus four included session_tile bindings. The view model's first four sessions fill
 * tiles zero to three in order, and a tile with no session is set INVISIBLE, so it keeps its space
 * in the layout. Setters and tile change callbacks only set bits in mDirtyFlags under the instance
 * lock and request a rebind. executeBindings takes and clears those bits, updates whichever image,
 * tile models and listeners are dirty, then runs each tile's own pending bindings.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowImageViewModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel;
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl;

public class SessionFilmImageHeaderBindingImpl extends SessionFilmImageHeaderBinding {

	@Nullable
	private final static ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
	@Nullable
	private final static SparseIntArray sViewsWithIds;
	/**
	 * Dirty bits: 0x1 tile two, 0x2 tile one, 0x4 tile three, 0x8 tile zero, 0x10 session
	 * listener, 0x20 view model, 0x40 full rebind. The starting value -1 marks everything dirty
	 * until the constructor's invalidateAll sets just 0x40.
	 */
	private long mDirtyFlags = -1;

	@NonNull
	private final ConstraintLayout mboundView0;

	static {
		// The root view at index 0 includes four session_tile layouts, stored in slots 2 to 5 for
		// tiles zero to three. Slot 1 holds the poster image, for six slots in all.
		sIncludes.setIncludes(0, new String[]{"session_tile", "session_tile", "session_tile", "session_tile"},
				new int[]{2, 3, 4, 5},
				new int[]{R.layout.session_tile, R.layout.session_tile, R.layout.session_tile, R.layout.session_tile});
		sViewsWithIds = null;
	}

	public SessionFilmImageHeaderBindingImpl(
			@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private SessionFilmImageHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
	                                          Object[] bindings) {
		// Slots are passed in the order the parent constructor expects: image, then tiles one,
		// three, two and zero, so slot 3 is tile one and slot 2 is tile zero. The 4 is the number
		// of local field ids, one per tile.
		super(bindingComponent, root, 4
				, (ImageView) bindings[1]
				, (nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) bindings[3]
				, (nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) bindings[5]
				, (nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) bindings[4]
				, (nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) bindings[2]
		);
		this.filmImage.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setContainedBinding(this.sessionTileOne);
		setContainedBinding(this.sessionTileThree);
		setContainedBinding(this.sessionTileTwo);
		setContainedBinding(this.sessionTileZero);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x40 falls in both the 0x60 and 0x50 masks, so this bit alone rebinds the image,
			// every tile's model and every listener.
			mDirtyFlags = 0x40L;
		}
		// Each tile is invalidated too, so the tiles also redraw fully.
		sessionTileZero.invalidateAll();
		sessionTileOne.invalidateAll();
		sessionTileTwo.invalidateAll();
		sessionTileThree.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// Pending work in any of the four tiles counts as pending for the header.
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (sessionTileZero.hasPendingBindings()) {
			return true;
		}
		if (sessionTileOne.hasPendingBindings()) {
			return true;
		}
		if (sessionTileTwo.hasPendingBindings()) {
			return true;
		}
		if (sessionTileThree.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Only the sessionListener and viewModel ids are accepted. Any other id returns false, so
		// the caller can tell the value was not applied.
		boolean variableSet = true;
		if (BR.sessionListener == variableId) {
			setSessionListener((SessionAdapterListener) variable);
		} else if (BR.viewModel == variableId) {
			setViewModel((FilmRowImageViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setSessionListener(@Nullable SessionAdapterListener SessionListener) {
		this.mSessionListener = SessionListener;
		synchronized (this) {
			// 0x10 lies only in the 0x50 mask, so a new listener is passed to the tiles without
			// re-reading the view model.
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(BR.sessionListener);
		super.requestRebind();
	}

	@Override
	public void setViewModel(@Nullable FilmRowImageViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			// 0x20 lies only in the 0x60 mask, so a new view model refreshes the image, title and
			// tile models but not the listeners.
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		sessionTileZero.setLifecycleOwner(lifecycleOwner);
		sessionTileOne.setLifecycleOwner(lifecycleOwner);
		sessionTileTwo.setLifecycleOwner(lifecycleOwner);
		sessionTileThree.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local ids 0 to 3 map to tiles two, one, three and zero. Each handler marks its own bit
		// only for a whole-binding change and otherwise returns false, so no rebind follows.
		switch (localFieldId) {
			case 0:
				return onChangeSessionTileTwo((nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) object, fieldId);
			case 1:
				return onChangeSessionTileOne((nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) object, fieldId);
			case 2:
				return onChangeSessionTileThree((nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) object, fieldId);
			case 3:
				return onChangeSessionTileZero((nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding) object, fieldId);
		}
		return false;
	}
	private boolean onChangeSessionTileTwo(nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding SessionTileTwo, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSessionTileOne(nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding SessionTileOne, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSessionTileThree(nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding SessionTileThree, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSessionTileZero(nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding SessionTileZero, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Taking and clearing the flags inside the lock lets a change reported later in this
			// method set fresh bits for another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		SessionAdapterListener SessionListener = mSessionListener;
		FilmRowImageViewModel viewModel = mViewModel;
		SessionModel sessionZero = null;
		String viewModelFilmTitle = null;
		// This is non-zero when the view model was replaced or everything was invalidated.
		long viewModelFlags = dirtyFlags & 0x60L;
		CdnUrl viewModelFilmImageUrl;
		SessionModel sessionTwo;
		int sessionTileZeroVisibility;
		int sessionTileTwoVisibility;
		int sessionTileThreeVisibility;
		int sessionTileOneVisibility;
		SessionModel sessionThree;
		SessionModel sessionOne;

		if (viewModelFlags != 0) {
			List<SessionModel> viewModelSessions;
			if (viewModel != null) {
				// read viewModel.filmTitle
				viewModelFilmTitle = viewModel.getFilmTitle();
				// read viewModel.filmImageUrl
				viewModelFilmImageUrl = viewModel.getFilmImageUrl();
				// read viewModel.sessions
				viewModelSessions = viewModel.getSessions();
			} else {
				viewModelSessions = null;
				viewModelFilmTitle = null;
				viewModelFilmImageUrl = null;
			}

			if (viewModelSessions != null) {
				// getFromList returns null for an index past the end of the list. A list of two
				// sessions therefore fills tiles zero and one and leaves tiles two and three with
				// no model.
				sessionZero = getFromList(viewModelSessions, 0);
				sessionTwo = getFromList(viewModelSessions, 2);
				sessionOne = getFromList(viewModelSessions, 1);
				sessionThree = getFromList(viewModelSessions, 3);
			} else {
				// sessionZero is already null from its declaration, so only the other three are
				// reset here.
				sessionThree = null;
				sessionTwo = null;
				sessionOne = null;
			}

			boolean sessionZeroMissing = sessionZero == null;
			boolean sessionTwoMissing = sessionTwo == null;
			boolean sessionOneMissing = sessionOne == null;
			boolean sessionThreeMissing = sessionThree == null;

			if (viewModelFlags != 0) {
				dirtyFlags |= sessionZeroMissing ? 0x400L : 0x200L;
			}
			if ((dirtyFlags & 0x60L) != 0) {
				dirtyFlags |= sessionTwoMissing ? 0x4000L : 0x2000L;
			}
			if ((dirtyFlags & 0x60L) != 0) {
				dirtyFlags |= sessionOneMissing ? 0x1000L : 0x800L;
			}
			if ((dirtyFlags & 0x60L) != 0) {
				dirtyFlags |= sessionThreeMissing ? 0x100L : 0x80L;
			}

			// tiles without a session stay in the layout but are hidden
			sessionTileZeroVisibility = sessionZeroMissing ? View.INVISIBLE : View.VISIBLE;
			sessionTileTwoVisibility = sessionTwoMissing ? View.INVISIBLE : View.VISIBLE;
			sessionTileThreeVisibility = sessionThreeMissing ? View.INVISIBLE : View.VISIBLE;
			sessionTileOneVisibility = sessionOneMissing ? View.INVISIBLE : View.VISIBLE;
		} else {
			sessionZero = null;
			sessionOne = null;
			viewModelFilmImageUrl = null;
			sessionTwo = null;
			sessionThree = null;
			// These defaults equal View.VISIBLE but are never applied. The block that applies the
			// visibilities runs under the same 0x60 test that leads here.
			sessionTileOneVisibility = 0;
			sessionTileTwoVisibility = 0;
			sessionTileThreeVisibility = 0;
			sessionTileZeroVisibility = 0;
		}
		if ((dirtyFlags & 0x60L) != 0) {
			// The film title becomes the image's content description, set only when the build SDK
			// level is at least 4.
			if (getBuildSdkInt() >= 4) {
				this.filmImage.setContentDescription(viewModelFilmTitle);
			}
			// A null image URL, as when no view model is set, is passed through to loadImage, with
			// the default portrait drawable given for both drawable arguments.
			Bindings.loadImage(this.filmImage, viewModelFilmImageUrl, R.drawable.movie_default_image_portrait,
					R.drawable.movie_default_image_portrait);
			// Each tile gets its visibility and its model together, so a hidden tile receives a
			// null model.
			this.sessionTileOne.getRoot().setVisibility(sessionTileOneVisibility);
			this.sessionTileOne.setModel(sessionOne);
			this.sessionTileThree.getRoot().setVisibility(sessionTileThreeVisibility);
			this.sessionTileThree.setModel(sessionThree);
			this.sessionTileTwo.getRoot().setVisibility(sessionTileTwoVisibility);
			this.sessionTileTwo.setModel(sessionTwo);
			this.sessionTileZero.getRoot().setVisibility(sessionTileZeroVisibility);
			this.sessionTileZero.setModel(sessionZero);
		}
		// 0x50 means the listener was replaced or everything was invalidated. The same listener
		// object goes to all four tiles.
		if ((dirtyFlags & 0x50L) != 0) {
			this.sessionTileOne.setSessionListener(SessionListener);
			this.sessionTileThree.setSessionListener(SessionListener);
			this.sessionTileTwo.setSessionListener(SessionListener);
			this.sessionTileZero.setSessionListener(SessionListener);
		}
		// Runs each tile's pending bindings now, after the models and listeners above were set, so
		// the tiles update in this same pass.
		executeBindingsOn(sessionTileZero);
		executeBindingsOn(sessionTileOne);
		executeBindingsOn(sessionTileTwo);
		executeBindingsOn(sessionTileThree);
	}
}
