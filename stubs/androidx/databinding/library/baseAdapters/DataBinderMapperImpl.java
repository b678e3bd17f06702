// Data binding's base adapters library (not served): it has no layouts of its own.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.MergedDataBinderMapper;

/** The base adapters' mapper: no layouts, so it finds no binding. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
