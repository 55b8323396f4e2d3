/*
 * Fallback source of the ability, which may be null.
 */
package com.bytedance.sdk.bdlynx.base.depend

/**
 * What the platform's service manager hands BDLynx when the host sets no ability builder.
 */
interface BDLynxConfigService {
    fun getBDLynxAbility(): IBDLynxAbility?
}
