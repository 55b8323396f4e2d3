// Stand-in for the host app's scan page marker (com.ss.android.ugc.aweme.qrcode.presenter).
package com.ss.android.ugc.aweme.qrcode.presenter;

public interface IScanView {
}
