// Stand-in for the Appnext SDK (com.appnext).
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
