package com.androidnetworking.common;

/** Part of the Fast Android Networking replacement: the request's priority (not used to order). */
public enum Priority {
    /**
     * Only MEDIUM here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
