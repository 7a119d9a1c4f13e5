package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableBoolean
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel

/**
 * A heading, note or blank separator between the rows of a booking.
 */
class BookingSectionHeadingRowViewModel : SectionHeadingRowViewModel() {
    /** A divider above the heading. */
    val showTopDivider = ObservableBoolean(false)
    /** False for a blank separator row. */
    val showTitleText = ObservableBoolean(true)
}
