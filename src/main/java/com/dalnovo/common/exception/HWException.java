/*
 * Checked exception offering the five standard Exception constructors, each passing its arguments
 * unchanged to the superclass, so callers must catch or declare it.
 */
package com.dalnovo.common.exception;

/**
 * @classTitle HWException
 */
public class HWException extends Exception {

    public HWException() {
        super();
    }

    public HWException(String message) {
        super(message);
    }

    public HWException(String message, Throwable cause) {
        super(message, cause);
    }

    public HWException(Throwable cause) {
        super(cause);
    }

    public HWException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
