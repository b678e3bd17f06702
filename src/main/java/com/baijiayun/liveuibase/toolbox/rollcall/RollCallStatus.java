package com.baijiayun.liveuibase.toolbox.rollcall;

/**
 * Where a roll call is: none yet, being set up, answered now, cooling down before another, over.
 */
public enum RollCallStatus {
    None, Start, Going, CoolDown, End
}
