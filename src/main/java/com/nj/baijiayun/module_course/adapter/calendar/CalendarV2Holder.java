/*
 * Extends the calendar row with a second layout that adds teacher, teaching form, place and lesson
 * number, plus a more menu for notes, teacher remarks, leave and student comments. bindData runs
 * the parent binding first, then overwrites the section title, time range, course type and status
 * color with V2 fields. Menu choices either open pages, or, for leave, ask for confirmation and
 * send a request whose response goes to LeaveRequestCallback. Remark and comment open the same H5
 * page and differ only in the role passed in.
 */
package com.nj.baijiayun.module_course.adapter.calendar;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.wx.CalendarCourseBean;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.helper.TimeRangeHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.text.MessageFormat;

public class CalendarV2Holder extends CalendarHolder {

    public CalendarV2Holder(ViewGroup parent) {
        super(parent);
    }

    /**
     * The role argument is put into the URL as the role parameter. Types 1 and 2 map to
     * type=1, and every other type maps to type=2.
     */
    private void comment(CalendarCourseBean bean, String role) {
        LiveDataBus.get().with("resumeRefresh").postValue(true);
        // The id is wrapped in String.valueOf because MessageFormat would otherwise format a
        // number with locale grouping, for example 12345 as 12,345, which breaks the id parameter.
        RouteHelper.openH5(MessageFormat.format("/schedule-comment?fromSourse=study&id={0}&role={1}&type={2}",
                String.valueOf(bean.getStudentTimesId()),
                role,
                bean.getType() == 1 || bean.getType() == 2 ? "1" : "2"));
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_calendar_course_v2;
    }

    public void show(View view, CalendarCourseBean bean) {
        // A new menu is built on each tap and anchored to the tapped view. Each of the four items
        // is shown only when the bean's matching flag allows it.
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.note).setVisible(bean.isShowNote());
        popup.getMenu().findItem(R.id.remark).setVisible(bean.isShowRemark());
        popup.getMenu().findItem(R.id.leave).setVisible(bean.isShowLeave());
        popup.getMenu().findItem(R.id.comment).setVisible(bean.isShowComment());

        // The comment item reads as viewing an existing evaluation when the student has already
        // left a remark, and as evaluating the lesson otherwise.
        popup.getMenu().findItem(R.id.comment).setTitle(bean.isHasStudentRemark() ? "查看评价" : "评价课次");

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.note) {
                RouteHelper.openWebView(bean.getNotesUrl(), "");
            } else if (item.getItemId() == R.id.remark) {
                comment(bean, "teacher");
            } else if (item.getItemId() == R.id.leave) {
                CommonMDDialog mdDialog = AlertDialogBuilder.createDialog(getContext());
                mdDialog.hideTitle();
                // The dialog warns that leave cannot be cancelled, and the request is sent only
                // from the positive button.
                mdDialog.setContentText("请假后不能取消，确定请假吗？")
                        .setNegativeText("取消")
                        .setPositiveText("确认")
                        .setOnPositiveClickListener(() -> {
                            // The dialog is dismissed first, so it closes before the network call
                            // starts.
                            mdDialog.dismiss();
                            HttpManager.getInstance()
                                    .getClient()
                                    .create(CourseApi.class)
                                    .postLeave(bean.getType(), bean.getStudentTimesId())
                                    .compose(RxTransformers.applySchedulers())
                                    .as(RxLifeHelper.bindLifecycle((LifecycleOwner) getContext()))
                                    .subscribe(new LeaveRequestCallback(this));
                        });
                mdDialog.show();
            } else if (item.getItemId() == R.id.comment) {
                comment(bean, "student");
            }
            // Returning true marks every menu click as handled.
            return true;
        });
        popup.show();
    }

    @Override
    public void bindData(CalendarCourseBean bean, int position, BaseRecyclerAdapter adapter) {
        super.bindData(bean, position, adapter);
        // The parent hides the section title when the course title is empty. V2 always shows it
        // and fills it with the sub name instead.
        setVisible(R.id.tv_section_title, true);

        setText(R.id.tv_section_title, bean.getSubName());
        setText(R.id.tv_teacher_name, bean.getTeacherName());
        setText(R.id.tv_course_class_type, bean.isOnline() ? "直播" : "面授");
        // Classify and grade names are joined without a separator and shown only when the bean
        // allows it.
        setText(R.id.tv_classify_and_class, bean.getClassifyName() + bean.getGradeName());
        setVisible(R.id.tv_classify_and_class, bean.isShowClassifyAndClass());


        // Replaces the live time set by the parent with a range built from the start and end play
        // values.
        setText(R.id.tv_time_range, TimeRangeHelper.formatTimeRange(bean.getStartPlay(), bean.getEndPlay()));
        // Types 1 to 3 override the type label set by the parent. Any other type keeps the
        // parent's label.
        if (bean.getType() == 1) {
            setText(R.id.tv_course_type, "一对一");
        } else if (bean.getType() == 2) {
            setText(R.id.tv_course_type, "一对多");
        } else if (bean.getType() == 3) {
            setText(R.id.tv_course_type, "班课");
        }

        // Class courses (type 3) show the classroom and the others show the address. The row is
        // visible when either show flag is set.
        setText(R.id.tv_teaching_place, bean.getType() == 3 ? "上课教室：" + bean.getClassName() : "上课地址：" + bean.getAddress());
        setVisible(R.id.tv_teaching_place, bean.isShowClass() || bean.isShowAddress());

        // Here status value 2 drives the highlight, overwriting the color the parent chose from
        // isLiveStatus.
        setTextColor(R.id.tv_live_status, ContextCompat.getColor(getContext(), bean.getLiveStatus() == 2 ? R.color.common_main_color : R.color.public_FF8C8C8C));
        setText(R.id.tv_arrange_id, "课次编号：" + bean.getArrangeId());

        // The listener is reattached on each bind and calls getClickModel only at tap time.
        setOnClickListener(R.id.iv_more, v -> show(v, getClickModel()));
        setVisible(R.id.iv_more, bean.isShowMore());
    }
}
