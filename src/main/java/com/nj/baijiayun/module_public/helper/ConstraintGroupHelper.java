package com.nj.baijiayun.module_public.helper;

import android.view.View;

import androidx.constraintlayout.widget.Group;

/**
 * Attaches one click listener to every view a ConstraintLayout Group references, because the Group
 * itself only holds ids. The ids are looked up either under a given root view or under the group's
 * parent.
 */
public class ConstraintGroupHelper {
    public static void setClickListener(Group group, View view, View.OnClickListener listener) {
        int[] referencedIds = group.getReferencedIds();
        for (int id : referencedIds) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }

    public static void setClickListenerOnParent(Group group, View.OnClickListener listener) {
        for (int id : group.getReferencedIds()) {
            ((View) group.getParent()).findViewById(id).setOnClickListener(listener);
        }
    }
}
