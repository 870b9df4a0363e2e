// Stand-in for the Appnext SDK (com.appnext): the error a native load answers with.
package com.appnext.core;

public class AppnextError {
    private final String error;

    public AppnextError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return error;
    }
}
