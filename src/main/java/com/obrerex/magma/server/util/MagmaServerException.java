/*
 * Unchecked exception type whose four constructors pass the message and cause straight to
 * RuntimeException.
 */
package com.obrerex.magma.server.util;

public class MagmaServerException extends RuntimeException {

    public MagmaServerException() {
        super();
    }

    public MagmaServerException(String message) {
        super(message);
    }

    public MagmaServerException(Throwable cause) {
        super(cause);
    }

    public MagmaServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
