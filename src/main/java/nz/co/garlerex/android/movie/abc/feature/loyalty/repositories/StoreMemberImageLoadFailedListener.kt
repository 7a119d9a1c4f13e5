package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import android.net.Uri
import com.squareup.picasso.Picasso
import unnamed.cq3

object StoreMemberImageLoadFailedListener : Picasso.Listener {
    override fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, e: Exception?) {
        // Load failures are logged only; no retry happens here.
        cq3.d.w(e)
    }

}
