/*
 * Gathers static helpers for course screens: building play-info adapters from course and section
 * data, searching a section list or chapter tree for a section id, mapping course type codes, and
 * formatting validity, expiry, index and date text. showValidity combines buildValidityText,
 * buildExpiryText and highlightText to fill one TextView, and it reads the current time from
 * ServerClock. checkLimitThen asks the course API for an access limit and runs navigation only
 * when none is reported.
 */
package com.nj.baijiayun.module_course.courseplay;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.error.ErrorHelper;
import com.nj.baijiayun.module_common.utils.DateUtils;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.CourseLimitBean;
import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.HomeWorkBean;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_public.consts.CourseTypeHelper;
import com.nj.baijiayun.module_public.bean.ICourseStudy;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.helper.ServerClock;
import com.nj.baijiayun.module_public.helper.TextSpanHelper;
import com.nj.baijiayun.module_public.helper.videoplay.PlayCourseInfo;
import com.nj.baijiayun.module_public.helper.videoplay.PlaySectionInfo;
import com.nj.baijiayun.refresh.recycleview.adapter.MultiTypeAdapter;

import java.text.MessageFormat;
import java.util.List;

/**
 * 课程工具类
 */
public class CourseUtils {

    public static PlayCourseInfo createPublicVideoInfo(PublicCourseDetailBean bean) {
        return new PublicCourseVideoInfo(bean);
    }

    /**
     * A null or empty list returns null. The first element decides the shape: a flat list of
     * SectionBean, or ChapterBean items whose children are sections. The section whose id equals
     * the room's chapter id has its id and title copied into fresh beans, and in chapter lists the
     * owning chapter's id and title are copied too. With no match, empty beans are passed on.
     */
    public static PlaySectionInfo createSectionVideoInfo(RoomApiWrapperBean room, List<?> list) {
        if (list != null && list.size() > 0) {
            boolean isSectionList = list.get(0) instanceof SectionBean;
            ChapterBean chapter = new ChapterBean();
            SectionBean section = new SectionBean();
            if (isSectionList) {
                for (int i = 0; i < list.size(); i++) {
                    if (((SectionBean) list.get(i)).getId() == room.getChapterId()) {
                        section.setId(((SectionBean) list.get(i)).getId());
                        section.setPeriodsTitle(((SectionBean) list.get(i)).getPeriodsTitle());
                        break;
                    }
                }

            } else {
                for (int i = 0; i < list.size(); i++) {
                    List<SectionBean> sectionChild = ((ChapterBean) list.get(i)).getChild();
                    if (sectionChild != null) {
                        for (int j = 0; j < sectionChild.size(); j++) {
                            SectionBean mSectionBean = sectionChild.get(j);
                            if (mSectionBean.getId() == room.getChapterId()) {
                                section.setId(mSectionBean.getId());
                                section.setPeriodsTitle(mSectionBean.getPeriodsTitle());
                                chapter.setId(((ChapterBean) list.get(i)).getId());
                                chapter.setTitle(((ChapterBean) list.get(i)).getTitle());
                                break;
                            }
                        }

                    }
                }
            }
            return new SectionVideoInfo(section, chapter, room);
        }
        return null;
    }

    public static PlayCourseInfo createLearnedVideoInfo(MyLearnedDetailWrapperBean.Course course) {
        return createPublicVideoInfo(toPublicCourseDetail(course));
    }

    /**
     * The list must be non-null and non-empty, because its first element is read to pick the
     * shape. Slot 0 gets the matching section and slot 1 its chapter. For a flat section list slot
     * 1 stays null, and both slots stay null when no section has the id.
     */
    public static Object[] findSectionAndChapter(List<?> list, int chapterId) {
        Object[] result = new Object[2];
        if (list.get(0) instanceof SectionBean) {
            for (Object item : list) {
                if (item instanceof SectionBean && chapterId == ((SectionBean) item).getId()) {
                    result[0] = item;
                    break;
                }
            }
        } else {
            // The label lets the inner match leave both loops at once, so the first match is kept.
            outer:
            for (Object item : list) {
                if (item instanceof ChapterBean) {
                    ChapterBean chapterBean = (ChapterBean) item;
                    if (chapterBean.getChild() != null) {
                        for (SectionBean sectionBean : chapterBean.getChild()) {
                            if (chapterId == sectionBean.getId()) {
                                result[0] = sectionBean;
                                result[1] = item;
                                break outer;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * This applies only to live course types: status 3 or 5 shows a toast and returns true so the
     * caller can stop. Every other case returns false without a toast.
     */
    public static boolean showLiveEndedIfFinished(int courseType, int status) {
       if (CourseTypeHelper.isLive(courseType)) {
            if (status == 3 || status == 5) {
                ToastUtils.show("直播已结束");
                return true;
            }
        }
        return false;
    }


    public static boolean isLiveNow(int courseType) {
        return CourseTypeHelper.isLive(courseType);
    }

    public static boolean isLiveOrReplayStatus(int courseType) {
        return CourseTypeHelper.isLiveOrPlayback(courseType);
    }

    public static boolean isPlaybackStatus(int courseType) {
        return CourseTypeHelper.isLivePlayback(courseType) || CourseTypeHelper.isSmallClassPlayback(courseType);
    }

    public static boolean isLiveOrPlayback(int courseType) {
        return CourseTypeHelper.isLiveOrPlayback(courseType);
    }

    public static boolean isVodStatus(int courseType) {
        return CourseTypeHelper.isVideo(courseType) || CourseTypeHelper.isAudio(courseType);
    }

    public static int resolvePlayType(SectionBean section) {
        // The section's play type is mapped only when CourseTypeHelper.isLiveOrPlayback accepts its
        // course type; otherwise the result is 1.
        return CourseTypeHelper.isLiveOrPlayback(section.getCourseType()) ? CourseUtils.toPlayType(section.getPlayType()) : 1;
    }

    /**
     * Slot 0 holds the bracketed hint and slot 1 the part that gets highlighted. More than two
     * days gives the number, so 5 yields "(还有5天到期)" and "5". The values 0, 1 and 2 give 今天, 明天 and
     * 后天, so 1 yields "(明天到期)" and "明天". A negative count leaves the word empty, giving "(到期)" and
     * "".
     */
    public static String[] buildExpiryText(int days) {
        String[] maps = new String[2];
        if (days > 2) {
            maps[0] = "(还有" + days + "天到期)";
            maps[1] = String.valueOf(days);
            return maps;
        }
        String dayStr = "";
        if (days == 0) {
            dayStr = "今天";
        } else if (days == 1) {
            dayStr = "明天";
        } else if (days == 2) {
            dayStr = "后天";
        }
        maps[0] = "(" + dayStr + "到期)";
        maps[1] = dayStr;
        return maps;
    }

    public static String formatDate(long timeStamp) {
        return DateUtils.format(timeStamp, "yyyy/MM/dd");
    }

    /**
     * Colours the last occurrence of text in the view's current text with the warning colour. The
     * text must occur there: otherwise lastIndexOf returns -1 and setSpan throws on the negative
     * start.
     */
    public static void highlightText(TextView textView, String text) {
        String ostr = textView.getText().toString();

        ForegroundColorSpan lastSpan = TextSpanHelper.createColorSpan(ContextCompat.getColor(textView.getContext(), R.color.design_common_warning));

        SpannableString lastStr = new SpannableString(textView.getText().toString());
        lastStr.setSpan(
                lastSpan,
                ostr.lastIndexOf(text),
                ostr.lastIndexOf(text) + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(lastStr);
    }

    /**
     * Picks one of three texts. Long-term validity gives 长期有效. When end days are present and no
     * renewal is needed, the end time is formatted and 到期 is appended once the server clock, in
     * seconds, has passed it. Otherwise the result is either a day count such as "30天" or a
     * formatted end point followed by 截止, depending on the bean's validity mode; it stays empty if
     * neither mode applies.
     */
    public static String buildValidityText(PublicCourseDetailBean courseDetailBean) {
        String validText = "";
        boolean needContinueBuy = courseDetailBean.isNeedContinueBuy();
        boolean isValidLonger = courseDetailBean.isValidLonger();
        String validEndDays = courseDetailBean.getValidEndDays();
        boolean isEmptyEndDays = TextUtils.isEmpty(validEndDays);

        if (isValidLonger) {
            validText = "长期有效";
        } else if (!isEmptyEndDays && !needContinueBuy) {
            int validEndTime = courseDetailBean.getValidEndTime(); //时间点的有效截止时间
            validText = CourseUtils.formatDate(validEndTime) +
                    (ServerClock.getInstance().getTimeSeconds() > validEndTime ? "到期" : "");
        } else {
            if (courseDetailBean.isValidByDays()) {
                validText = courseDetailBean.getValidTime() + "天"; // 获取相对天数
            } else if (courseDetailBean.isValidByEndTime()) {
                validText = CourseUtils.formatDate(courseDetailBean.getValidTime()) + " 截止";// 获取点时间
            }
        }
        return validText;
    }

    /**
     * 更新 有效期 UI （包括 有些倒计时文字标记）
     */
    public static void showValidity(TextView tvLeftDays, PublicCourseDetailBean courseDetail, boolean showPrefix) {
        String validTime = CourseUtils.buildValidityText(courseDetail);
        // Equality still counts as valid, since the server time only needs to be at or before the
        // end time.
        boolean isValidIng = ServerClock.getInstance().getTimeSeconds() <= courseDetail.getValidEndTime();
        if (isValidIng) {
            // Without end days only the validity text is shown. Otherwise the end days string must
            // parse as an integer; its hint text is appended and then highlighted in red.
            if (TextUtils.isEmpty(courseDetail.getValidEndDays())) {
                tvLeftDays.setText(MessageFormat.format("学习有效期：{0}", validTime));
                return;
            }
            // For example, end days "1" appends "(明天到期)" and then colours "明天", while "7" appends
            // "(还有7天到期)" and colours "7".
            String[] validhint = CourseUtils.buildExpiryText(Integer.parseInt(courseDetail.getValidEndDays()));
            tvLeftDays.setText(MessageFormat.format("学习有效期：{0}{1}", validTime, validhint[0]));
            CourseUtils.highlightText(tvLeftDays, validhint[1]); // 到期显示 红色字
        } else {
            // After expiry no hint is added, and the prefix appears only when showPrefix is true.
            tvLeftDays.setText(MessageFormat.format("{0}{1}", showPrefix ? "学习有效期：" : "", validTime));
        }
    }


    /**
     * Copies only the id, title, course type and valid end time; every other field of the new bean
     * keeps its default.
     */
    public static PublicCourseDetailBean toPublicCourseDetail(MyLearnedDetailWrapperBean.Course course) {
        PublicCourseDetailBean publicCourse = new PublicCourseDetailBean();
        publicCourse.setId(course.getCourseId());
        publicCourse.setTitle(course.getTitle());
        publicCourse.setCourseType(course.getCourseType());
        publicCourse.setValidEndTime(course.getValidEndTime());
        return publicCourse;
    }

    /**
     * Course type 1 or 2 maps to play type 2, and any other value maps to 1.
     */
    public static int toPlayType(int originCourseType) {
        return originCourseType == 2 || originCourseType == 1 ? 2 : 1;
    }

    /**
     * Codes 0 or 1 map to 2 and anything else to 1, a different split from toPlayType.
     */
    public static int toDisplayType(int originCourseType) {
        return originCourseType == 0 || originCourseType == 1 ? 2 : 1;
    }

    /**
     * Turns a zero-based position into a one-based label, zero-padded below ten: 0 gives "01.", 9
     * gives "10." and 99 gives "100.".
     */
    public static String formatIndex(int pos) {
        int tag = pos + 1;
        return (tag < 10 ? "0" : "") + tag + ".";
    }

    /**
     * Both ends are zero-based and are shifted by one, so 0 and 4 give "1-5".
     */
    public static String formatSectionRange(int startSection, int endSection) {
        return (startSection + 1) + "-" + (endSection + 1);
    }

    /**
     * Study is refused only when courseStatus is 2 and isGoToStudy is 0; any other combination
     * allows it.
     */
    public static boolean isStudyAvailable(ICourseStudy mUserStudy) {
        return ((mUserStudy.courseStatus() != 2) || (mUserStudy.isGoToStudy() != 0));
    }

    /**
     * Wraps navigation by learning type, class id and tag in a callback, which runs only after the
     * limit check passes.
     */
    public static void checkLimitThen(LifecycleOwner lo, int lessonId, int learningType, String classId, String tag) {
        checkLimitThen(lo, lessonId, () ->
                RouteHelper.navigate(learningType, classId, tag));
    }

    // Runs the callback only when the server reports no access limit
    private static void checkLimitThen(LifecycleOwner lo, int lessonId, LimitCallback callback) {
        // The request runs on the schedulers from RxTransformers and is bound to the owner's
        // lifecycle through RxLifeHelper. Missing data counts as no limit and passes. A failed
        // request shows the handled error message and never calls the callback.
        HttpManager.getInstance().getClient().create(CourseApi.class).getCourseLimit(lessonId)
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(lo))
                .subscribe(wrapper -> {
                    if (wrapper.getData() != null && ((CourseLimitBean) wrapper.getData()).isLimit())
                        ToastUtils.show(com.nj.baijiayun.module_public.R.string.public_limit);
                    else callback.onPass();
                }, throwable -> ToastUtils.show(ErrorHelper.handleException(throwable).getMessage()));
    }

    public interface LimitCallback {
        void onPass();
    }

    /**
     * Reads the progress from the presenter only when the context is a WxCourseDetailActivity; any
     * other context yields 0.
     */
    public static int getCurrentProgress(Context context) {
        if (context instanceof WxCourseDetailActivity) {
            return ((WxCourseDetailActivity) context).getPresenter().getCurrentProgress();
        }
        return 0;
    }

    public static MultiTypeAdapter createCourseAdapter() {
        return new MultiTypeAdapter(new CourseViewHolderFactory());
    }


    public static void hideHomeWork(HomeWorkBean homeWork, View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Only the first element is checked, so an empty or null list is neither a section list nor a
     * chapter list.
     */
    public static boolean isSectionList(List<?> list) {
        return list != null && list.size() > 0 && list.get(0) instanceof SectionBean;
    }

    public static boolean isChapterList(List<?> list) {
        return list != null && list.size() > 0 && list.get(0) instanceof ChapterBean;
    }
}
