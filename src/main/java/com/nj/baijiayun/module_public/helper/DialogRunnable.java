/*
 * Carries a message so that SchoolDialogHelper.showDialogForPath can post the dialog to the UI
 * thread.
 */
package com.nj.baijiayun.module_public.helper;

final class DialogRunnable implements Runnable {
    final String message;

    DialogRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        SchoolDialogHelper.showSchoolDialog(message);
    }
}
