/*
 * Hands a number to the dialler through the shared startActivity helper and ignores blank or null
 * numbers. The helper's result is dropped, so a missing dialler goes unreported.
 */
package nz.co.garlerex.android.movie.abc.appservice

import android.content.Intent
import android.net.Uri
import com.google.inject.Inject

/**
 * Opens the phone dialler with a number filled in; the user places the call.
 */
class PhoneCallService @Inject constructor(private val contextProvider: IContextProvider) {

    fun call(phoneNumber: String?) {
        if (phoneNumber.isNullOrBlank()) return
        startActivity(contextProvider, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber))))
    }
}
