package com.nj.baijiayun.module_public.helper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.j_2;

import okhttp3.ResponseBody;

public class StringConverterFactory extends j_2.a_2 {

    /**
     * Every return type gets this converter, so this factory should be registered only where
     * string bodies are expected.
     */
    @Override
    public j_2<ResponseBody, ?> a(Type type, Annotation[] annotations, l.G retrofit) {
        return new StringResponseConverter<>();
    }

    // Hands the raw response body back as a string
    public static class StringResponseConverter<T> implements j_2<ResponseBody, T> {

        StringResponseConverter() {
        }

        @Override
        public T a(ResponseBody value) throws IOException {
            // The unchecked cast only holds when T is String; any other T fails later at the
            // caller's use site.
            return (T) value.string();
        }
    }
}
