/*
 * Keeps one shared Gson instance built in the static initializer and wraps it in calls that return
 * null instead of throwing. Booleans, boxed or primitive, go through BooleanDeserializer, and Map
 * or HashMap targets go through MapDeserializer. The fromJson overloads and fromJsonList return
 * null for null or empty text and for any exception Gson throws. The single-object overloads log
 * the failing text under the IKLog tag; the list variant fails without logging. ListType supplies
 * the ArrayList type with an element argument that Gson needs to build typed lists at run time.
 */
package com.quavatro.ingkee.json;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    private static Gson gson;

    static {
        initGson();
    }

    private static void initGson() {
        BooleanDeserializer booleanDeserializer = new BooleanDeserializer();
        MapDeserializer mapDeserializer = new MapDeserializer();
        // Registering both Boolean.class and Boolean.TYPE covers boxed and primitive fields. Map
        // targets come back as HashMap trees in which whole numbers are Long values.
        gson = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanDeserializer).registerTypeAdapter(Boolean.TYPE, booleanDeserializer).registerTypeAdapter(HashMap.class, mapDeserializer).registerTypeAdapter(Map.class, mapDeserializer).create();
    }

    public static String toJson(Object o) {
        if (gson == null) {
            return null;
        }
        return gson.toJson(o);
    }

    public static <E> E fromJson(String json, Class<E> clazz) {
        // TextUtils.isEmpty treats null and empty text alike, so neither reaches Gson.
        if (TextUtils.isEmpty(json) || gson == null) {
            return null;
        }
        try {
            return (E) gson.fromJson(json, (Class) clazz);
        } catch (Exception e) {
            Log.e("IKLog", "解析json过程中发生异常: json: + " + json + " class: " + clazz.getName(), e);
            return null;
        }
    }

    public static <E> E fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || gson == null) {
            return null;
        }
        try {
            return (E) gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("IKLog", "解析json过程中发生异常: json: + " + json + " class: " + type.toString(), e);
            return null;
        }
    }

    public static <E> List<E> fromJsonList(String json, Class<E> clazz) {
        if (TextUtils.isEmpty(json) || gson == null) {
            return null;
        }
        try {
            // For example, passing a class X asks Gson for ArrayList<X>, so each element is built
            // as X rather than as a generic map.
            return (List) gson.fromJson(json, new ListType(clazz));
        } catch (Exception e) {
            return null;
        }
    }

    /** Describes ArrayList&lt;elementType&gt; for Gson. */
    public static final class ListType implements ParameterizedType {
        private Type elementType;

        /**
         * Private, so fromJsonList is the only place that creates instances.
         */
        private ListType(Type elementType) {
            this.elementType = elementType;
        }

        @Override // java.lang.reflect.ParameterizedType
        public Type[] getActualTypeArguments() {
            return new Type[]{this.elementType};
        }

        @Override // java.lang.reflect.ParameterizedType
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override // java.lang.reflect.ParameterizedType
        public Type getOwnerType() {
            // No owner, because ArrayList is a top-level class.
            return null;
        }
    }
}
