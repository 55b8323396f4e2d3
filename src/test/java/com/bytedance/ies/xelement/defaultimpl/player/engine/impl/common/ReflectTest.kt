/*
 * Checks how Reflect looks up fields. The lookup walks from the object's class up through its
 * superclasses and takes the nearest field with the given name. An absent field gives null from
 * getField and NoSuchFieldException from getFieldOrThrow.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReflectTest {

    /**
     * Both fields are private to Base, so Sub's instance can only reach them by looking in Base's
     * own declared fields.
     */
    open class Base {
        private val secret = "base"
        private val shadowed = "base"
    }

    class Sub : Base() {
        private val shadowed = "sub"
    }

    @Test
    fun fieldsAreFoundUpTheClassChainAndMissingOnesFail() {
        assertEquals("base", Reflect.getField<String>(Sub(), "secret"))
        // Sub declares its own shadowed field, so the search starts at the runtime class and stops
        // at the first match.
        assertEquals("sub", Reflect.getField<String>(Sub(), "shadowed"))
        assertNull(Reflect.getField<Any>(Sub(), "nope"))
        assertThrows(NoSuchFieldException::class.java) { Reflect.getFieldOrThrow<Any>(Sub(), "nope") }
    }
}
