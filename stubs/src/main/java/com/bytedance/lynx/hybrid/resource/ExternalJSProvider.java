// Stand-in for the hybrid kit's loader of a page's external scripts (an outside SDK): reads the url's bytes.
package com.bytedance.lynx.hybrid.resource;

import com.bytedance.lynx.hybrid.param.HybridContext;
import com.bytedance.lynx.hybrid.service.IResourceService;
import com.zenlafen.tasm.provider.LynxResourceProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ExternalJSProvider extends LynxResourceProvider {
    /** The kit's resource service is not stood in for: the url is read directly. */
    public ExternalJSProvider(IResourceService resourceService, HybridContext hybridContext) {
    }

    @Override
    public void request(String url, Callback callback) {
        try {
            callback.onSuccess(read(url));
        } catch (IOException e) {
            callback.onFailed(e.toString());
        }
    }

    static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
