/*
 * Shows a dialog listing when concessions can be sold on each day. show() packs the title and the
 * per-day list into the fragment arguments, and onCreateDialog reads them back from there, so the
 * dialog can be rebuilt from its arguments when the fragment is recreated. If every day has the
 * same availability text, the dialog shows one combined line. Otherwise it fills a RecyclerView
 * through AvailabilityAdapter, which binds each SellingTimeViewData to an item layout. The cancel
 * button in the layout dismisses the dialog.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ConcessionSellingTimeDialogBinding
import nz.co.garlerex.android.movie.abc.databinding.ConcessionSellingTimeItemBinding

class SellingTimeDialog : AppCompatDialogFragment() {

    private lateinit var binding: ConcessionSellingTimeDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(ARG_KEY_TITLE)
        val availabilityByDays =
            arguments?.getParcelableArrayList<SellingTimeViewData>(ARG_KEY_AVAILABILITY_BY_DAYS)
                ?: emptyList()

        // This is true only for a non-empty list whose texts all match. For example, three days
        // all reading "Available" give size 1. An empty list gives size 0, so it takes the list
        // branch and shows no rows.
        val areAvailabilitiesTheSame =
            availabilityByDays.distinctBy { it.availability }.size == 1

        val inflater = LayoutInflater.from(requireContext())
        // Inflated with no parent because the view is handed to the AlertDialog through setView
        // below.
        binding = ConcessionSellingTimeDialogBinding.inflate(inflater, null, false)

        binding.title = title
        binding.areAvailabilitiesTheSame = areAvailabilitiesTheSame

        if (areAvailabilitiesTheSame) {
            // Indexing [0] relies on this branch requiring at least one item.
            binding.availability =
                getString(R.string.concession_available) + " " + availabilityByDays[0].availability
        } else {
            val listAdapter = AvailabilityAdapter(availabilityByDays)
            binding.availabilityList.adapter = listAdapter
        }

        binding.cancelButton.setOnClickListener { dismiss() }

        // The builder adds no title or buttons, so all content and the cancel action come from the
        // inflated layout.
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class AvailabilityAdapter(
        private val availabilityByDays: List<SellingTimeViewData>
    ) : RecyclerView.Adapter<AvailabilityViewHolder>() {

        override fun getItemCount(): Int = availabilityByDays.size

        override fun onBindViewHolder(holder: AvailabilityViewHolder, position: Int) {
            holder.bind(availabilityByDays[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailabilityViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView attaches item views itself, while the
            // parent is still used for layout params.
            val binding = ConcessionSellingTimeItemBinding.inflate(inflater, parent, false)
            return AvailabilityViewHolder(binding)
        }
    }

    class AvailabilityViewHolder(
        private val binding: ConcessionSellingTimeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SellingTimeViewData) {
            binding.viewData = item
        }
    }

    companion object {
        private const val TAG = "SellingTimeDialog"

        private const val ARG_KEY_TITLE = "title"
        private const val ARG_KEY_AVAILABILITY_BY_DAYS = "availabilityByDays"

        fun show(
            fragmentManager: FragmentManager,
            title: String,
            availabilityByDays: List<SellingTimeViewData>
        ) {
            val fragment = SellingTimeDialog()
            fragment.arguments = Bundle().apply {
                putString(ARG_KEY_TITLE, title)
                // Copied into an ArrayList because putParcelableArrayList accepts only ArrayList,
                // and onCreateDialog reads it back with the matching getter.
                putParcelableArrayList(ARG_KEY_AVAILABILITY_BY_DAYS, ArrayList(availabilityByDays))
            }

            fragment.show(fragmentManager, TAG)
        }
    }
}
