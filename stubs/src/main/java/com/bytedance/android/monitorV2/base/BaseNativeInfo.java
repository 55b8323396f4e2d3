// Stand-in for the host monitor SDK's BaseNativeInfo: one piece of native performance data collected for a page.
package com.bytedance.android.monitorV2.base;

public class BaseNativeInfo {
}
