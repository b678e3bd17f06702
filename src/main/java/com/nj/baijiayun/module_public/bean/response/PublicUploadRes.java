package com.nj.baijiayun.module_public.bean.response;

import com.google.gson.JsonElement;

import com.nj.baijiayun.module_common.base.DataResponse;

/**
 * The answer to an upload: what the server keeps of the file (its address and the like).
 */
public class PublicUploadRes extends DataResponse<JsonElement> {
}
