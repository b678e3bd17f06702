/*
 * Which fields count depends on type: videoOn and audioOn for TYPE_DEBUG_AV_SWITCH, and name for
 * TYPE_DEBUG_LINK_SWITCH.
 */
package com.baijiayun.livecore;

/**
 * A debug order to a recorder: switch its audio and video, or switch its media server to the
 * named one.
 */
public class lossThreshold {
    public MessageType type;
    public boolean videoOn;
    public boolean audioOn;
    public String name;

    public enum MessageType {
        TYPE_DEBUG_AV_SWITCH, TYPE_DEBUG_LINK_SWITCH
    }
}
