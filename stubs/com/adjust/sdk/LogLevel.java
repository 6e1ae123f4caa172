// Stand-in for the Adjust attribution SDK (can't be had here).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
