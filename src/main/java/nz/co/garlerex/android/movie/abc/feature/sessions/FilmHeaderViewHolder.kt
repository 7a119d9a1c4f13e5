/*
 * A film header row in the sessions list: its click handlers pass rating, watchlist and expand
 * taps to a SessionAdapterListener. The expand button is shown only while actor/director or
 * summary text is cut short, expanded or animating. A global layout listener rechecks both text
 * views after each layout, so the button follows text changes. One button press toggles both texts
 * together, and actorDirector's expand state alone sets the button label.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FilmSessionsDetailsBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions
import com.google.inject.Inject


class FilmHeaderViewHolder(binding: FilmSessionsDetailsBinding, listener: SessionAdapterListener) :
    BindingViewHolder<FilmSessionsDetailsBinding>(binding.root) {

    private var actorDirectorNeedExpand: Boolean = false
    private var filmDescriptionsNeedExpand: Boolean = false

    @Inject
    private lateinit var stringResources: StringResources

    init {
        // Fills stringResources before any listener can run; reading the lateinit field before
        // injection would throw.
        Injection.getInjector().injectMembers(this)

        // Gives the row full width and content height, whatever params the inflated root had.
        binding.root.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Only actorDirector is watched, so the label is right only while filmSummary expands and
        // collapses in step with it.
        binding.actorDirector.addOnExpandListener(object : ExpandableTextViewSessions.OnExpandListenerStub() {
            override fun onCollapse(view: ExpandableTextViewSessions) {
                binding.expandButton.text = stringResources.getString(R.string.string_truncation_token)
            }

            override fun onExpand(view: ExpandableTextViewSessions) {
                binding.expandButton.text = stringResources.getString(R.string.string_show_less_token)
            }
        })

        // Stays registered, so it runs after every layout, including those caused by toggling;
        // isExpanded keeps the button visible once text no longer ellipsizes.
        binding.actorDirector.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                actorDirectorNeedExpand = needExpand(binding.actorDirector)
                filmDescriptionsNeedExpand = needExpand(binding.filmSummary)
                if (filmDescriptionsNeedExpand || actorDirectorNeedExpand) {
                    binding.expandButton.visibility = View.VISIBLE
                } else {
                    binding.expandButton.visibility = View.GONE
                }
            }
        })

        binding.expandButton.setOnClickListener {
            binding.actorDirector.toggle()
            binding.filmSummary.toggle()
        }

        binding.ratingContainer.trailerRating.setOnClickListener {
            listener.onTrailerRatingClicked()
        }

        binding.ratingContainer.movieRating.setOnClickListener {
            listener.onMovieRatingClicked()
        }


        binding.headerContainer.watchlistButton.setOnClickListener{
            val toggleButton = binding.headerContainer.watchlistButton
            val isChecked = toggleButton.isChecked
            listener.onMovieBookmarkChecked(isChecked)
        }
    }

    // True when the last line is ellipsized, or the view is expanded or mid-animation.
    private fun needExpand(textView: ExpandableTextViewSessions): Boolean {
        val layout: Layout? = textView.layout
        // With three lines and the third cut, getEllipsisCount(2) > 0 gives true; no layout yet or
        // zero lines gives false.
        return layout != null && textView.lineCount > 0 && (layout.getEllipsisCount(textView.lineCount - 1) > 0 || textView.isAnimating || textView.isExpanded)
    }
}
