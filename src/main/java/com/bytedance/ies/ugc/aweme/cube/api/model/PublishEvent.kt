package com.bytedance.ies.ugc.aweme.cube.api.model

/**
 * Posted on the event bus when a page publishes an event through POINativeModule.
 */
data class PublishEvent(val params: HashMap<String, Any?>)
