/*
 * Reads and writes one on/off flag for eye protection in the "simple_config" preferences under key
 * "protect_eyes"; when nothing has been saved yet, the flag reads as false.
 */
package com.nj.baijiayun.module_public.helper.config;

import com.nj.baijiayun.basic.utils.PreferencesUtils;
import com.nj.baijiayun.module_public.BaseApp;

public class EyeProtectHelper {
    public static boolean isProtectEyes() {
        return PreferencesUtils.getBoolean(BaseApp.getInstance(), "simple_config"
                , "protect_eyes", false);
    }

    public static void setProtectEyes(boolean isOpen){
        PreferencesUtils.putBoolean(BaseApp.getInstance(), "simple_config"
                , "protect_eyes", isOpen);
    }
}
