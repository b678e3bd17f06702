/*
 * Edit text that switches itself to masked password input once inflated from XML.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A password field: what is typed stays hidden.
 */
public class EyeEditText extends AppCompatEditText {
    public EyeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The variation only takes effect together with the text class, so both flags are set.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
