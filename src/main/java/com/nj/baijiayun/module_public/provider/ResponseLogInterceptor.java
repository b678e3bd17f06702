/*
 * Reads each unencoded, text-like response body without consuming it, logs the URL and body, and
 * parses the body as a code and message pair. When the code marks success (205),
 * SchoolDialogHelper is asked to show a dialog for the request path with that message. The
 * response is returned untouched if its Content-Encoding is anything other than identity, its
 * charset is unsupported, or its content looks binary.
 */
package com.nj.baijiayun.module_public.provider;

import com.google.gson.JsonParseException;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.helper.SchoolDialogHelper;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class ResponseLogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Samples up to 64 bytes and decodes at most 16 code points from them. Any control character
     * that is not whitespace marks the body as binary. A UTF-8 sequence cut off at the end of the
     * sample throws EOFException, which also gives false.
     */
    static boolean isPlainText(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);

            for (int i = 0; i < 16; ++i) {
                if (prefix.exhausted()) {
                    break;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();

        if (!isEncoded(response.headers())) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE makes the source buffer the whole body in memory, so it
            // can be read here and still be read by the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return response;
                }
            }

            if (!isPlainText(buffer)) {
                return response;
            }

            // contentLength is -1 when the length is unknown, so only a declared length of zero
            // skips parsing and logging.
            if (contentLength != 0) {
                // Reading from a clone leaves the original buffer intact for whoever reads the
                // body downstream.
                Buffer clone = buffer.clone();
                String body = clone.readString(charset);

                // A body that is not valid JSON leaves responseResult null, so no dialog is shown.
                ResponseResult responseResult = null;
                try {
                    responseResult = GsonUtils.getGson().fromJson(body, ResponseResult.class);
                } catch (JsonParseException e) {
                }
                if (responseResult != null && responseResult.isSuccess()) {
                    SchoolDialogHelper.showDialogForPath(response.request().url().encodedPath(), responseResult.message);
                }


                AppLogger.log(" response.url():" + response.request().url());
                AppLogger.log(" response.body():" + body);
            }
        }

        return response;
    }


    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    public static class ResponseResult {
        private int code;
        private String message;

        public boolean isSuccess() {
            // Only code 205 counts as success. Any other code shows no dialog, including a missing
            // code, which Gson leaves at 0.
            return code == 205;
        }
    }
}
