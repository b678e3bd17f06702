package com.nj.baijiayun.module_public.bean;

import java.util.HashMap;

/**
 * The web settings of the system, kept whole as the server sent them, since the app caches them
 * without reading a field.
 */
public class SystemWebConfigBean extends HashMap<String, Object> {
}
