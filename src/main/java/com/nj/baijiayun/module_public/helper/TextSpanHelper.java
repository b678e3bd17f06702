/*
 * Builds styled text for TextViews. appendLogoText puts an image span and a label in front of a
 * TextView's current text. The create methods wrap common span types. highlight and highlight2
 * apply given spans to every regex match of a keyword, and highlightIgnoreCase colors each literal
 * match regardless of case.
 */
package com.nj.baijiayun.module_public.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.nj.baijiayun.basic.provider.InitContextProvider;
import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.module_public.widget.PaddingSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanHelper {

    /**
     * The logo is square: width is used as both width and height in dp.
     */
    public static void appendLogoText(TextView textView, int logo, int width, String label) {
        appendLogoText(textView, logo, width, width, label);
    }

    public static ForegroundColorSpan createColorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    /**
     * true means the size is read in dip; createPxSizeSpan passes false, so its size is in pixels.
     */
    public static AbsoluteSizeSpan createDipSizeSpan(int dpSize) {
        return new AbsoluteSizeSpan(dpSize, true);
    }

    public static AbsoluteSizeSpan createPxSizeSpan(int ptSize) {
        return new AbsoluteSizeSpan(ptSize, false);
    }

    public static void appendLogoText(TextView textView, int logo, float width, float height, String label) {
        Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), logo);
        Drawable drawable = new BitmapDrawable(InitContextProvider.getAppContext().getResources(), bitmap);
        // Width and height are in dp and converted to pixels; the bounds, not the bitmap size, set
        // how large the logo is drawn.
        drawable.setBounds(0, 0, ScreenUtils.dpToPx(width), ScreenUtils.dpToPx(height));
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, CenteredImageSpan.alignCenter);
        // The four placeholder characters of "logo" are covered by the image span, so the image is
        // drawn in their place. The result reads image, label, old text, and existing spans in the
        // old text are kept.
        SpannableStringBuilder sb = new SpannableStringBuilder("logo");
        sb.setSpan(imageSpan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(label);
        sb.append(textView.getText());
        textView.setText(sb);
    }

    public static StyleSpan createNormalStyleSpan() {
        return new StyleSpan(Typeface.NORMAL);
    }

    /**
     * keyword is compiled as a regex, so characters such as "." or "(" act as pattern syntax. Android
     * keeps a span object at only one range, so later matches get CharacterStyle spans wrapped in new
     * objects.
     */
    private static SpannableString applySpans(SpannableString spannableString, String string, String keyword, Object[] spans) {
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(string);
        boolean first = true;
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            for (Object span : spans) {
                // With two matches and one ForegroundColorSpan, the first match gets the object
                // itself and the second a wrapper. Spans that are not CharacterStyle are reused as
                // they are, so they move to the last match.
                Object s = !first && span instanceof CharacterStyle ? CharacterStyle.wrap((CharacterStyle) span) : span;
                spannableString.setSpan(s, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            first = false;
        }
        return spannableString;
    }

    /**
     * Matches are case-sensitive here, and the keyword is still read as a regex.
     */
    public static SpannableString highlight2(String string, String keyword, Object... spans) {
        SpannableString spannableString = new SpannableString(string);
        highlight2(spannableString, string, keyword, spans);
        return spannableString;
    }

    public static SpannableString highlight2(SpannableString spannableString, String string, String keyword, Object... spans) {
        applySpans(spannableString, string, keyword, spans);
        return spannableString;
    }

    /**
     * Offsets found in the lowercased text are applied to the original string, so they line up
     * only where lowercasing keeps the length.
     */
    public static SpannableString highlightIgnoreCase(int color, String string, String keyword) {
        String modifiedString = string.toLowerCase();
        String modifiedKeyword = keyword.toLowerCase();
        // Pattern.quote makes the keyword literal here, unlike highlight. For example, "Java java"
        // with "JAVA" colors 0–4 and 5–9.
        Pattern p = Pattern.compile(Pattern.quote(modifiedKeyword));
        Matcher m = p.matcher(modifiedString);
        SpannableString spannableString = new SpannableString(string);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static PaddingSpan createWidget(int padding) {
        return new PaddingSpan(padding);
    }

    public static StyleSpan createBoldStyleSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    public static SpannableString highlight(String string, String keyword, Object... spans) {
        SpannableString spannableString = new SpannableString(string);
        highlight(spannableString, string, keyword, spans);
        return spannableString;
    }

    public static SpannableString highlight(SpannableString spannableString, String string, String keyword, Object... spans) {
        // Lowercasing both sides makes the match case-insensitive, but the keyword is still
        // compiled as a regex.
        return applySpans(spannableString, string.toLowerCase(), keyword.toLowerCase(), spans);
    }
}
