// Stand-in for the bridge's template verifier: the signature check is not rebuilt; an empty template is refused,
// told to the log and report hooks.
package com.bytedance.sdk.xbridge.cn.auth;

import com.bytedance.sdk.xbridge.cn.auth.depend.ILogDepend;
import com.bytedance.sdk.xbridge.cn.auth.depend.IReportDepend;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LynxAuthVerifier {
    private final List<IReportDepend> reportDepends = new ArrayList<>();
    private final List<ILogDepend> logDepends = new ArrayList<>();

    public void addReportDepend(IReportDepend depend) {
        reportDepends.add(depend);
    }

    public void addLogDepend(ILogDepend depend) {
        logDepends.add(depend);
    }

    public boolean checkLynxFile(String url, byte[] lynxFile) {
        if (lynxFile != null && lynxFile.length > 0) {
            return true;
        }
        for (ILogDepend log : logDepends) {
            log.e("LynxAuthVerifier", "template refused: " + url);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
        } catch (JSONException ignored) {
        }
        for (IReportDepend report : reportDepends) {
            report.report("lynx_auth_refused", params);
        }
        return false;
    }
}
