/*
 * Drives one activity's collapsing toolbar through the views it is handed. A title goes both to
 * the separate title view and to the collapsing layout, pictures load through Picasso, and at most
 * one view sits in the overlay frame. The only state is the overlay view now in the frame, which
 * setOverlayView replaces wholesale. Scroll modes set the collapsing layout's scroll flags and the
 * app bar's visibility. The trailer vote buttons are built on demand and leave the overlay as soon
 * as one is tapped.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.ratings.trailer.ITrailerRatingService
import nz.co.garlerex.android.movie.abc.models.Film
import timber.log.Timber

/**
 * The collapsing toolbar of an activity layout: the app bar, its collapsing layout, the picture,
 * the frame laid over the picture and the title text.
 */
class CollapsingToolbarManager(
        private val appBar: AppBarLayout,
        private val collapsingLayout: CollapsingToolbarLayout,
        private val image: ImageView,
        private val overlayFrame: FrameLayout,
        private val titleView: TextView
) : ICollapsingToolbarManager {

    /**
     * Mirrors the single child of overlayFrame, so getOverlayView returns what setOverlayView last
     * put there, or null.
     */
    private var overlay: View? = null

    override fun getOverlayView(): View? = overlay

    override fun setOverlayView(overlayView: View?) {
        // Clearing first keeps the frame to at most one child, even when the same view is set
        // again.
        overlayFrame.removeAllViews()
        overlay = overlayView
        overlayView?.let { overlayFrame.addView(it) }
    }

    override fun setTitle(title: String?) {
        titleView.text = title
        collapsingLayout.title = title
    }

    override fun setImageUrl(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            image.setImageDrawable(null)
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            // fit() scales the picture to the view's measured size and centerCrop() fills it,
            // trimming the overflow.
            Picasso.with(image.context).load(imageUrl).fit().centerCrop().into(image)
        }
    }

    override fun setToolbarTitleTextViewVisibility(visible: Boolean) {
        titleView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setToolbarScrollMode(scrollMode: ToolbarScrollMode) {
        // The flags live on the collapsing layout's AppBarLayout.LayoutParams and are assigned
        // back at the end so the change takes effect.
        val params = collapsingLayout.layoutParams as AppBarLayout.LayoutParams
        when (scrollMode) {
            ToolbarScrollMode.None -> {
                params.scrollFlags = 0
                appBar.visibility = View.GONE
            }
            ToolbarScrollMode.Fixed -> {
                params.scrollFlags = 0
                // Fixed hides the picture but keeps the app bar, while None hides the whole bar.
                // No mode shows the picture again, so a later setImageUrl decides whether it
                // shows.
                image.visibility = View.GONE
                appBar.visibility = View.VISIBLE
            }
            ToolbarScrollMode.Collapsing_Show_Expanded -> {
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                appBar.visibility = View.VISIBLE
                // Expanding with animation makes each page entering this mode start with the full
                // picture in view.
                appBar.setExpanded(true, true)
            }
        }
        collapsingLayout.layoutParams = params
    }

    /**
     * A vote is sent once (and reported to analytics); the buttons go away as soon as one is
     * tapped, and the outcome is told by the toasts that follow RatingRepository.filmTrailerRatingSubmitted.
     */
    override fun showThumbsUpDownView(film: Film) {
        val context = overlayFrame.context
        val votes = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        fun voteButton(label: Int, liked: Boolean) = Button(context).apply {
            setText(label)
            setOnClickListener {
                // The buttons are removed before the request so a second tap cannot send another
                // vote; a failure is only logged.
                setOverlayView(null)
                Injection.getInjector().getInstance(ITrailerRatingService::class.java)
                        .rateTrailer(film, liked)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onError = { Timber.e(it) })
            }
        }
        votes.addView(voteButton(R.string.film_detail_trailer_thumbs_up, true))
        votes.addView(voteButton(R.string.film_detail_trailer_thumbs_down, false))
        setOverlayView(votes)
    }
}
