/*
 * An unchecked exception carrying only a message, so code that throws it need not declare it.
 */
package com.rosetta.norbezo.exception;

public class RADbException extends RuntimeException {
    public RADbException(String message) {
        super(message);
    }
}
