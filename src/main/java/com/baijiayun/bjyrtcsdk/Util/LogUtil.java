package com.baijiayun.bjyrtcsdk.Util;

/**
 * The RTC SDK's logger: the app's file and logcat logger under the SDK's package.
 */
public class LogUtil extends com.baijiayun.utils.LogUtil {
}
