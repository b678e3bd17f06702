/*
 * An empty interface that declares no methods or constants.
 */
package com.nj.baijiayun.module_public.helper.config;

public interface SettingsTag {
}
