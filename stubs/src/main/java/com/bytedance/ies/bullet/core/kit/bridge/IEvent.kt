// Stand-in for the container framework's event: a name and its params.
package com.bytedance.ies.bullet.core.kit.bridge

interface IEvent {
    val name: String
    val params: Any?
}
