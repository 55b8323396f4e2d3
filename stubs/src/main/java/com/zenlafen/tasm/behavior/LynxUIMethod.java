// Stand-in for the template engine's marker of a UI method templates call by name (com.zenlafen.tasm.behavior).
package com.zenlafen.tasm.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LynxUIMethod {}
