package com.baijiayun.playback.viewmodel;

/** The replayed drawings of a whiteboard. */
public interface ShapeVM {
    /** The whiteboard the shapes are drawn on. */
    interface LPShapeReceiverListener {
    }
}
