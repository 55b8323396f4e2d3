/*
 * Adds isNotNullOrEmpty, true only for a non-null string with characters.
 */
package com.ss.android.ugc.aweme.components.video.playbox

fun String?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()
