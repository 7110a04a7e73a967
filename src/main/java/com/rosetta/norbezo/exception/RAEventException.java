/*
 * An unchecked, message-only exception; methods that throw it need no throws clause.
 */
package com.rosetta.norbezo.exception;

public class RAEventException extends RuntimeException {
    public RAEventException(String message) {
        super(message);
    }
}
