package com.baijia.baijiashilian.liveplayer;

/** Stand-in for the live player SDK's stream info: the recorder over WebRTC hands out an empty one. */
public class LivePlayerInfo {
}
