// Data binding's adapters (not served): how a bound text reaches a TextView.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/** Sets a bound text, leaving the view alone when the text has not changed. */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
