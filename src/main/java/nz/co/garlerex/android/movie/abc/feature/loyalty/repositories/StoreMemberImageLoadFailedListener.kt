/*
 * Logs each image load failure Picasso reports, at warning level, without retrying or notifying
 * anything else.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import android.net.Uri
import com.squareup.picasso.Picasso
import timber.log.Timber

object StoreMemberImageLoadFailedListener : Picasso.Listener {
    override fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, e: Exception?) {
        Timber.w(e)
    }

}
