// Stand-in for the hybrid kit's session info (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.base;

public class SessionInfo {
}
