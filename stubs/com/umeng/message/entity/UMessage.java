// Stand-in for the Umeng push SDK (a push service, not rebuilt here): one push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;
}
