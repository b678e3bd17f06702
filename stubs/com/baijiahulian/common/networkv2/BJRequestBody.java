// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// a form body (plain or multipart with a file) for OkHttp, under the name the app calls.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BJRequestBody {
    final RequestBody body;

    private BJRequestBody(RequestBody body) {
        this.body = body;
    }

    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new BJRequestBody(form.build());
    }

    /** A multipart form of the params and the file under fileKey. */
    public static BJRequestBody createWithMultiForm(Map<String, String> params, String fileKey, File file) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        form.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return new BJRequestBody(form.build());
    }
}
