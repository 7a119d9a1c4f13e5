/*
 * Supplies MenuDrawerItem rows to a list-style view and passes each tap to the listener. update
 * replaces the list with copies of the given items and asks the view to redraw. getView then
 * reuses or inflates a data-bound row and fills in the title, the selection marker and a text
 * colour taken from the theme.
 */
package nz.co.garlerex.android.movie.abc.feature.menudrawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListMenuRowItemBinding

class MenuDrawerViewAdapter(
    val listener: OnMenuEntryClickListener
) : BaseAdapter() {

    private val items = mutableListOf<MenuDrawerItem>()

    companion object {

        // Resolves a theme attribute to a colour resource id, falling back to
        // android.R.color.black when the theme does not define it; the typed array is recycled
        // once it has been read.
        fun getColorFromAttr(view: View, selected: Boolean, selectedAttr: Int, defaultAttr: Int): Int {
            val colorAttr = if (selected) selectedAttr else defaultAttr
            val attrs = intArrayOf(colorAttr)
            val values = view.context.obtainStyledAttributes(attrs)
            val retColor = values.getResourceId(0, android.R.color.black)
            values.recycle()
            return retColor
        }
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): MenuDrawerItem = items[position]

    /**
     * The id is the destination's enum ordinal, so ids stay unique and stable only while no two
     * items share a destination.
     */
    override fun getItemId(position: Int): Long = items[position].navigationPosition.ordinal.toLong()

    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row keeps its existing binding; otherwise a new row is inflated without a
        // parent.
        val binding: ListMenuRowItemBinding = convertView?.let { DataBindingUtil.getBinding<ListMenuRowItemBinding>(it) }
            ?: ListMenuRowItemBinding.inflate(LayoutInflater.from(parent.context))

        binding.entryText = binding.root.resources.getString(getItem(position).titleResId)
        binding.menuSelected.visibility = if (items[position].isSelected) View.VISIBLE else View.GONE

        binding.listMenuRowItemTitle.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                getColorFromAttr(binding.root, items[position].isSelected, R.attr.drawerTextColorSelected, R.attr.drawerTextColor)
            )
        )

        // The item is looked up when the row is tapped, not when it is bound.
        binding.root.setOnClickListener { listener.onEntrySelected(items[position]) }
        binding.root.id = items[position].automatedTestId

        return binding.root
    }

    fun update(newItems: List<MenuDrawerItem>) {
        items.clear()
        // Keep own copies so the adapter's items are independent of the caller's list
        items.addAll(newItems.map { it.copy() })
        notifyDataSetChanged()
    }

    fun interface OnMenuEntryClickListener {
        fun onEntrySelected(item: MenuDrawerItem)
    }
}
