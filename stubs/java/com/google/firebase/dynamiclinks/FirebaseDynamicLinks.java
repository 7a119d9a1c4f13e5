/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the link service is hosted
 * and cannot be reached from this build. Only the members the app calls.
 * Links are built in their documented long form, https://<domain>/?link=<deep link>&apn=..&ibi=..&isi=..
 * &st=..&sd=..&si=.., which also stands as the "short" link; reading a link back takes its "link" parameter.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** The deep link inside a dynamic link; null data when the link carries none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLink) {
        // Only the "link" query parameter is read. The real SDK also resolves short links through
        // the service, but here a link without that parameter gives null data.
        String link = dynamicLink == null || dynamicLink.isOpaque() ? null : dynamicLink.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
