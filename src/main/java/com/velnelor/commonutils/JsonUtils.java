package com.velnelor.commonutils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Parses json into the class; null when it is not valid JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The "response" member of a server reply's envelope; the parser's exception when body is not
     * a JSON object.
     */
    public static JsonElement responseOf(String body) {
        return new JsonParser().parse(body).getAsJsonObject().get("response");
    }
}
