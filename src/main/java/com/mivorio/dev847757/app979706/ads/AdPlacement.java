package com.mivorio.dev847757.app979706.ads;

/** Where on a screen an ad goes. */
public enum AdPlacement {
    CONTENT
}
