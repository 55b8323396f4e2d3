// Stand-in for the hybrid kit's resource record (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.resource.model;

public class ResourceInfo {
}
