/*
 * Sets the spacing around each row in the home page list. It asks the HomePageAdapter for the
 * row's view type and fills the offset rect from dimension resources. Rows of other view types
 * keep the rect as passed in, and so does every row when the adapter is not a HomePageAdapter.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R

class HomePageMarginItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views that are being removed or not yet bound report NO_POSITION, so returning early
        // avoids asking the adapter about an invalid index.
        if (position == RecyclerView.NO_POSITION) return

        val viewHolder = parent.getChildViewHolder(view)

        (parent.adapter as? HomePageAdapter)?.let { adapter ->
            when (adapter.getItemViewType(position)) {
                3 -> {
                    outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
                }
                4 -> {
                    val margin = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                    outRect.left = margin
                    // Integer math: with a 16px default_space the top is 16*5/4 = 20px.
                    // Multiplying before dividing keeps the fraction, so 10px gives 12 rather than
                    // 10.
                    outRect.top = margin * 5 / 4
                    outRect.right = margin
                    outRect.bottom = margin
                }
                5 -> {
                    val margin = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                    outRect.left = margin
                    outRect.top = margin * 2
                    outRect.right = margin
                    outRect.bottom = margin * 2
                }
                6 -> {
                    val margin = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                    outRect.left = margin
                    outRect.top = margin
                    outRect.right = margin
                    outRect.bottom = margin
                }
            }
        }
    }
}
