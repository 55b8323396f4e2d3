/*
 * The five states a POI page delegate reports through getDelegateStatus.
 */
package com.bytedance.ies.ugc.aweme.cube.api.model

enum class DelegateStatus { INIT, LOADING, SUCCESS, FAIL, DESTROYED }
