package com.baijiayun.liveuibase;

import androidx.databinding.MergedDataBinderMapper;

/**
 * The live UI base's binding mapper: the module has no bound layouts, so it finds no binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
