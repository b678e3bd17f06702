/*
 * Intercepts ARouter navigation. Some native paths are redirected to other screens through
 * RouteHelper, a LiveDataBus event or a React Native event, and the original navigation is then
 * interrupted. A call that comes within the fast-click window for the "router" key is dropped
 * entirely. Paths not listed here, and the calendar path when opened from main, continue normally.
 */
package com.nj.baijiayun.module_public.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.nj.baijiayun.basic.utils.FastClickUtils;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_public.event.PageJumpEvent;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

public class RouterInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A rapid repeat navigation is interrupted before the switch, so none of the redirects
        // below run for it.
        if (FastClickUtils.isFastClick("router")) {
            callback.onInterrupt(null);
            return;
        }
        boolean abandon = false;
        switch (postcard.getPath()) {
            case "/course/my_course":
                RouteHelper.navigate("MyCourse", null);
                abandon = true;
                break;
            case "/course/learn_calendar":
                // With isFromMain true, the native calendar page opens. Otherwise a PageJumpEvent
                // named StudyCalendar is posted, and the native page is not opened.
                if (postcard.getExtras().getBoolean("isFromMain", false)) {
                    abandon = false;
                } else {
                    LiveDataBus.get().with(PageJumpEvent.class.getName()).postValue(new PageJumpEvent("StudyCalendar"));
                    abandon = true;
                }
                break;
            case "/main/select_course":
                RouteHelper.navigate("SelectCourse", postcard.getExtras());
                abandon = true;
                break;
            case "/public/login":
                // Login goes to React Native as a goToLogin event instead of opening the native
                // login page.
                ReactNativeService.getService().emit("goToLogin", null);

                abandon = true;
                break;
            case "/distribution/goods":
                RouteHelper.navigate("Distribution", null);
                abandon = true;
                break;
            default:
                break;
        }

        if (abandon) {
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

}
