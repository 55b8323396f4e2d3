// Stand-in for the swiper element's class pre-loader (com.bytedance.ies.xelement.banner): the element is not in this build, so there is nothing to load.
package com.bytedance.ies.xelement.banner;

import com.zenlafen.tasm.BehaviorClassWarmer;

public class SwiperClassWarmer implements BehaviorClassWarmer {
    @Override
    public void warmClass() {
    }
}
