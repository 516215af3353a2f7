package com.google.android.ump;

/**
 * Stand-in for UMP's FormError (com.google.android.ump:user-messaging-platform): the error code and
 * message the app logs. The stand-in never reports an error.
 */
public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
