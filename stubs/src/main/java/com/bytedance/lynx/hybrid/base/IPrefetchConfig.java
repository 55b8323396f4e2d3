// Stand-in for the hybrid kit's prefetch settings (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.base;

public interface IPrefetchConfig {
}
