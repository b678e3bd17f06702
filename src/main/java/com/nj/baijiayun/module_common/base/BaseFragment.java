package com.nj.baijiayun.module_common.base;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
