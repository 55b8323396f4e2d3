// Stand-in for the hybrid kit's base of its inner services (an outside SDK).
package com.bytedance.lynx.hybrid.service.impl;

public class InnerHybridService {
}
