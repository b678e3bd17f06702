package com.baijiayun.livecore.models;

/** Colours a room customises; null where the room keeps the default. */
public class LPCustomColorModel {
    /** The blank board's colour, as "#RRGGBB". */
    public String blackboardColor;
}
