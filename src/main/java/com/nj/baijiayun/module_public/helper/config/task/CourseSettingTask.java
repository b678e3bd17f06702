/*
 * Fetches only the "course_setting" key. It converts the untyped result into a PublicAppConfigBean
 * through a Gson round trip. Its recorded-event value is then passed to RecordedEventManager. If
 * the conversion fails or the course setting is missing, the error is only logged and
 * RecordedEventManager is left unchanged.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.bean.PublicAppConfigBean;
import com.nj.baijiayun.module_public.manager.RecordedEventManager;

@Deprecated
public class CourseSettingTask extends BaseSettingsTask {
    @Override
    protected void onResult(Object data) {
        try {
            PublicAppConfigBean publicAppConfigBean = GsonUtils.getGson()
                    .fromJson(GsonUtils.getGson().toJson(data), PublicAppConfigBean.class);
            RecordedEventManager.getInstance().setRecordedEvent(publicAppConfigBean.getPublicCourseSetting().getRecordedEvent());
            AppLogger.log("CourseSettingTask jsonObject");
        } catch (Exception e) {
            AppLogger.log("CourseSettingTask" + e.getMessage());
        }
    }

    @Override
    public void execute() {
        fetchSettings("course_setting");
    }
}
