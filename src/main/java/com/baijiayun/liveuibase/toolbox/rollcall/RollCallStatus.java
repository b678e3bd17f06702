/*
 * Read and set by dialogs through liveuibase RouterListener's roll call accessors.
 */
package com.baijiayun.liveuibase.toolbox.rollcall;

/** Where a roll call stands: none, being set up, running, cooling down before the next, or ended. */
public enum RollCallStatus {
    None, Start, Going, CoolDown, End
}
