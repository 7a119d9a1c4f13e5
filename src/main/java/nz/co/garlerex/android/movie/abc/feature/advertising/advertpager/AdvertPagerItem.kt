/*
 * Shows one advert as an image that Picasso loads from a CDN URL built from the advert id and this
 * view's current width and height. Tapping the image opens a web view on the advert's link, or on
 * the configured default link when the advert has none.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.advertpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.inject.Inject
import com.squareup.picasso.Picasso
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ComponentAdvertItemBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper

class AdvertPagerItem @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var cdnUrlFactory: CdnUrlHelper

    @Inject
    private lateinit var picasso: Picasso

    private val binding: ComponentAdvertItemBinding

    init {
        // Injection must come before any call to setAdvertisingMedia, which relies on the lateinit
        // injected fields.
        Injection.getInjector().injectMembers(this)
        binding = ComponentAdvertItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setAdvertisingMedia(advert: Advertisement) {

        val media = cdnUrlFactory.createUrlForAdvertisementImage(advert.id)
        val imageUrl = media.setSize(width, height).toString()
        // An empty URL leaves the image unloaded and sets no click listener.
        if (imageUrl.isEmpty()) return

        // The default poster shows while the image loads and stays if loading fails.
        picasso
                .load(imageUrl)
                .placeholder(R.drawable.default_ad_poster)
                .error(R.drawable.default_ad_poster)
                .noFade()
                .into(binding.advertPagerItemImage)

        // A null or empty link falls back to the default URL. If that is also null or empty, the
        // image gets no click listener.
        val url = if (advert.linkUrl.isNullOrEmpty()) uiFlowSettings.defaultAdvertisingUrl else advert.linkUrl

        if (!url.isNullOrEmpty()) {

            binding.advertPagerItemImage.setOnClickListener {
                navigationController.showWebView(url, true)
            }
        }

    }
}
