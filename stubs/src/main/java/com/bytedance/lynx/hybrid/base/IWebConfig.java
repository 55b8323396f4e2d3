// Stand-in for the hybrid kit's web-view settings (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.base;

public interface IWebConfig {
}
