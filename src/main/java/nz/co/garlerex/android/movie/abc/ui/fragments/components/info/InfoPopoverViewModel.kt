/*
 * Gives every popover the same bound fields. The flags start false, so the popover is hidden with
 * no button or activity, and the texts stay null until a subclass sets them.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.info

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/**
 * Holds the popover's bound state; subclasses decide what it shows and what its button does.
 */
abstract class InfoPopoverViewModel<R> : IInfoPopoverViewModel<R> {
    override val visible = ObservableBoolean(false)
    override val showButton = ObservableBoolean(false)
    override val activityInProgress = ObservableBoolean(false)

    override val message = ObservableField<String>()
    override val heroText = ObservableField<String>()
    override val title = ObservableField<String>()
    override val buttonText = ObservableField<String>()
}
