package com.baijiayun.liveuibase.base;

import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;

/** The room screen that hosts the shared live UI's tools, the roll call among them. */
public interface RouterListener {
    RollCallStatus getRollCallStatus();
}
