/*
 * Shares one Gson instance for all JSON parsing and writing, built with HTML escaping off so that
 * characters such as < and & are written as they are.
 */
package com.galdara.inputpasswdlib.shrink;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * The holder class is initialized on the first call to gson(), and the JVM runs that
     * initialization once.
     */
    static class GsonHolder{
        private static Gson INSTANCE;
        static {
            INSTANCE = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
        }
    }
    private static Gson gson() {
        return JsonUtils.GsonHolder.INSTANCE;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson().fromJson(json, classOfT);
    }
    public static <T> T fromJson(JsonReader json, Type typeOfT) {
        return gson().fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return gson().toJson(object);
    }
}
