// Stand-in for the Adjust attribution SDK (can't be had here): an attribution record.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
}
