// Stand-in for the container framework's bridge service: started once, gives a page its method finders.
package com.bytedance.ies.bullet.core.kit.service;

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import java.util.List;

public interface IBridgeService {
    void initialize();

    List<?> createMethodFinder(ContextProviderFactory providerFactory);
}
