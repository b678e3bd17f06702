/*
 * Maps the tab routes "StudyCalendar", "Group", "Index" and "Person" to the fragment classes that
 * HomeTabHelper.createFragments instantiates for in-app native tabs. A route with no entry looks
 * up as null.
 */
package com.nj.baijiayun.module_main.home;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_main.ui.GroupFragment;
import com.nj.baijiayun.module_main.ui.HomeFragment;
import com.nj.baijiayun.module_main.ui.MineFragment;
import com.nj.baijiayun.module_main.ui.StudyCalendarFragment;

import java.util.HashMap;

final class FragmentClassMap
        extends HashMap<String, Class<? extends BaseFragment>> {

    FragmentClassMap() {
        put("StudyCalendar", StudyCalendarFragment.class);
        put("Group", GroupFragment.class);
        put("Index", HomeFragment.class);
        put("Person", MineFragment.class);
    }
}
