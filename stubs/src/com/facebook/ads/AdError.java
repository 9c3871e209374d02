/* Stand-in for the Audience Network SDK (com.facebook.ads), which is not rebuilt here: a load
 * always succeeds, on the main looper, with a plain test ad. See README. */
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
