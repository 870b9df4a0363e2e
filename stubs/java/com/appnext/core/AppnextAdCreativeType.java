// Stand-in for the Appnext SDK (com.appnext).
package com.appnext.core;

public enum AppnextAdCreativeType {
}
