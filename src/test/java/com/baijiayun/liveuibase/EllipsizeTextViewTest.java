/*
 * Renders an EllipsizeTextView into a canvas that records every string passed to drawText(String,
 * float, float, Paint), at a width derived from the text's own measured size. A name given half
 * the width it needs must come out as one shortened string that keeps its head and ends in dots
 * before the last four characters. A name given twice its width must leave the record empty.
 */
package com.baijiayun.liveuibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.baijiayun.liveuibase.widgets.common.EllipsizeTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A name too long for its view keeps its start and its last characters, with dots between.
 */
@RunWith(RobolectricTestRunner.class)
public class EllipsizeTextViewTest {

    /** What the view draws as one string when given the width, with saveWordLength 4. */
    static List<String> draw(String text, float widthFactor) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EllipsizeTextView view = new EllipsizeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.saveWordLength, "4").build());
        view.setText(text);
        // The width is the text's measured width scaled by widthFactor: 0.5 gives half the room
        // needed and forces the cut, while 2 leaves double the room.
        int width = (int) (view.getPaint().measureText(text) * widthFactor);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 60);
        List<String> drawn = new ArrayList<>();
        // Math.max keeps the bitmap at least one pixel wide, because createBitmap rejects a zero
        // width.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(width, 1), 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String shown, float x, float y, Paint paint) {
                // Only this String overload is recorded, so text drawn through other paths leaves
                // the list empty; the second assertion depends on that.
                drawn.add(shown);
            }
        });
        return drawn;
    }

    @Test
    public void aLongNameIsCutInTheMiddleAndAShortOneLeftWhole() {
        List<String> drawn = draw("report_of_the_whole_term_final.pdf", 0.5f);
        assertEquals(1, drawn.size());
        String shown = drawn.get(0);
        // With saveWordLength 4 the tail kept is ".pdf", so the string must end in dots followed
        // by it.
        assertTrue(shown, shown.startsWith("report") && shown.endsWith("....pdf"));
        assertTrue(shown, shown.length() < "report_of_the_whole_term_final.pdf".length());

        assertTrue("a name that fits is drawn by the text view itself", draw("term.pdf", 2f).isEmpty());
    }
}
