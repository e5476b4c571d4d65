package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here and whose ad network this
 * machine cannot reach: an ad error with its message.
 */
public class AdError {

    private final String message;

    /**
     * The SDK's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
