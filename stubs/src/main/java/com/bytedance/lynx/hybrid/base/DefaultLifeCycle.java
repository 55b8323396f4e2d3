// Stand-in for the hybrid kit's lifecycle proxy (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.base;

public class DefaultLifeCycle {
}
