/*
 * A Retrofit converter factory that returns the raw response body as a String for every declared
 * response type.
 */
package com.nj.baijiayun.module_public.helper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseConverter<>();
    }

    // Hands the raw response body back as a string
    public static class StringResponseConverter<T> implements Converter<ResponseBody, T> {

        StringResponseConverter() {
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() reads the whole body into memory. The unchecked cast means a non-String
            // return type fails only where the result is used.
            return (T) value.string();
        }
    }
}
