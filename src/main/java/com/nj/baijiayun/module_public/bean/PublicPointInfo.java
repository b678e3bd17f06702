package com.nj.baijiayun.module_public.bean;

import java.util.HashMap;

/**
 * The points settings, kept whole as the server sent them, since the app caches them without
 * reading a field.
 */
public class PublicPointInfo extends HashMap<String, Object> {
}
