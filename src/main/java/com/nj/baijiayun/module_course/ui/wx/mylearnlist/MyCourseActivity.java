/*
 * Lists the user's courses in one of two lists, open or hidden, and lets a row's action button
 * delete a course. onCreate builds the course API client and the list, wires the two switch
 * buttons and the row action, then loads the open list. load records which list it asked for in
 * the hidden field. After the server confirms a delete, delete uses that field to reload the same
 * list rather than always the open one. Every successful reply replaces the whole adapter content;
 * a failure only shows the exception's message.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnlist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.response.MyCourseResponse;
import com.nj.baijiayun.module_course.bean.wx.MyCourseBean;
import com.nj.baijiayun.processor.CourseAdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import io.reactivex.Observable;

/**
 * The user's courses (extra "type" fills the list's path), the open ones or the hidden ones; a
 * row's delete action removes the course from the list.
 */
public class MyCourseActivity extends AppCompatActivity {
    /**
     * Created once in onCreate, before any load or delete can run; both methods read it without a
     * check.
     */
    private CourseApi api;
    private BaseMultipleTypeRvAdapter adapter;
    /**
     * The list last requested: true for hidden, false for open. It is set at the start of load,
     * before the reply arrives, so a delete that finishes during a pending load reloads the newly
     * chosen list.
     */
    private boolean hidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_my_course);
        api = HttpManager.getInstance().getClient().create(CourseApi.class);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = CourseAdapterFactory.createMyLearnedAdapter(this);
        rv.setAdapter(adapter);
        // Only taps on a row's tv_action view delete; taps elsewhere on the row do nothing here.
        adapter.setOnItemClickListener((holder, position, view, item) -> {
            if (view.getId() == R.id.tv_action) {
                delete((MyCourseBean) item);
            }
        });
        findViewById(R.id.tv_open).setOnClickListener(v -> load(false));
        findViewById(R.id.tv_hidden).setOnClickListener(v -> load(true));
        // The open list is shown first whenever the screen is created.
        load(false);
    }

    private void load(boolean hidden) {
        this.hidden = hidden;
        // Read again on every load and 0 when the extra is absent; the same value is passed to
        // whichever endpoint is chosen.
        int type = getIntent().getIntExtra("type", 0);
        Observable<MyCourseResponse> courses = hidden ? api.getHiddenCourses(type) : api.getOpenCourses(type);
        courses.compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new BaseObserver<MyCourseResponse>() {
                    @Override
                    public void onSuccess(MyCourseResponse response) {
                        // Clearing before adding makes each reply replace the list, so switching
                        // from open to hidden leaves no rows of the other list behind.
                        adapter.clear();
                        adapter.addAll(response.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void delete(MyCourseBean course) {
        api.deleteLearnedCourse(course.getCourseId())
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new BaseObserver<DataResponse>() {
                    @Override
                    public void onSuccess(DataResponse response) {
                        ToastUtils.show(R.string.course_delete_success);
                        // Reloads from the server instead of removing the row locally, so the rows
                        // shown are whatever the server now returns for the current list kind.
                        load(hidden);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
