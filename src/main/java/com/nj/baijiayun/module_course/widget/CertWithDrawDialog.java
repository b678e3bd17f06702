/*
 * Dialog whose layout is set in its constructor. setCertificate then fills the title, the
 * withdrawal time and the reason from one certificate, the last two through format strings.
 */
package com.nj.baijiayun.module_course.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertificateBean;

/**
 * Tells why and when a certificate was withdrawn.
 */
public class CertWithDrawDialog extends Dialog {

    public CertWithDrawDialog(Context context) {
        super(context);
        setContentView(R.layout.course_dialog_cert_withdraw);
    }

    /**
     * The certificate is read without a null check; calling again overwrites all three views.
     */
    public void setCertificate(CertificateBean certificate) {
        ((TextView) findViewById(R.id.tv_title)).setText(certificate.getName());
        ((TextView) findViewById(R.id.tv_time_range)).setText(getContext().getString(R.string.course_cert_withdraw_time, certificate.getWithdrawTime()));
        ((TextView) findViewById(R.id.tv_condition)).setText(getContext().getString(R.string.course_cert_withdraw_reason, certificate.getReason()));
    }
}
