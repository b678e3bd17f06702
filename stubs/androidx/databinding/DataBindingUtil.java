// Data binding's runtime (not served): inflates a bound layout and makes its binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes bindings through the app's mapper. */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Binds only the parent's last child, where the library binds every child that a merged
        // layout adds.
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, layoutId);
    }

    /** The binding made for a bound layout's root, or null. */
    public static <T extends ViewDataBinding> T getBinding(View root) {
        return cast(ViewDataBinding.getBinding(root));
    }

    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return cast(sMapper.getDataBinder(null, root, layoutId));
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T cast(ViewDataBinding binding) {
        return (T) binding;
    }
}
