/*
 * Checked exception that carries only a message, with no cause.
 */
package com.wellara.conn.core;

public class InkeConnException extends Exception {
    public InkeConnException(String message) {
        super(message);
    }
}
