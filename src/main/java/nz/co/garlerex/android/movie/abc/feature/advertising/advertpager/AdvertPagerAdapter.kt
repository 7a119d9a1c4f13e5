/*
 * Builds one AdvertPagerItem view per Advertisement for a ViewPager. Each view is added to the
 * container when created and removed when destroyed, and the view object itself serves as the page
 * key.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.advertpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement

class AdvertPagerAdapter(val context: Context, var advertisingData: List<Advertisement>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return advertisingData.size
    }

    /**
     * Position must fall within advertisingData. InfinitePagerAdapter reduces its virtual
     * positions modulo the list size before calling here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val advertising = AdvertPagerItem(context)
        advertisingData[position]?.run {
            advertising.setAdvertisingMedia(this)
        }

        container.addView(advertising)

        return advertising
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as AdvertPagerItem)
    }
}
