// Data binding's app-level mapper (generated at build time by the real tool): the app's modules with bound layouts.
package androidx.databinding;

/** The mapper DataBindingUtil asks: every module of the app that has bound layouts. */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.baijiayun.live.ui.DataBinderMapperImpl());
    }
}
