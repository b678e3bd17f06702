/*
 * Three plain strings, tag, ipAddr and url, with no checks on their form.
 */
package com.baijiayun.livecore.models;

/**
 * A media server's address, as part of the room's partner config or as the recorder's uplink.
 */
public class LPIpAddress {
    public String tag;
    public String ipAddr;
    public String url;
}
