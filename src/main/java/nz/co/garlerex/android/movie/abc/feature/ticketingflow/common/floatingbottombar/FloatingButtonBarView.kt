/*
 * Hosts the floating button bar layout and shows it through a ViewHolder while the bound view
 * model reports it visible. setup must run before the view is attached, because attaching reads
 * the lateinit viewModel and subscribes to its visible flag. show builds the holder at most once
 * per attachment. Detaching dismisses and clears it, so a later attach can show it again. The
 * listener only ever shows the bar and never hides it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.Observable
import nz.co.garlerex.android.movie.abc.databinding.LayoutFloatingButtonBarViewBinding

class FloatingButtonBarView : FrameLayout {
    private lateinit var viewModel: IFloatingButtonBarViewModel
    /**
     * Inflated with attachToRoot false, so the root is not added here but given to ViewHolder.make
     * in show.
     */
    private val binding = LayoutFloatingButtonBarViewBinding.inflate(LayoutInflater.from(context), this, false)

    private var viewHolder: ViewHolder? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun show() {
        // A non-null holder means the bar is already shown, so repeated visibility callbacks do
        // not stack holders.
        if (viewHolder == null) {
            val contentViewEntry = binding.root
            viewHolder = ViewHolder.make(this, contentViewEntry)
            viewHolder?.show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.visible.addOnPropertyChangedCallback(visibilityListener)
        if (viewModel.visible.get())
            show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering stops the view model from holding and calling back into this detached
        // view.
        viewModel.visible.removeOnPropertyChangedCallback(visibilityListener)
        viewHolder?.dismiss()
        viewHolder = null
    }

    val visibilityListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (viewModel.visible.get())
                show()
        }
    }

    fun setup(viewModel: IFloatingButtonBarViewModel) {
        this.viewModel = viewModel
        binding.viewModel = viewModel
    }
}
