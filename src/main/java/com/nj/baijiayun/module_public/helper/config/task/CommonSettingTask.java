/*
 * Fetches only the "common_setting" key. It turns the untyped result into JSON and then into a
 * CommonSettingBean. It caches both the raw JSON and the bean's cs link. Any exception in these
 * steps is logged, and the cs link is then cleared to an empty string.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.bean.CommonSettingBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

@Deprecated
public class CommonSettingTask extends BaseSettingsTask {
    @Override
    protected void onResult(Object data) {
        try {
            AppLogger.log("PersonServiceTask jsonObject" + data);
            String json = GsonUtils.getGson().toJson(data);
            // Gson turns null data into "null", and parsing that gives a null bean. The JSON
            // "null" is then cached, getCsLink throws, and the catch clears the cs link.
            CommonSettingBean commonSettingBean = GsonUtils.getGson().fromJson(json, CommonSettingBean.class);
            CacheManager.getInstance().setCommonSetting(json);
            CacheManager.getInstance().setCsLink(commonSettingBean.getCsLink());
        } catch (Exception e) {
            AppLogger.log("PersonServiceTask" + e.getMessage());
            CacheManager.getInstance().setCsLink("");
        }
    }

    @Override
    public void execute() {
        fetchSettings("common_setting");
    }
}
