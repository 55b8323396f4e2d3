/*
 * Declares one lookup: the tag key for excluded views.
 */
package com.bytedance.ies.ugc.aweme.fmp.api

interface IFmpInvalidViewTag {
    /**
     * The tag key a view carries (with the value true) to be left out of the fmp calculation.
     */
    fun getInValidViewTag(): Int
}
