/*
 * Creates fragments by reflection through their no-argument constructor and attaches the given
 * arguments.
 */
package com.nj.baijiayun.module_common.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentFactory {
    /** A new fragment of the class, with the arguments. */
    public static <T extends Fragment> T newInstance(Bundle arguments, Class<T> fragmentClass) {
        try {
            T fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible constructor, or one that throws, surfaces as an
            // IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException("Cannot create " + fragmentClass.getName(), e);
        }
    }
}
