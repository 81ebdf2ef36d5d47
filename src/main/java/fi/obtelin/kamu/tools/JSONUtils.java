/*
 * Reads typed fields out of Gson trees and parses strings into objects or arrays, tolerating a
 * null object or an absent key. Every getter returns null in those cases except getBoolean, which
 * returns false. A present field must match the requested type: Gson's getAs conversions throw
 * otherwise, e.g. getJsonObject on a field holding an array, and a key holding JSON null passes
 * the has check before its conversion throws.
 */
package fi.obtelin.kamu.tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JSONUtils {

    public static String getString(JsonObject object, String name) {
        String text = null;
        if (object != null && object.has(name)) {
            text = object.get(name).getAsString();
        }
        return text;
    }

    public static Double getDouble(JsonObject object, String name) {
        Double value = null;
        if (object != null && object.has(name)) {
            value = object.get(name).getAsDouble();
        }
        return value;
    }

    /**
     * A missing key maps to false, so callers cannot tell absent from false.
     */
    public static Boolean getBoolean(JsonObject object, String name) {
        boolean value = false;
        if (object != null && object.has(name)) {
            value = object.get(name).getAsBoolean();
        }
        return value;
    }

    public static Integer getInteger(JsonObject object, String name) {
        Integer value = null;
        if (object != null && object.has(name)) {
            value = object.get(name).getAsInt();
        }
        return value;
    }

    public static JsonObject getJsonObject(JsonObject object, String name) {
        JsonObject jsonObject = null;
        if (object != null && object.has(name)) {
            jsonObject = object.get(name).getAsJsonObject();
        }
        return jsonObject;
    }

    public static JsonArray getJsonArray(JsonObject object, String name) {
        JsonArray jsonArray = null;
        if (object != null && object.has(name)) {
            jsonArray = object.get(name).getAsJsonArray();
        }
        return jsonArray;
    }

    /**
     * Null or empty input gives null, as does valid JSON of another kind such as an array;
     * malformed text lets the parser's JsonSyntaxException propagate.
     */
    public static JsonObject parseAsJsonObject(String str) {
        JsonElement element = null;
        if (str != null && str.length() > 0) {
            element = (new JsonParser()).parse(str);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Mirrors parseAsJsonObject for arrays: "[1,2]" gives a two-element array, "{}" gives null.
     */
    public static JsonArray parseAsJsonArray(String str) {
        JsonElement element = null;
        if (str != null && str.length() > 0) {
            element = (new JsonParser()).parse(str);
            if (element != null && element.isJsonArray()) {
                return element.getAsJsonArray();
            }
        }
        return null;
    }

    /**
     * Keeps only primitive elements and stringifies numbers and booleans, so ["a", 3, {}] gives
     * ["a", "3"]; nested objects, arrays and JSON nulls are skipped. Returns null, not an empty
     * list, when the field is missing, empty or holds no primitives.
     */
    public static List<String> getStringArray(JsonObject object, String name) {
        List<String> stringList = null;
        JsonArray array = getJsonArray(object, name);
        if (array != null && array.size() > 0) {
            for (JsonElement jsonElement : array) {
                if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                    if (stringList == null) {
                        stringList = new ArrayList<String>();
                    }
                    stringList.add(jsonElement.getAsString());
                }
            }
        }
        return stringList;
    }
}
