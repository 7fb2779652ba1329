/*
 * Unchecked counterpart of HWException: the same five constructors forward unchanged to
 * RuntimeException, so it can be thrown without a throws clause. The last one lets callers turn
 * off suppression or a writable stack trace.
 */
package com.dalnovo.common.exception;

/**
 * @classTitle HWRuntimeException
 */
public class HWRuntimeException extends RuntimeException {

    public HWRuntimeException() {
        super();
    }

    public HWRuntimeException(String message) {
        super(message);
    }

    public HWRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public HWRuntimeException(Throwable cause) {
        super(cause);
    }

    public HWRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
