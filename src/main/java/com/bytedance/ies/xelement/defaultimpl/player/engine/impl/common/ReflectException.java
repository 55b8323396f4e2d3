/*
 * Unchecked exception for reflection failures, with the four RuntimeException constructors so it
 * can carry a message, a cause, both, or neither.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common;

public class ReflectException extends RuntimeException {

    private static final long serialVersionUID = -2243843843843438438L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }


}
