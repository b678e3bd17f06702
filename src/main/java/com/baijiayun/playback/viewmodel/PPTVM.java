package com.baijiayun.playback.viewmodel;

/** The replayed slides of a PPT view. */
public interface PPTVM {
    /** The PPT view the slides are shown in. */
    interface LPPPTFragmentInterface {
    }
}
