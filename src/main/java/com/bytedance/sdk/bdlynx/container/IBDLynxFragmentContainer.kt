/*
 * Lets a host screen open the uri itself.
 */
package com.bytedance.sdk.bdlynx.container

import android.net.Uri

/**
 * A host screen that shows SDK uris in its own fragment instead of a new BDLynxActivity.
 */
interface IBDLynxFragmentContainer {
    fun openBDLynxContainer(uri: Uri)
}
