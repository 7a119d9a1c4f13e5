/*
 * Default header view model: title, image URL and badge text are empty observable fields that
 * callers fill in.
 */
package nz.co.garlerex.android.movie.abc.feature.header

import androidx.databinding.ObservableField

open class BaseHeaderViewModel : IHeaderViewModel {
    override val title = ObservableField<String>()
    override val imageUrl = ObservableField<String>()
    override val discountBadgeText = ObservableField<String>()
}
