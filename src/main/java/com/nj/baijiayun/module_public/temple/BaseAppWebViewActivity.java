/*
 * Web view activity that hosts a TemplateFragment built from the extras, passes activity results
 * on to that fragment, and sets up a translucent, hardware-accelerated window. The layout and
 * toolbar overrides return the base class values unchanged.
 */
package com.nj.baijiayun.module_public.temple;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.module_common.base.BaseWebViewActivity;
import com.nj.baijiayun.module_common.base.BaseWebViewFragment;
import com.nj.baijiayun.module_common.utils.FragmentFactory;

public class BaseAppWebViewActivity extends BaseWebViewActivity {

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public Toolbar getToolBar() {
        return super.getToolBar();
    }

    @Override
    public BaseWebViewFragment createFragment(Bundle extras) {
        return FragmentFactory.newInstance(extras, TemplateFragment.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment field can be null, and a result that arrives while it is unset is handled
        // only by the activity.
        if (baseAppWebViewFragment != null) {
            baseAppWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window format and flags are set before super.onCreate, so they are in place before
        // the base class sets up its content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
    }
}
