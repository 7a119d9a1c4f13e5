/*
 * Drives a film row from a FilmViewModel whose ten properties are observables, each registered at
 * its own slot from 0 to 9. A change to any of them, a new view model or a full invalidation marks
 * mDirtyFlags and schedules executeBindings. That pass reapplies the image, the title with censor
 * rating, the details, the rating text and the three visibility flags all at once. The row's click
 * listener is attached only on a full rebind. Taps reach the view model through mCallback1 and
 * _internalCallbackOnClick, which read mViewModel at tap time.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout list_item_film: a film in a film list; a tap opens the film.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemFilmBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemFilmBinding(bindingComponent, root, 10,
    bindings[3] as android.widget.TextView,
    bindings[6] as android.view.View,
    bindings[1] as android.widget.ImageView,
    bindings[4] as android.widget.TextView,
    bindings[5] as android.widget.TextView,
    bindings[2] as android.widget.TextView
), OnClickListener.Listener {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Built with this binding as listener and source id 1, which matches the only branch in
     * _internalCallbackOnClick.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        filmImage.tag = null
        filmTitle.tag = null
        filmDetails.tag = null
        filmRating.tag = null
        filmTicketsAvailable.tag = null
        filmDivider.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // 0x2 is also the only bit that attaches the click listener. A rebind after setViewModel
        // alone (0x1) keeps the listener attached on the first pass.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.films.FilmViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.films.FilmViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slots 0 to 9 map to bits 0x4 through 0x800. For example, a change to the film rating at
        // slot 6 sets 0x4 shl 6 = 0x100.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registrations run before the dirty check on every pass, so the slots always follow the
        // current view model. Each getter is called here and again in the block below.
        updateRegistration(0, viewModel?.getTitle())
        updateRegistration(1, viewModel?.getFilmDetails())
        updateRegistration(2, viewModel?.getImageUrl())
        updateRegistration(3, viewModel?.getFallbackImageUrl())
        updateRegistration(4, viewModel?.getCensorRating())
        updateRegistration(5, viewModel?.getCensorRatingCdnUrl())
        updateRegistration(6, viewModel?.getFilmRating())
        updateRegistration(7, viewModel?.getFilmMaxRating())
        updateRegistration(8, viewModel?.getShowDivider())
        updateRegistration(9, viewModel?.getTicketsAvailableVisible())
        // The listener object never changes, so setting it once per full rebind is enough.
        if (dirtyFlags and 0x2L != 0L) {
            mboundView0.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // Any non-zero bit reaches this block, so a change to a single observable still
            // reloads both images and resets every text and visibility.
            Bindings.loadImage(filmImage, viewModel?.getImageUrl()?.get(), viewModel?.getFallbackImageUrl()?.get(), androidx.appcompat.content.res.AppCompatResources.getDrawable(filmImage.context, R.drawable.movie_default_image_portrait), 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(filmImage.context, R.drawable.movie_default_image_portrait), 0, null, 0)
            Bindings.loadImage(filmTitle, viewModel?.getTitle()?.get(), viewModel?.getCensorRating()?.get(), viewModel?.getCensorRatingCdnUrl()?.get())
            TextViewBindingAdapter.setText(filmDetails, viewModel?.getFilmDetails()?.get())
            // The rating text is null when the rating is null or empty. Otherwise it is formatted
            // with the rating and the max rating, and a missing max becomes an empty string. For
            // example, rating "8" with no max gives getString(home_page_film_rating, "8", "").
            TextViewBindingAdapter.setText(filmRating, if (viewModel?.getFilmRating()?.get().isNullOrEmpty()) null else filmRating.resources.getString(R.string.home_page_film_rating, viewModel?.getFilmRating()?.get(), viewModel?.getFilmMaxRating()?.get().orEmpty()))
            // Uses the same test as the text above, so the flag passed is true exactly when a
            // non-empty rating has been formatted.
            Bindings.bindVisibility(filmRating, !viewModel?.getFilmRating()?.get().isNullOrEmpty())
            // Compared with true so that a null view model, observable or value counts as false;
            // the same holds for the divider below.
            Bindings.bindVisibility(filmTicketsAvailable, viewModel?.getTicketsAvailableVisible()?.get() == true)
            Bindings.bindVisibility(filmDivider, viewModel?.getShowDivider()?.get() == true)
        }
    }

    /**
     * Reads mViewModel when the tap happens. A tap after the view model was replaced reaches the
     * new one, and a tap with no view model does nothing.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.onItemClicked()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
