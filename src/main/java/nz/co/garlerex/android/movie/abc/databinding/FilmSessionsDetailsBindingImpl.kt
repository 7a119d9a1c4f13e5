/*
 * Fills the film header on the sessions page from one FilmDetailsModel.Data. The title header and
 * ratings sub-layouts are child bindings; the opening date, details, cast and summary texts are
 * set directly. setModel flags bit 0x1 and schedules a rebind. executeBindings then copies every
 * value whenever any bit is set, pushes values into the children, and finally runs their pending
 * work so both levels update in one pass. invalidateAll, hasPendingBindings and setLifecycleOwner
 * all forward to the two children, keeping them in step with the parent.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout film_sessions_details: the film's header on its sessions page: title, dates, ratings, cast and synopsis.
 * Dirty bits: 0x1 = model; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FilmSessionsDetailsBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FilmSessionsDetailsBinding(bindingComponent, root, 2,
    bindings[3] as nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions,
    bindings[7] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[1] as android.widget.TextView,
    bindings[4] as nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions,
    bindings[5] as nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding,
    bindings[6] as nz.co.garlerex.android.movie.abc.databinding.FilmDetailsRatingsBinding
) {

    /**
     * Eight slots. The root is 0. The four bound texts are 1 to 4 (opening date 1, details 2, cast
     * 3, summary 4, per the casts). The title_header and film_details_ratings bindings are 5 and
     * 6, from sIncludes. expand_button is 7, from sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Every bit is set until the init block calls invalidateAll, which leaves 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        // The four bound texts drop their binding tags now that mapBindings has located them.
        filmOpeningDate.tag = null
        filmDetailsText.tag = null
        actorDirector.tag = null
        filmSummary.tag = null
        // Makes this binding the container of each child, so a rebind a child requests is routed
        // through this parent.
        setContainedBinding(headerContainer)
        setContainedBinding(ratingContainer)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Setting only 0x2 discards a pending 0x1. This costs nothing, because executeBindings
        // treats any non-zero word the same.
        synchronized(this) { mDirtyFlags = 0x2L }
        // Children are invalidated too, so a full rebind reaches every view in the header and
        // ratings.
        headerContainer.invalidateAll()
        ratingContainer.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Pending work in either child also counts, so callers waiting for the bindings to settle
        // see child changes too.
        return headerContainer.hasPendingBindings() || ratingContainer.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // The cast throws ClassCastException for anything other than FilmDetailsModel.Data or
            // null.
            BR.model -> setModel(variable as nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel.Data?)
            else -> return false
        }
        return true
    }

    override fun setModel(model: nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel.Data?) {
        mModel = model
        // Bit 0x1 marks the model as changed; executeBindings then rewrites every bound view.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        // Lets anything observing this binding's model property react, separately from the view
        // update.
        notifyPropertyChanged(BR.model)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // The children get the same owner, so anything lifecycle-bound in them follows the
        // parent's lifecycle.
        super.setLifecycleOwner(lifecycleOwner)
        headerContainer.lifecycleOwner = lifecycleOwner
        ratingContainer.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slot n maps to 0x4 shl n, above the model bit 0x1 and the full-rebind bit 0x2. Slot 0,
        // the header child, gives 0x4; slot 1, the ratings child, gives 0x8.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a change raised during this pass
            // for the next one.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        // Slots 0 and 1 watch the two child bindings, matching the localFieldCount of 2 given to
        // the base.
        updateRegistration(0, headerContainer)
        updateRegistration(1, ratingContainer)
        // Any set bit rewrites everything. For example, a lone 0x8 from the ratings child still
        // re-sets every text and the header model.
        if (dirtyFlags != 0L) {
            headerContainer.model = model
            // A null isBookmarked, or a null model, hides the button. false shows it unchecked and
            // true shows it checked.
            headerContainer.watchlistButton.visibility = if (model?.isBookmarked != null) View.VISIBLE else View.GONE
            headerContainer.watchlistButton.isChecked = model?.isBookmarked == true
            ratingContainer.rating = model?.rating
            TextViewBindingAdapter.setText(filmOpeningDate, model?.openingDate)
            // Each of these three texts is hidden when its value is null or empty; a null model
            // hides all three.
            Bindings.bindVisibility(filmOpeningDate, !model?.openingDate.isNullOrEmpty())
            TextViewBindingAdapter.setText(filmDetailsText, model?.filmDetails)
            Bindings.bindVisibility(filmDetailsText, !model?.filmDetails.isNullOrEmpty())
            TextViewBindingAdapter.setText(actorDirector, model?.people)
            Bindings.bindVisibility(actorDirector, !model?.people.isNullOrEmpty())
            // Unlike the three texts above, the summary's visibility is never changed here,
            // whatever its value.
            TextViewBindingAdapter.setText(filmSummary, model?.summary)
        }
        // Runs after the values are pushed, so the children apply this pass's model and rating now
        // instead of on a later frame.
        executeBindingsOn(headerContainer)
        executeBindingsOn(ratingContainer)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(8).apply {
            // Tells mapBindings that the view in slot 0 holds the title_header and
            // film_details_ratings includes, bound into slots 5 and 6 with their layout ids.
            setIncludes(0, arrayOf("title_header", "film_details_ratings"), intArrayOf(5, 6), intArrayOf(R.layout.title_header, R.layout.film_details_ratings))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            // Only expand_button needs an id mapping. It gets slot 7, the last of the eight.
            put(R.id.expand_button, 7)
        }
    }
}
