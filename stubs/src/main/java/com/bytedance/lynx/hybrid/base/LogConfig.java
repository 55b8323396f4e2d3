// Stand-in for the hybrid kit's log settings (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.base;

public class LogConfig {
}
