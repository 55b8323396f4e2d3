// Stand-in for the hybrid kit's resource service (an outside SDK); callers only pass it on.
package com.bytedance.lynx.hybrid.service;

public interface IResourceService {
}
