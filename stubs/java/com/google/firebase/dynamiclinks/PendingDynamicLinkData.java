/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the link service is hosted
 * and cannot be reached from this build. Only the members the app calls.
 * Links are built in their documented long form, https://<domain>/?link=<deep link>&apn=..&ibi=..&isi=..
 * &st=..&sd=..&si=.., which also stands as the "short" link; reading a link back takes its "link" parameter.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The deep link the dynamic link carries. */
    public Uri getLink() {
        return link;
    }
}
