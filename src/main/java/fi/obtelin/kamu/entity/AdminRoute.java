/*
 * Carries one AdminRoute record read from JSON: a key, a code, and a name in Finnish, Swedish and
 * English, plus created and updated dates that the JSON methods neither read nor write. fromJSON
 * and fromJSONArray build instances from Gson objects, while toJSON and itemsToJSON write back
 * only the key under "id". getName returns one of the three names through
 * AndroidUtils.getStringByDefaultLocale, and the static equals compares items by key.
 */
package fi.obtelin.kamu.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.obtelin.kamu.tools.AndroidUtils;
import fi.obtelin.kamu.tools.JSONUtils;
import fi.obtelin.kamu.tools.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminRoute implements Serializable {

    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_CODE = "code";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_NAME_SV = "nameSv";
    public static final String PROPERTY_NAME_EN = "nameEn";
    public static final String PROPERTY_CREATED = "created";
    public static final String PROPERTY_UPDATED = "updated";
    private static final long serialVersionUID = 1L;
    /**
     * Value of the JSON "id" property; it is the only field toJSON writes and the only one equals
     * compares.
     */
    private String keyString;
    private Date created;
    private Date updated;
    private String name;
    private String nameSv;
    private String nameEn;
    private String code;
    
    public AdminRoute() {
        init();
    }

    public AdminRoute(String keyString) {
        this.keyString = keyString;
        init();
    }

    private void init() {
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
    
    /**
     * Writes only the key, so the output carries no code or names.
     */
    public JsonObject toJSON() {
        JsonObject json = new JsonObject();
        json.addProperty(PROPERTY_ID, keyString);
        return json;
    }
    
    /**
     * Returns null rather than an empty array when items is null or empty; two routes with keys k1
     * and k2 give [{"id":"k1"},{"id":"k2"}].
     */
    public static JsonArray itemsToJSON(List<AdminRoute> items) {
        JsonArray value = null;
        if (items != null && items.size() > 0) {
            value = new JsonArray();
            for (AdminRoute item : items) {
                value.add(item.toJSON());
            }
        }
        return value;
    }
    
    public static AdminRoute fromJSON(JsonObject json) {
        AdminRoute item = new AdminRoute(JSONUtils.getString(json, PROPERTY_ID));
        item.setCode(JSONUtils.getString(json, PROPERTY_CODE));
        item.setName(JSONUtils.getString(json, PROPERTY_NAME));
        item.setNameSv(JSONUtils.getString(json, PROPERTY_NAME_SV));
        item.setNameEn(JSONUtils.getString(json, PROPERTY_NAME_EN));
        return item;
    }
    
    /**
     * Skips JSON null and non-object elements, so the list can be shorter than the array; returns
     * null when the array is null or empty.
     */
    public static List<AdminRoute> fromJSONArray(JsonArray array) {
        List<AdminRoute> item = null;
        if (array != null && array.size() > 0) {
            item = new ArrayList<>();
            for (JsonElement element : array) {
                if (!element.isJsonNull() && element.isJsonObject()) {
                    item.add(fromJSON(element.getAsJsonObject()));
                }
            }
        }
        return item;
    }
    
    /**
     * Returns false when either argument is null, even when both are; otherwise compares the keys
     * with StringUtils.equals.
     */
    public static boolean equals(AdminRoute item1, AdminRoute item2) {
        boolean value = false;
        if (item1 != null && item2 != null) {
            value = StringUtils.equals(item1.getKeyString(), item2.getKeyString());
        }
        return value;
    }
    

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Builds a map from language code to translation, with fi holding the plain name field, and
     * returns what AndroidUtils.getStringByDefaultLocale picks from it; a translation that was
     * never set is a null value in the map.
     */
    public String getName() {
        Map<String, String> values = new HashMap<>();
        values.put("sv", nameSv);
        values.put("fi", name);
        values.put("en", nameEn);
        return AndroidUtils.getStringByDefaultLocale(values);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSv(String nameSv) {
        this.nameSv = nameSv;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

}
