/*
 * Shows a watch now session row with the session image and embeds the icon_text_label binding for
 * the time. setSession stores the value, sets bit 0x1 and requests a rebind. executeBindings then
 * takes and clears the dirty mask under the lock, loads the image when any bit was set, and
 * finally runs the included binding. The included binding is registered as local field 0 and as a
 * contained binding, so both its changes and its invalidation pass through this one.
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

/**
 * Binds layout list_item_watch_now_session: a session starting soon: the film's image and the start time.
 * Dirty bits: 0x1 = session; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemWatchNowSessionBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemWatchNowSessionBinding(bindingComponent, root, 1,
    bindings[2] as android.widget.ImageView,
    bindings[3] as nz.co.garlerex.android.movie.abc.databinding.IconTextLabelBinding
) {

    /**
     * Maps four slots: 0 is the CardView root, 1 the inner LinearLayout, 2 the image view, and 3
     * the included time label placed by sIncludes.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    private val mboundView1 = bindings[1] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        watchnowSessionImage.tag = null
        // Makes this binding the container of the included one, so rebind requests from the
        // included binding are routed here.
        setContainedBinding(watchnowSessionTime)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // Invalidates the included binding as well, so a full rebind also refreshes the time
        // label.
        watchnowSessionTime.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return watchnowSessionTime.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.session -> setSession(variable as nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowSession?)
            else -> return false
        }
        return true
    }

    override fun setSession(session: nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowSession?) {
        mSession = session
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.session)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Passes the same owner to the included binding, so its layout observes with the same
        // lifecycle.
        watchnowSessionTime.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: local field 0, the included binding, sets 0x4 shl 0 = 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val session = mSession
        // Registers the included binding as observable local field 0 on every pass, which matches
        // the local field count of 1 passed to the constructor.
        updateRegistration(0, watchnowSessionTime)
        if (dirtyFlags != 0L) {
            // A null session gives a null image, and the call still runs with the default
            // landscape drawable taken through AppCompatResources.
            Bindings.loadImage(watchnowSessionImage, session?.image, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(watchnowSessionImage.context, R.drawable.movie_default_image_landscape), 0, null, 0, null, 0)
        }
        executeBindingsOn(watchnowSessionTime)
    }

    companion object {
        /**
         * Inside slot 1, the include tagged icon_text_label goes to slot 3 with the
         * icon_text_label layout.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(4).apply {
            setIncludes(1, arrayOf("icon_text_label"), intArrayOf(3), intArrayOf(R.layout.icon_text_label))
        }
        private val sViewsWithIds: SparseIntArray? = null
    }
}
