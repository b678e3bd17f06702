package com.baijiayun.livecore.models.launch;

/**
 * Part of the enter-room answer; the room reads none of its fields yet.
 */
public class LPAwardConfig {
}
