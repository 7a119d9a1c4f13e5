/*
 * Binds one session tile row. It reuses the data binding already attached to the item view, sets
 * the model and the listener, and rebuilds the row of attribute icons from the model's unique
 * attribute URLs. The companion helper takes any FlexboxLayout, so other screens can fill an icon
 * row the same way.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout

import nz.co.garlerex.android.movie.abc.databinding.AttributeItemBinding
import nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

class SessionTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setModel(model: SessionModel, listener: SessionAdapterListener) {
        // Returns null if no binding is attached to the view, and then nothing is set.
        val binding = DataBindingUtil.getBinding<SessionTileBinding>(itemView)

        if (binding != null) {
            binding.model = model
            binding.sessionListener = listener
            addAllAttributes(binding.attributesContainer, model.uniqueAttributeUrls)
        }
    }

    companion object {
        fun addAllAttributes(
            container: FlexboxLayout,
            attributeUrls: List<CdnUrl>
        ) {
            // Recycled rows still hold the previous session's icons, so the container is cleared
            // first.
            container.removeAllViews()

            if (!attributeUrls.isEmpty()) {
                val layoutInflater = LayoutInflater.from(container.context)
                for (url in attributeUrls) {
                    val itemBinding = AttributeItemBinding.inflate(layoutInflater, container, false)
                    // Only the URL is filled in; the other fields stay blank, with -1.
                    itemBinding.attributeItem = SessionAttributeModel(url, "", "", -1)
                    container.addView(itemBinding.root)
                }
            }
        }
    }
}
