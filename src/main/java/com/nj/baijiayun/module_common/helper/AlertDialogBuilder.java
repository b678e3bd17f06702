/*
 * A factory for the common dialog; each call returns a new CommonMDDialog bound to the given
 * context.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;

import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;

public class AlertDialogBuilder {
    public static CommonMDDialog createDialog(Context context) {
        return new CommonMDDialog(context);
    }
}
