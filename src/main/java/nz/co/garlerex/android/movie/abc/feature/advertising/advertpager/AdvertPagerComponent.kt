/*
 * Hosts a ViewPager of adverts wrapped in InfinitePagerAdapter, with a TabLayout of dots that
 * tracks the selected advert. setData swaps in a new adapter, jumps to a high starting position
 * and rebuilds one dot per advert. While the view is attached, an Rx pipeline advances the pager
 * every adWaitTime seconds, and touches pause it through the shouldAutoScroll subject. Detaching
 * disposes that subscription. Attaching recreates the composite, reinstalls the touch listener and
 * sizes the pager from the screen width.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.advertpager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.inject.Inject
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.databinding.ComponentAdvertPagerBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement

class AdvertPagerComponent @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    /**
     * Replaced in onAttachedToWindow once disposed, because a disposed CompositeDisposable
     * disposes anything added to it straight away.
     */
    private var disposable = CompositeDisposable()
    /**
     * Starts true so auto scroll runs as soon as scheduleAutoScroll subscribes. As a
     * BehaviorSubject it hands its latest value to each new subscriber.
     */
    private val shouldAutoScroll = BehaviorSubject.createDefault(true)

    private val binding: ComponentAdvertPagerBinding
    /**
     * Kept apart from the pager's adapter so the auto scroll checks the real advert count rather
     * than the infinite count.
     */
    private var advertAdapter: AdvertPagerAdapter
    private val adWaitTime: Long

    init {
        // Must run before adWaitTime is read from uiFlowSettings below, since that lateinit field
        // is only set by injection.
        Injection.getInjector().injectMembers(this)

        binding = ComponentAdvertPagerBinding.inflate(LayoutInflater.from(context), this, true)

        // Setup our tabs, we'll remove them later, but we need
        // to tell the TabLayout to adjust it's size now
        binding.advertPagerCircles.visibility = LinearLayout.GONE

        // Starts empty, so InfinitePagerAdapter reports zero pages until setData supplies adverts.
        advertAdapter = AdvertPagerAdapter(context, emptyList())
        binding.advertPagerCircles.addTab(binding.advertPagerCircles.newTab())
        binding.advertPager.adapter = InfinitePagerAdapter(advertAdapter)

        adWaitTime = uiFlowSettings.autoScrollAdsSeconds.toLong()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun disableAutoScrollOnTouch() {
        // ACTION_DOWN pushes false, which makes switchMap drop the running interval. ACTION_UP
        // pushes true, which starts a fresh interval that waits the full adWaitTime again.
        binding.advertPager.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    shouldAutoScroll.onNext(false)
                }

                MotionEvent.ACTION_UP -> {
                    shouldAutoScroll.onNext(true)
                }
            }

            // Returning false leaves the event unconsumed, so the ViewPager still handles swipes.
            return@setOnTouchListener false
        }
    }

    private fun resizeView() {
        with(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager) {
            val size = DisplayMetrics()
            defaultDisplay.getMetrics(size)

            val width = size.widthPixels
            // Height is a fixed ratio of the screen width. For example, a width of 1080 gives
            // round(792.0) = 792 pixels.
            val height = Math.round(width * 0.73333335f)
            val advertPagerLayoutParams = binding.advertPager.layoutParams
            advertPagerLayoutParams.width = width
            advertPagerLayoutParams.height = height
            binding.advertPager.layoutParams = advertPagerLayoutParams
        }
    }

    /**
     * Auto scroll will wait [adWaitTime] seconds before changing to the next ad.
     */
    private fun scheduleAutoScroll() {
        val subscription = shouldAutoScroll
                .switchMap { shouldAutoScroll ->
                    when (shouldAutoScroll) {
                        // The first tick comes after adWaitTime seconds, then one every adWaitTime
                        // seconds on the computation scheduler. observeOn then moves the page
                        // change onto the main thread.
                        true -> Observable.interval(adWaitTime, adWaitTime, TimeUnit.SECONDS, Schedulers.computation())
                        false -> Observable.empty()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    if (advertAdapter.count > 1) {
                        binding.advertPager.currentItem = binding.advertPager.currentItem + 1
                    }
                }
        disposable.add(subscription)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach the old composite is disposed and would dispose new subscriptions at
        // once, so a new one is made before scheduling.
        if (disposable.isDisposed) {
            disposable = CompositeDisposable()
        }

        // Runs on every attach, so a detach and re-attach restarts the timer from the last value
        // held by shouldAutoScroll.
        disableAutoScrollOnTouch()
        scheduleAutoScroll()
        resizeView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable.dispose()
    }

    fun setData(adverts: List<Advertisement>) {
        // Visibility is set before the empty check, so an empty list hides the dots but leaves the
        // previous adverts in the pager.
        if (adverts.count() > 1) {
            binding.advertPagerCircles.visibility = LinearLayout.VISIBLE
        } else {
            binding.advertPagerCircles.visibility = LinearLayout.GONE
        }

        if (adverts.isEmpty()) return

        // advertAdapter is replaced too, so the count check in the auto scroll sees the new list.
        advertAdapter = AdvertPagerAdapter(context, adverts)

        binding.advertPager.adapter = InfinitePagerAdapter(advertAdapter)
        binding.advertPager.adapter?.notifyDataSetChanged()

        // This is the largest multiple of the advert count not above 100000, so the pager starts
        // on the first advert with room to swipe backwards. For example, 3 adverts give (100000 /
        // 3) * 3 = 99999, and 99999 % 3 = 0.
        val startingAdIndex = (100000 / adverts.size) * adverts.size
        binding.advertPager.setCurrentItem(startingAdIndex, false)

        binding.advertPagerCircles.removeAllTabs()

        // One dot per advert, matching the indexes that onPageSelected computes.
        adverts.forEach { _ ->
            binding.advertPagerCircles.addTab(binding.advertPagerCircles.newTab())
        }

        //Disable the clicks on the dots
        val tabStrip = binding.advertPagerCircles.getChildAt(0) as? LinearLayout
        tabStrip?.let {
            for (i in 0..it.childCount) {
                // Returning true consumes the touch, so a dot cannot change the selection. Only
                // page changes move it.
                it.getChildAt(i)?.setOnTouchListener { _, _ -> true } //trap clicks on dots
            }
        }

        // A new listener is added on each call to setData.
        binding.advertPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // no op
            }

            override fun onPageScrollStateChanged(state: Int) {
                // no op
            }

            override fun onPageSelected(position: Int) {
                // Maps the virtual position back to an advert index. For example, position 100001
                // with 3 adverts selects dot 2.
                binding.advertPagerCircles
                        .getTabAt(position % adverts.count())?.select()
            }
        })
    }
}
