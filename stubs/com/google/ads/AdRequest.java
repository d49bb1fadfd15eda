// Stand-in for the legacy ad SDK (com.google.ads), which no registry here serves: a request for an
// ad, and why one failed.
package com.google.ads;

public class AdRequest {
    /**
     * This stub's enum has only NETWORK_ERROR, while the SDK's also has NO_FILL and
     * INVALID_REQUEST.
     */
    public enum ErrorCode {
        NETWORK_ERROR
    }
}
