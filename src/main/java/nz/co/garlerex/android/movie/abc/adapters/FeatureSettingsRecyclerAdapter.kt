/*
 * Lists features in a RecyclerView, one row per Feature from the fixed list given at construction,
 * showing its name, whether availability varies by cinema and, when there are any, its cinema ids
 * joined by commas.
 */
package nz.co.garlerex.android.movie.abc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.featuremanager.Feature

/**
 * Recycler adapter listing features and their per-cinema availability
 */
class FeatureSettingsRecyclerAdapter(private val features: List<Feature>) : RecyclerView.Adapter<FeatureSettingsRecyclerAdapter.FeatureSettingsViewHolder>() {

    override fun getItemCount(): Int {
        return features.size
    }

    override fun onBindViewHolder(holder: FeatureSettingsViewHolder, position: Int) {
        val feature = features[position]

        holder.tvFeatureName.text = feature.name
        holder.tvAvailabilityVariesByCinema.text =
            "Availability Varies by Cinema: ${if (feature.availabilityVariesByCinema) "YES" else "NO"}"

        // Both branches set visibility because holders are reused; without the GONE branch a row
        // with no ids could still show an earlier row's ids.
        if (!feature.perCinemaAvailabilityCinemaIds.isNullOrEmpty()) {
            holder.tvCinemaIdsHeader.visibility = View.VISIBLE
            holder.tvCinemaIds.visibility = View.VISIBLE

            val sBuilder = StringBuilder()
            feature.perCinemaAvailabilityCinemaIds?.let {
                for (i in it.indices) {
                    // Puts ", " before every id but the first, so ids 3, 7, 9 give "3, 7, 9".
                    if (i == 0) sBuilder.append(it[i]) else sBuilder.append(String.format(", %s", it[i])) }
            }

            holder.tvCinemaIds.text = "Available cinema Ids: ${sBuilder}"
        } else {
            holder.tvCinemaIdsHeader.visibility = View.GONE
            holder.tvCinemaIds.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureSettingsViewHolder {
        // Inflated with attachToRoot false, as RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_feature_settings, parent, false)
        return FeatureSettingsViewHolder(
            view
        )
    }

    /**
     * Looks each TextView up once when the holder is created, so binding only sets text and
     * visibility.
     */
    class FeatureSettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvFeatureName: TextView = view.findViewById<View>(R.id.tvFeatureName) as TextView
        var tvAvailabilityVariesByCinema: TextView = view.findViewById<View>(R.id.tvAvailabilityVariesByCinema) as TextView
        var tvCinemaIdsHeader: TextView = view.findViewById<View>(R.id.tvCinemaIdsHeader) as TextView
        var tvCinemaIds: TextView = view.findViewById<View>(R.id.tvCinemaIds) as TextView
    }
}
