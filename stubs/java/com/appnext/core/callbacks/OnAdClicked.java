// Stand-in for the Appnext SDK (com.appnext).
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
