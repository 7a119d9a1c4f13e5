/*
 * Fills a recommended film card from a HomePageFilmViewData: the landscape image with its
 * fallback, the title with censor rating, and the rating text with its visibility. No observables
 * are registered, so the card changes only when setFilm or invalidateAll marks mDirtyFlags.
 * executeBindings then clears the bits and, if any was set, rewrites all three views from the
 * film, which it reads once into a local.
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

/**
 * Binds layout list_item_home_page_recommended_film: a recommended film: its image, title with censor rating and its rating.
 * Dirty bits: 0x1 = film; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemHomePageRecommendedFilmBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemHomePageRecommendedFilmBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.ImageView,
    bindings[3] as android.widget.TextView,
    bindings[2] as android.widget.TextView
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    /**
     * The card root is at index 0. Indexes 1 to 3 are the image, title and rating that the
     * constructor passes to the base class.
     */
    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        recommendedFilmImage.tag = null
        recommendedFilmTitle.tag = null
        recommendedFilmRating.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // init runs this too, so the card is first written with a null film: null urls, a null
        // title and null rating text.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.film -> setFilm(variable as nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFilmViewData?)
            else -> return false
        }
        return true
    }

    override fun setFilm(film: nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFilmViewData?) {
        mFilm = film
        // The bit is set before requestRebind so the scheduled pass sees it. Setting the same film
        // again still causes a full rewrite.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.film)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val film = mFilm
        if (dirtyFlags != 0L) {
            // The landscape default drawable fills both drawable positions.
            Bindings.loadImage(recommendedFilmImage, film?.imageUrl, film?.fallbackImageUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(recommendedFilmImage.context, R.drawable.movie_default_image_landscape), 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(recommendedFilmImage.context, R.drawable.movie_default_image_landscape), 0, null, 0)
            Bindings.loadImage(recommendedFilmTitle, film?.title, film?.censorRating, film?.censorRatingCdnUrl)
            // The rating text is null for a null or empty rating. Otherwise a missing max becomes
            // an empty string. For example, rating "7" with max "10" gives
            // getString(home_page_film_rating, "7", "10").
            TextViewBindingAdapter.setText(recommendedFilmRating, if (film?.rating.isNullOrEmpty()) null else recommendedFilmRating.resources.getString(R.string.home_page_film_rating, film?.rating, film?.maxRating.orEmpty()))
            // True exactly when the text above is non-null, so the visibility and the text always
            // agree.
            Bindings.bindVisibility(recommendedFilmRating, !film?.rating.isNullOrEmpty())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
