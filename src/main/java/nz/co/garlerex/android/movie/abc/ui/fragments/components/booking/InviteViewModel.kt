/*
 * Contract for the invite popover: shared popover fields typed by String, a colour provider, the
 * share image's own view model, and a bitmap field the layout watches.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.graphics.Bitmap
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.ui.fragments.components.info.IInfoPopoverViewModel

/**
 * Popover inviting friends to a booking's session by sharing an image and a link.
 */
interface InviteViewModel : IInfoPopoverViewModel<String>, IColorProviderViewModel {
    fun setup(booking: Booking)

    fun getImageViewModel(): ShareImageViewModel

    /** The rendered share image; null until rendering has finished. */
    fun getImageBitmap(): ObservableField<Bitmap?>
}
