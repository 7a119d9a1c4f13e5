/*
 * Shows a dialog listing the concession items that failed when the user added them. The companion
 * show() packs the items into the fragment's arguments, and onCreateDialog reads them back. It
 * then inflates the layout and hands the list to FailedItemsAdapter, whose view holders bind each
 * entry to the row layout's viewData.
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
import nz.co.garlerex.android.movie.abc.databinding.ConcessionFailedDialogBinding
import nz.co.garlerex.android.movie.abc.databinding.ConcessionFailedItemBinding

/**
 * Shows a failed item dialog when user adds items.
 */
class ConcessionFailedDialog : AppCompatDialogFragment() {

    private lateinit var binding: ConcessionFailedDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the arguments or the key are missing, this falls back to an empty list, so the dialog
        // still opens with no rows.
        val failedItemTypes = arguments?.getParcelableArrayList<ConcessionFailedViewData>(ARG_KEY_FAILED_ITEMS) ?: emptyList()

        // Inflated without a parent because AlertDialog supplies the container through setView.
        binding = ConcessionFailedDialogBinding.inflate(LayoutInflater.from(requireContext()), /* root = */ null, /* attachToRoot = */ false)
        binding.failedItemList.adapter = FailedItemsAdapter(failedItemTypes)
        binding.okButton.setOnClickListener { dismiss() }

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class FailedItemsAdapter(
        private val availabilityByDays: List<ConcessionFailedViewData>
    ) : RecyclerView.Adapter<FailedItemViewHolder>() {
        override fun getItemCount(): Int = availabilityByDays.size
        override fun onBindViewHolder(holder: FailedItemViewHolder, position: Int) {
            holder.bind(availabilityByDays[position])
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FailedItemViewHolder =
            FailedItemViewHolder(
                ConcessionFailedItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    class FailedItemViewHolder(private val binding: ConcessionFailedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ConcessionFailedViewData) {
            binding.viewData = item
        }
    }

    companion object {
        private const val TAG = "ConcessionFailedDialog"
        /**
         * The same key is used for writing in show() and reading in onCreateDialog, so both must
         * stay in step.
         */
        private const val ARG_KEY_FAILED_ITEMS = "failedItems"

        fun show(
            fragmentManager: FragmentManager,
            failedItems: List<ConcessionFailedViewData>
        ) {
            ConcessionFailedDialog()
                .apply {
                    arguments = Bundle().apply {
                        // The list is copied into an ArrayList because the bundle API needs that
                        // type; since it lives in the arguments, it is restored if the fragment is
                        // recreated.
                        putParcelableArrayList(ARG_KEY_FAILED_ITEMS, ArrayList(failedItems))
                    }
                    // The back button and taps outside cannot dismiss the dialog; the OK button's
                    // dismiss() closes it.
                    isCancelable = false
                }
                .show(fragmentManager, TAG)
        }
    }
}
