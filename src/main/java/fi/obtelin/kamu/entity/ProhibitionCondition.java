/*
 * Carries one ProhibitionCondition record read from JSON: a key, a code, and a description in
 * Finnish, Swedish and English, with created and updated dates that the JSON methods do not touch.
 * fromJSON and fromJsonArray build instances from Gson objects, while toJSON and itemsToJSON write
 * only the key under "id". getDescription chooses one translation through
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

public class ProhibitionCondition implements Serializable {

    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_CODE = "code";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_DESCRIPTION_SV = "descriptionSv";
    public static final String PROPERTY_DESCRIPTION_EN = "descriptionEn";
    public static final String PROPERTY_CREATED = "created";
    public static final String PROPERTY_UPDATED = "updated";
    public static final String PROPERTY_VERSION = "version";
    private static final long serialVersionUID = 1L;
    /**
     * Taken from the JSON "id" property; it is the only value toJSON writes and the only one
     * equals compares.
     */
    private String keyString;
    private Date created;
    private Date updated;
    private String code;
    private String description;
    private String descriptionSv;
    private String descriptionEn;
    
    public ProhibitionCondition() {
        init();
    }

    public ProhibitionCondition(String keyString) {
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
     * The output holds just the key, so key abc gives {"id":"abc"}.
     */
    public JsonObject toJSON() {
        JsonObject json = new JsonObject();
        json.addProperty(PROPERTY_ID, keyString);
        return json;
    }
    
    /**
     * Returns null for a null or empty list; otherwise returns one key-only object per item, in
     * list order.
     */
    public static JsonArray itemsToJSON(List<ProhibitionCondition> items) {
        JsonArray value = null;
        if (items != null && items.size() > 0) {
            value = new JsonArray();
            for (ProhibitionCondition item : items) {
                value.add(item.toJSON());
            }
        }
        return value;
    }
    
    public static ProhibitionCondition fromJSON(JsonObject json) {
        ProhibitionCondition item = new ProhibitionCondition(JSONUtils.getString(json, PROPERTY_ID));
        item.setCode(JSONUtils.getString(json, PROPERTY_CODE));
        item.setDescription(JSONUtils.getString(json, PROPERTY_DESCRIPTION));
        item.setDescriptionSv(JSONUtils.getString(json, PROPERTY_DESCRIPTION_SV));
        item.setDescriptionEn(JSONUtils.getString(json, PROPERTY_DESCRIPTION_EN));
        return item;
    }
    
    /**
     * Unlike AdminRoute.fromJSONArray, this does not filter elements: Gson's getAsJsonObject
     * throws IllegalStateException for a JSON null or non-object element, so every element must be
     * an object. Returns null for a null or empty array, and otherwise one item per element in
     * array order.
     */
    public static List<ProhibitionCondition> fromJsonArray(JsonArray array) {
        List<ProhibitionCondition> items = null;
        if (array != null && array.size() > 0) {
            items = new ArrayList<>();
            for (JsonElement element : array) {
                items.add(ProhibitionCondition.fromJSON(element.getAsJsonObject()));
            }
        }
        return items;
    }

    /**
     * False whenever either side is null, even when both are; otherwise true only when
     * StringUtils.equals finds the two keys equal.
     */
    public static boolean equals(ProhibitionCondition item1, ProhibitionCondition item2) {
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
     * Maps sv, fi and en to the three descriptions, with fi taken from the plain description
     * field, and returns whatever AndroidUtils.getStringByDefaultLocale selects from that map; a
     * translation that was never set is a null value.
     */
    public String getDescription() {
        Map<String, String> values = new HashMap<>();
        values.put("sv", descriptionSv);
        values.put("fi", description);
        values.put("en", descriptionEn);
        return AndroidUtils.getStringByDefaultLocale(values);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionSv(String descriptionSv) {
        this.descriptionSv = descriptionSv;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

}
