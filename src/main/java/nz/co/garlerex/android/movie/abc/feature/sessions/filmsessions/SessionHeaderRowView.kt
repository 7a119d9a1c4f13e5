/*
 * Shows a session header row. populateModel binds the view model to the layout, then rebuilds the
 * attribute strip from the session group's common attributes. The layout is inflated and attached
 * to this LinearLayout at construction, so the binding exists before any call. Each populate call
 * first removes earlier attribute views, so a reused view does not pile them up.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import nz.co.garlerex.android.movie.abc.databinding.AttributeItemBinding
import nz.co.garlerex.android.movie.abc.databinding.SessionHeaderRowViewBinding
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel

class SessionHeaderRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = SessionHeaderRowViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private fun repopulateSessionAttributes(attributes: List<SessionAttributeModel>) {
        binding.attributesContainer.run {
            // Keep the first child, drop previously added attribute views
            val childCount = childCount - 1
            // With only the fixed first child, childCount here is 0 and nothing is removed; with 4
            // children, views at indices 1 to 3 are removed.
            if (childCount > 0) {
                binding.attributesContainer.removeViews(1, childCount)
            }
            // An empty list hides the whole container, the first child included.
            visibility = if (attributes.isEmpty()) View.GONE else View.VISIBLE
        }

        val layoutInflater = LayoutInflater.from(context)
        attributes.forEach {
            binding.attributesContainer.addView(
                AttributeItemBinding.inflate(
                    layoutInflater,
                    binding.attributesContainer,
                    false
                ).apply {
                    attributeItem = it
                }.root
            )
        }
    }

    fun populateModel(sessionHeaderRowViewModel: SessionHeaderRowViewModel) {
        binding.viewModel = sessionHeaderRowViewModel
        repopulateSessionAttributes(sessionHeaderRowViewModel.sessionGroup.commonAttributes)
    }
}
