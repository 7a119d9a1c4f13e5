/*
 * Wraps another PagerAdapter so a ViewPager appears to scroll forever. With two or more real pages
 * it reports Integer.MAX_VALUE pages and maps each position onto a real one by modulo. All other
 * calls pass straight through to the wrapped adapter.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.advertpager

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class InfinitePagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {
    private val realCount: Int
        get() = adapter.count

    override fun getCount(): Int {
        // Zero or one page is reported as is, so a single advert does not scroll and an empty
        // adapter shows no pages at all.
        return if (realCount > 1) Integer.MAX_VALUE else realCount
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with 3 real pages, position 99999 maps to 0 and position 100001 maps to 2.
        val virtualPosition = position % realCount
        return adapter.instantiateItem(container, virtualPosition)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val virtualPosition = position % realCount
        adapter.destroyItem(container, virtualPosition, `object`)

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return adapter.isViewFromObject(view, `object`)
    }

    override fun finishUpdate(container: ViewGroup) {
        adapter.finishUpdate(container)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        adapter.restoreState(state, loader)
    }

    override fun saveState(): Parcelable? {
        return adapter.saveState()
    }

    override fun startUpdate(container: ViewGroup) {
        adapter.startUpdate(container)
    }
}
