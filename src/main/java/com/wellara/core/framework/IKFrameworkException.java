/*
 * Unchecked exception that carries a message and its underlying cause.
 */
package com.wellara.core.framework;

public class IKFrameworkException extends RuntimeException {

    public IKFrameworkException(String message, Throwable cause) {
        super(message, cause);
    }

}
