/*
 * Phone-binding screen that acts as the view for BindPhonePresenter: the presenter reads the
 * phone, code and password through the getters here. The countdown helper on the get-code text
 * triggers sendCode, and the confirm button triggers bindPhone. All setup happens in initView;
 * processLogic does nothing.
 */
package com.nj.baijiayun.module_public.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.widget.EyeEditText;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.mvp.contract.BindPhonePresenter;
import com.nj.baijiayun.module_public.mvp.contract.BindPhoneView;
import com.nj.baijiayun.module_public.helper.CountDownFactory;
import com.nj.baijiayun.module_public.helper.CountDownHandler;

public class BindPhoneActivity extends BaseAppActivity<BindPhonePresenter> implements BindPhoneView {
    private EditText phoneEdit, codeEdit;
    private EyeEditText pwdEdit;
    private Button confirmButton;
    private CountDownHandler countDownHelper;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setPageTitle(R.string.public_bind_phone);
        phoneEdit = findViewById(R.id.edit_phone);
        TextView tvGetCode = findViewById(R.id.tv_get_code);
        codeEdit = findViewById(R.id.edit_code);
        pwdEdit = findViewById(R.id.edit_pwd);
        confirmButton = findViewById(R.id.btn_confirm);
        // The helper is only created here, so code that runs before initView sees it as null.
        countDownHelper = CountDownFactory.createCountDown(tvGetCode,
                () -> mPresenter.sendCode());
    }

    @Override
    protected void registerListener() {
        confirmButton.setOnClickListener(v -> mPresenter.bindPhone());
    }

    @Override
    protected int bindLayout() {
        return R.layout.public_activity_bind_phone;
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    /**
     * Not marked as an override, unlike the phone and code getters.
     */
    public String getPwd() {
        return pwdEdit.getText().toString();
    }

    @Override
    public void stopCountDown() {
        // Guards against the presenter calling in before initView has created the helper.
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }
}
