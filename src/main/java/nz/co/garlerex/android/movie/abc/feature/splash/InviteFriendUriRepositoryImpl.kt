/*
 * Keeps invite-friend URIs in memory in a BehaviorSubject and resolves a Firebase Dynamic Link to
 * its "tag" query parameter. Each save or remove emits a new list rather than changing the old
 * one.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.net.Uri

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class InviteFriendUriRepositoryImpl : InviteFriendUriRepository {
    /**
     * Starting from an empty list means the elvis fallbacks below only guard the nullable type.
     */
    private val inviteFriendUrisSubject = BehaviorSubject.createDefault<List<Uri>>(emptyList())

    override fun saveURL(url: Uri) {
        val uriList = inviteFriendUrisSubject.value ?: emptyList()
        // Duplicates are allowed, so saving the same URI twice stores it twice.
        inviteFriendUrisSubject.onNext(uriList + url)
    }

    override fun extractBookingTag(url: Uri): Single<String> {

        return Single.create { emitter ->

            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(url)
                .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->

                    val tagUri = pendingDynamicLinkData
                        ?.link
                        ?.getQueryParameter("tag")

                    // If there is no link data, no link, or no "tag" parameter, the Single fails
                    // with IllegalStateException.
                    if (tagUri != null) {
                        emitter.onSuccess(tagUri)
                    } else {
                        emitter.onError(IllegalStateException())
                    }
                }
                .addOnFailureListener { e ->
                    emitter.onError(e)
                }
        }
    }

    override fun getUri() = inviteFriendUrisSubject.value ?: emptyList()

    override fun removeURL(url: Uri) {
        val uriList = inviteFriendUrisSubject.value ?: emptyList()
        // Every equal entry is removed, so a URI saved twice disappears in one call.
        inviteFriendUrisSubject.onNext(uriList.filter { it != url })
    }
}
