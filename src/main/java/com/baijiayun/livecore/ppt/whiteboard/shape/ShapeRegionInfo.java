package com.baijiayun.livecore.ppt.whiteboard.shape;

/** The region of the page a shape is drawn into; arrows draw the same without it. */
public class ShapeRegionInfo {
}
