// Stand-in for the container framework's context of one page session.
package com.bytedance.ies.bullet.core;

import android.content.Context;
import android.net.Uri;

public class BulletContext {
    private final String sessionId;
    private final String bid;
    private final Uri uri;
    private Context context;

    public BulletContext(String sessionId, String bid, Uri uri) {
        this.sessionId = sessionId;
        this.bid = bid;
        this.uri = uri;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBid() {
        return bid;
    }

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
