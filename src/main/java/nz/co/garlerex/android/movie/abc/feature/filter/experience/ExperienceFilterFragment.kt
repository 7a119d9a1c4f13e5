/*
 * Shows a checkable list of experience attributes, led by an "all experiences" row, and passes
 * taps to an injected ExperienceFilterPresenter. onCreateView registers the fragment with the
 * presenter, then waits on the presenter's attribute promise to fill an ArrayAdapter whose rows
 * ask the presenter for each label and check state. The presenter calls back through
 * ExperienceFilterView to read the option name and the loaded attributes, and to set check boxes
 * on visible rows. Each row is tagged with its adapter position so those callbacks can tell the
 * all-option row (position 0) from specific ones.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.experience

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import java.util.ArrayList

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import com.google.inject.Inject
import unnamed.Attribute


class ExperienceFilterFragment : Fragment(), ExperienceFilterView, AdapterView.OnItemClickListener {

    @Inject
    lateinit var mPicasso: Picasso

    @Inject
    lateinit var mExperienceFilterPresenter: ExperienceFilterPresenter

    @Inject
    lateinit var cdnUrlFactory: CdnUrlHelper

    private var mListView: ListView? = null
    private var mListViewAdapter: ArrayAdapter<Attribute>? = null
    /**
     * Backing list handed to the adapter at construction and replaced on each load; the presenter
     * reads it through getAttributes to check whether stored selections still exist.
     */
    private var mAttributes: List<Attribute> = ArrayList()

    override fun getAllExperiencesOptionName(): String = getString(R.string.filter_attributes_all)

    override fun getAttributes(): List<Attribute> = mAttributes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields are injected here, before onCreateView uses the presenter, Picasso and the URL
        // helper.
        Injection.getInjector().injectMembers(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mListView = inflater.inflate(R.layout.fragment_filter_list_body, container, false) as ListView
        // The view must be set before scheduledAttributes is read, because building that list asks
        // the view for the all-option name.
        mExperienceFilterPresenter.setView(this)
        val header = inflater.inflate(R.layout.fragment_filter_list_header, mListView, false)
        val headerText = header.findViewById<View>(R.id.fragment_filter_list_header_text) as TextView
        headerText.setText(R.string.filter_experience_header_or)
        // The header is not selectable; with a header present the ListView wraps the adapter, so
        // positions given to onItemClick count the header first.
        mListView!!.addHeaderView(header, null, false)

        mListViewAdapter = initializeAdapter()
        mListView!!.setAdapter(mListViewAdapter)

        // Rows appear only after the promise resolves; until then the adapter holds the empty
        // initial list.
        mExperienceFilterPresenter.scheduledAttributes.done { attributes -> this@ExperienceFilterFragment.updateAdapterWithNewData(attributes) }

        mListView!!.setOnItemClickListener(this)

        return mListView
    }

    private fun updateAdapterWithNewData(attributes: List<Attribute>) {
        // Swapped first so getAttributes, which the presenter's all-option check relies on,
        // returns the new list when rows are redrawn.
        mAttributes = attributes
        mListViewAdapter!!.clear()
        mListViewAdapter!!.addAll(mAttributes)
        mListViewAdapter!!.notifyDataSetChanged()
    }

    fun initializeAdapter(): ArrayAdapter<Attribute> {
        return object : ArrayAdapter<Attribute>(activity!!, R.layout.listitem_sort_experience_filter_option, R.id.listitem_sort_experience_option_text, mAttributes) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A new row is inflated on every call rather than reusing convertView, so all of
                // its tags and view states are set anew.
                val rowView = LayoutInflater.from(context)
                        .inflate(R.layout.listitem_sort_experience_filter_option, parent, false)!!
                // The key must be a resource id; the value is the position within this adapter,
                // not counting the header, so the all option is 0.
                rowView.setTag(POSITION, position)
                val titleTextView = rowView.findViewById<View>(R.id.listitem_sort_experience_option_text) as TextView
                val filterAttribute = getItem(position)

                titleTextView.text = mExperienceFilterPresenter.getAttributeDisplayName(filterAttribute!!)

                val checkBox = rowView.findViewById<View>(R.id.listitem_sort_experience_option_checkBox) as CheckBox
                // Not clickable, so taps fall through to the list's onItemClick, which toggles it.
                checkBox.isClickable = false
                // Building the all-option row may clear stored selections as a side effect, when
                // none of them are in the loaded list.
                val checked = mExperienceFilterPresenter.determineFilterOptionState(filterAttribute)
                checkBox.isChecked = checked

                // Icon size
                val imageView = rowView.findViewById<View>(R.id.listitem_sort_experience_option_image) as ImageView
                val imageParams = ViewUtils.getLinearLayoutParamsFromStyle(R.style.ListRowItemAttributeIcon, this.context)
                val imageUrl = cdnUrlFactory.createUrlForAttributeImage(filterAttribute.shortName).setSize(imageParams.width, imageParams.height).toString()

                // Icon visibility
                if (!(imageUrl).isNullOrBlank()) {
                    imageView.visibility = View.VISIBLE
                    mPicasso.load(imageUrl)
                            .noFade()
                            .into(imageView, null)
                } else {
                    imageView.visibility = View.GONE
                }

                return rowView
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // parent.adapter is the header-wrapping adapter, so the position maps back to the right
        // Attribute.
        val attribute = parent.adapter.getItem(position) as Attribute
        val checkBox = view.findViewById<View>(R.id.listitem_sort_experience_option_checkBox) as CheckBox
        // Flipped locally at once; the presenter then sets the all-option and specific rows
        // through the view callbacks.
        checkBox.toggle()
        mExperienceFilterPresenter.toggleAttribute(attribute)
    }

    override fun setCheckedAllAttributeTypesOption(checked: Boolean?) {
        // Only the first two visible children are looked at, which are the header and the
        // all-option row while the list is at its top; the untagged header is skipped and a row
        // tagged 0 is the all option.
        for (i in 0..1) {
            val childView = mListView!!.getChildAt(i)
            if (childView != null) {
                val index = childView.getTag(POSITION)
                if (index != null && index as Int == 0) {
                    (childView.findViewById<View>(R.id.listitem_sort_experience_option_checkBox) as CheckBox).isChecked = checked!!
                }
            }
        }
    }

    override fun uncheckAllSpecificAttributes() {
        // Only rows on screen are touched; rows scrolled off take their state from
        // determineFilterOptionState when getView rebuilds them.
        val count = mListView!!.getChildCount()
        // Starts at child 1, skipping the first visible child, which is the header while the list
        // is at its top.
        var i = 1
        while (i < count) {
            val childView = mListView!!.getChildAt(i)
            val index = childView.getTag(POSITION)
            if (index as Int > 0) {
                (childView.findViewById<View>(R.id.listitem_sort_experience_option_checkBox) as CheckBox).isChecked = false
            }
            i++
        }
    }

    companion object {
        private val POSITION = R.id.position
    }

}
