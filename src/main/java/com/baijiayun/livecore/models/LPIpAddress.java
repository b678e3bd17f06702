package com.baijiayun.livecore.models;

/**
 * Part of the room's partner config; the room reads none of its fields yet.
 */
public class LPIpAddress {
}
