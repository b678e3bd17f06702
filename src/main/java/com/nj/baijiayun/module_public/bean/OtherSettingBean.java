package com.nj.baijiayun.module_public.bean;

import java.util.HashMap;

/**
 * The other settings, kept whole as the server sent them, since the app caches them without
 * reading a field.
 */
public class OtherSettingBean extends HashMap<String, Object> {
}
