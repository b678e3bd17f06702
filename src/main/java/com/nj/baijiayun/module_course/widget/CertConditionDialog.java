/*
 * Dialog that lists a certificate's conditions and shows its name and how many conditions must be
 * met. The constructor sets the layout and attaches a default adapter to its list. After that, the
 * three setters can be called in any order, and each call overwrites what an earlier call put
 * there.
 */
package com.nj.baijiayun.module_course.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertCondition;
import com.nj.baijiayun.processor.CourseAdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import java.util.List;

/**
 * Shows what a certificate asks for: its name, how many conditions must be met, and the
 * conditions, each naming a course that opens when tapped.
 */
public class CertConditionDialog extends Dialog {
    private final BaseMultipleTypeRvAdapter adapter;

    public CertConditionDialog(Context context) {
        super(context);
        setContentView(R.layout.course_dialog_cert_condition);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = CourseAdapterFactory.createDefaultAdapter(context);
        rv.setAdapter(adapter);
    }

    /**
     * Replaces the whole list; an empty list leaves the dialog with no rows.
     */
    public void setConditions(List<CertCondition> conditions) {
        adapter.clear();
        adapter.addAll(conditions);
    }

    /**
     * The count is formatted into the course_cert_option_num string, so the surrounding wording
     * comes from resources, not from this code.
     */
    public void setOptionNum(String optionNum) {
        ((TextView) findViewById(R.id.tv_option_num)).setText(getContext().getString(R.string.course_cert_option_num, optionNum));
    }

    public void setCertName(String name) {
        ((TextView) findViewById(R.id.tv_title)).setText(name);
    }
}
