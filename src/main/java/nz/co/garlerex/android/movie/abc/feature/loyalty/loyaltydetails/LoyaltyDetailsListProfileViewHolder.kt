/*
 * Shows a loyalty member's profile row: the header's details and balances go into a nested list,
 * and the member photo or a themed placeholder goes into an icon. The create method builds the
 * holder with a balance adapter whose padding comes from a dimension resource. bind flattens the
 * header into data items and hands them to the adapter's update, which copies the list and
 * dispatches a DiffUtil diff. The adapter picks a details row or a balance row for each item by
 * whether name, club or level is set.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.security.InvalidParameterException
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsListitemProfileBinding

class LoyaltyDetailsListProfileViewHolder private constructor(
    val binding: LoyaltydetailsListitemProfileBinding,
    private val adapter: LoyaltyDetailsBalanceAdapter
) : LoyaltyDetailsListViewHolder(binding.root) {

    /**
     * The nested adapter is attached once here, so each later bind only swaps its data.
     */
    init {
        binding.loyaltyBalances.adapter = adapter
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyDetailsListProfileViewHolder {
            val binding = LoyaltydetailsListitemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val padding = parent.context.resources.getDimension(R.dimen.default_space).toInt()
            val balanceAdapter = LoyaltyDetailsListProfileViewHolder.LoyaltyDetailsBalanceAdapter(padding)
            return LoyaltyDetailsListProfileViewHolder(binding, balanceAdapter)
        }
    }

    /**
     * Result order is the details item at index 0, then one item per balance, then a gift card
     * item if giftCardbalance is non-null. For example, two balances and a gift card give
     * [details, b1, b2, gift], size 4. Null balances start from an empty list.
     */
    private fun buildBalanceData(viewData: LoyaltyDetailsItemHeader): MutableList<LoyaltyBalanceDataItem> {
        val data = viewData.balances
            ?.map {
                LoyaltyBalanceDataItem(balance = it)
            }?.toMutableList()
            ?: mutableListOf()

        viewData.giftCardbalance?.let {
            data.add(
                LoyaltyBalanceDataItem(
                    giftCardName = viewData.giftCardName,
                    giftCardBalance = it
                )
            )
        }

        // Inserted at index 0 on every call, so the details row comes first.
        data.add(0, LoyaltyBalanceDataItem(name = viewData.name, club = viewData.club, level = viewData.level))

        return data
    }

    /**
     * Item types other than the header are ignored.
     */
    override fun bind(viewData: LoyaltyDetailsItem) = when (viewData) {
        is LoyaltyDetailsItemHeader -> {
            adapter.update(buildBalanceData(viewData))

            val photoFile = viewData.memberPhoto
            // A path whose file is missing falls back to the placeholder.
            if (photoFile != null && photoFile.exists()) {
                Picasso.with(binding.loyaltyIcon.context)
                    .load(photoFile)
                    .transform(ProfileImageTransformation())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(binding.loyaltyIcon)
            } else {
                // Resolves the theme attribute to a drawable id, defaulting to loyalty_image_light
                // when the theme lacks it; the TypedArray is recycled after use.
                val imgAttr = intArrayOf(R.attr.loyaltydetailsImage)
                val imgTypedArray = binding.loyaltyIcon.context.theme.obtainStyledAttributes(imgAttr)
                val placeholderDrawable = imgTypedArray.getResourceId(0, R.drawable.loyalty_image_light)
                Picasso.with(binding.loyaltyIcon.context).load(placeholderDrawable).transform(ProfileImageTransformation()).into(binding.loyaltyIcon)
                imgTypedArray.recycle()
            }
        }
        else -> Unit
    }

    /**
     * Takes one of three shapes: a balance alone, a gift card name and balance, or name, club and
     * level.
     */
    data class LoyaltyBalanceDataItem(
        val balance: LoyaltyDetailsViewDataBalance? = null,
        val giftCardName: String? = null,
        val giftCardBalance: String? = null,
        val name: String? = null,
        val club: String? = null,
        val level: String? = null
    )

    /**
     * Ordinals serve as the RecyclerView view type ints.
     */
    private enum class LoyaltyDetailsBalanceViewType {
        BALANCE,
        DETAILS
    }

    class LoyaltyDetailsBalanceAdapter(val padding: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var balances: List<LoyaltyBalanceDataItem> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                LoyaltyDetailsBalanceViewType.BALANCE.ordinal -> {
                    LoyaltyDetailsListBalanceViewHolder.create(parent)
                }
                LoyaltyDetailsBalanceViewType.DETAILS.ordinal -> {
                    LoyaltyDetailsListDetailDataViewHolder.create(parent)
                }
                else -> {
                    throw InvalidParameterException("Unknown view type")
                }
            }
        }

        override fun getItemCount(): Int {
            return balances.size
        }

        /**
         * Any non-null name, club or level makes a details row; every other item is a balance row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (balances[position].name != null || balances[position].club != null || balances[position].level != null) {
                LoyaltyDetailsBalanceViewType.DETAILS.ordinal
            } else {
                LoyaltyDetailsBalanceViewType.BALANCE.ordinal
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is LoyaltyDetailsListDetailDataViewHolder -> {
                    (holder as LoyaltyDetailsListDetailDataViewHolder).bind(
                        balances[position].name,
                        balances[position].club,
                        balances[position].level
                    )
                }
                is LoyaltyDetailsListBalanceViewHolder -> {
                    // A gift card row needs both the gift card balance and its name; otherwise the
                    // item binds as a regular balance with balance forced non-null. Its padding is
                    // applied only when the next item carries a gift card name, else 0. The last
                    // flag is true at the final position. For example, with [details, b1, gift],
                    // b1 at position 1 gets padding.
                    if (balances[position].giftCardBalance != null && balances[position].giftCardName != null) {
                        (holder as LoyaltyDetailsListBalanceViewHolder).bindGiftCard(balances[position].giftCardBalance!!)

                    } else {
                        (holder as LoyaltyDetailsListBalanceViewHolder).bind(
                            balances[position].balance!!,
                            if (position != balances.size) padding.takeIf {
                                (balances.getOrNull(position + 1)?.giftCardName != null)
                            } ?: 0
                            else padding,
                            position == (balances.size - 1)
                        )
                    }
                }
            }
        }

        /**
         * Old items are snapshotted before replacement and new items copied, so the diff compares
         * two stable lists and only changed rows rebind.
         */
        fun update(newBalances: List<LoyaltyBalanceDataItem>) {
            val oldBalances = balances.toList()
            balances = newBalances.map(LoyaltyBalanceDataItem::copy)
            DiffUtil.calculateDiff(BalanceDiffUtilCallback(balances, oldBalances)).dispatchUpdatesTo(this)
        }
    }

    class BalanceDiffUtilCallback(
        val new: List<LoyaltyBalanceDataItem>,
        val old: List<LoyaltyBalanceDataItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        /**
         * Items match only on full data class equality, so any changed field counts as removal
         * plus insertion, never as a change in place.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            new[newItemPosition] == old[oldItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            areItemsTheSame(oldItemPosition, newItemPosition)

    }
}
