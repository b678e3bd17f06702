/*
 * Registers, for each screen class, a function that builds the presenter for a given screen from
 * the generated factories and members injectors of the course, main and public modules.
 * ScreenInjector keeps these functions, and each one runs only when its screen is injected, not
 * here. API services come from the shared HttpManager client, through api or CourseApiFactory.
 * They are mostly passed as suppliers, so such a service is made only when a factory asks for it.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.ScreenInjector;
import com.nj.baijiayun.module_course.api.CourseApiFactory;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.CourseDetailPresenterFactory;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.CourseOutlineFragment;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.OutlinePresenter;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.ActivityMembersInjector;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.CourseIdFactory;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.CourseTypeFactory;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.MyLearnedCourseDetailActivity;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.MyLearnedCourseDetailPresenter;
import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.home.presenter.AdPresenter;
import com.nj.baijiayun.module_main.home.presenter.AdPresenterFactory;
import com.nj.baijiayun.module_main.home.presenter.AdPresenterMembersInjector;
import com.nj.baijiayun.module_main.home.presenter.HomePresenterFactory;
import com.nj.baijiayun.module_main.home.presenter.SignPresenterFactory;
import com.nj.baijiayun.module_main.home.presenter.UserCenterPresenterFactory;
import com.nj.baijiayun.module_main.ui.AdActivity;
import com.nj.baijiayun.module_main.ui.HomeFragment;
import com.nj.baijiayun.module_main.ui.MineFragment;
import com.nj.baijiayun.module_main.ui.SelectCourseActivity;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.mvp.contract.BindPhonePresenter;
import com.nj.baijiayun.module_public.mvp.di.BindPhoneIntFactory;
import com.nj.baijiayun.module_public.mvp.di.BindPhoneStringFactory;
import com.nj.baijiayun.module_public.net.api.UserApi;
import com.nj.baijiayun.module_public.ui.BindPhoneActivity;

/**
 * What joins the app's modules at start: how each screen is injected.
 */
final class AppComponent {

    static void register() {
        ScreenInjector.register(AdActivity.class, screen -> {
            AdPresenter presenter = new AdPresenterFactory().get();
            // The members injector fills the ad presenter's fields after it is built, so the
            // presenter gets the home service through injection rather than its constructor.
            new AdPresenterMembersInjector(() -> api(HomeRequest.class)).injectMembers(presenter);
            return presenter;
        });
        ScreenInjector.register(HomeFragment.class, screen ->
                HomePresenterFactory.create(() -> api(HomeRequest.class), () -> api(ShareApi.class)).get());
        // MineFragment is given the sign presenter, with the same two services as the home screen.
        ScreenInjector.register(MineFragment.class, screen ->
                SignPresenterFactory.create(() -> api(HomeRequest.class), () -> api(ShareApi.class)).get());
        // SelectCourseActivity is given the user-centre presenter, with the home service only.
        ScreenInjector.register(SelectCourseActivity.class, screen ->
                UserCenterPresenterFactory.create(() -> api(HomeRequest.class)).get());
        // The route gives the course id only; the course type comes with the detail.
        ScreenInjector.register(WxCourseDetailActivity.class, screen ->
                CourseDetailPresenterFactory.create(CourseApiFactory.create(HttpManager.getInstance()::getClient),
                        () -> api(ShareApi.class), screen::getCourseId, () -> 0).get());
        ScreenInjector.register(CourseOutlineFragment.class, screen ->
                new OutlinePresenter(CourseApiFactory.create(HttpManager.getInstance()::getClient).get()));
        ScreenInjector.register(MyLearnedCourseDetailActivity.class, screen -> {
            // Both factories read from this screen. The same two instances fill the activity's
            // fields and give the presenter its arguments, so screen and presenter see one course
            // id and one course type.
            CourseIdFactory courseId = CourseIdFactory.create(() -> screen);
            CourseTypeFactory courseType = CourseTypeFactory.create(() -> screen);
            // Runs before the presenter is made, so the screen's fields are already set by the
            // time its presenter exists.
            new ActivityMembersInjector(courseId, courseType).injectMembers(screen);
            return new MyLearnedCourseDetailPresenter(CourseApiFactory.create(HttpManager.getInstance()::getClient).get(),
                    courseId.get(), courseType.get());
        });
        // The phone-binding presenter takes the user service, made at once, and an int and a
        // string read from the screen by the generated factories.
        ScreenInjector.register(BindPhoneActivity.class, screen -> new BindPhonePresenter(api(UserApi.class),
                BindPhoneIntFactory.create(() -> screen).get(), BindPhoneStringFactory.create(() -> screen).get()));
    }

    /**
     * Makes a new service object on every call, using the client that is current at that moment.
     */
    private static <T> T api(Class<T> service) {
        return HttpManager.getInstance().getClient().create(service);
    }
}
