// Stand-in for the syvolin intent SDK's ArrayGson (com.syvolin.intentsdklibrary.Utils.ArrayGson): Gson
// (toJson, fromJson) with a list helper. Gson is final, so it wraps one; toJson/fromJson sit in a
// non-generic base so that they keep their generic types on a raw ArrayGson.
package com.syvolin.intentsdklibrary.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ArrayGson<T> extends GsonBase {
    /** The JSON array as a list of cls, or null when it does not parse. */
    public ArrayList<T> fromJsonList(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

class GsonBase {
    final Gson gson = new Gson();

    public String toJson(Object src) { return gson.toJson(src); }

    public <E> E fromJson(String json, Class<E> cls) { return gson.fromJson(json, cls); }
}
