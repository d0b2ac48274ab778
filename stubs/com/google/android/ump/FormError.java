// Stand-in for the User Messaging Platform (not served here).
package com.google.android.ump;

public class FormError {
    private final int code;
    private final String message;

    public FormError(int errorCode, String message) { code = errorCode; this.message = message; }
    public int getErrorCode() { return code; }
    public String getMessage() { return message; }
}
