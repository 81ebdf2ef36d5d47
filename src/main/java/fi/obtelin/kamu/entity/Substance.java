/*
 * Holds one substance record loaded from a JSON payload and offers list helpers that match records
 * by their key string. fromJSON copies JSON fields through JSONUtils into the matching setters and
 * uses the id field as the key string. fromJSONArray applies fromJSON to each object element of an
 * array. remove, replaceOrAdd and the static equals compare records by key string alone, so two
 * instances with the same key count as the same substance whatever their other fields hold.
 * getName picks a localized top-level name each time it is called.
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

public class Substance  implements Serializable {

    private static final long serialVersionUID = 1L;

    /* CONST */
    public static final String PROPERTY_ID = "id";
    /**
     * Field names in the JSON form of a substance; fromJSON looks up its values by these keys.
     */
    public static final String PROPERTY_CREATED = "created";
    public static final String PROPERTY_UPDATED = "updated";
    public static final String PROPERTY_EXTERNAL_ID = "externalId";
    public static final String PROPERTY_CODE = "code";
    public static final String PROPERTY_NAME_FI = "nameFi";
    public static final String PROPERTY_TOPLEVEL_SUBSTANCE_ID = "toplevelSubstanceID";
    public static final String PROPERTY_TOPLEVEL_SUBSTANCE_NAME = "toplevelSubstanceName";
    public static final String PROPERTY_TOPLEVEL_SUBSTANCE_NAME_SV = "toplevelSubstanceNameSv";
    public static final String PROPERTY_TOPLEVEL_SUBSTANCE_NAME_EN = "toplevelSubstanceNameEn";
    public static final String PROPERTY_PROHIBITION_KEY = "prohibitionKey";
    public static final String PROPERTY_PROHIBITION_VALUE = "prohibitionValue";
    public static final String PROPERTY_PROHIBITION_INFO = "prohibitionInfo";
    public static final String PROPERTY_VERSION = "version";
    public static final String PROPERTY_WADA_HIERARCHY = "wadaHierarchy";

    /* PROPERTIES */
    private String keyString;
    /**
     * Plain timestamps with accessors; fromJSON does not set them, so they stay null unless a
     * caller sets them.
     */
    private Date created;
    private Date updated;
    private String externalId;
    private String code;
    private String nameFi;
    private String toplevelSubstanceID;
    private String toplevelSubstanceName;
    private String toplevelSubstanceNameSv;
    private String toplevelSubstanceNameEn;
    private String prohibitionKey;
    /**
     * Boxed Integer, so unlike a primitive int it can hold null; fromJSON fills it through
     * JSONUtils.getInteger.
     */
    private Integer prohibitionValue;
    private String version;
    private String wadaHierarchy;

    /* CONSTRUCT */
    public Substance() {
        this.init();
    }
    /**
     * Sets the key string that remove, replaceOrAdd and equals compare; fromJSON passes the JSON
     * id here.
     */
    public Substance(String pKeyString) {
        this.keyString = pKeyString;
        this.init();
    }

    /* INIT */
    private void init() {
    }

    /* GETTERS & SETTER */
    public String getKeyString() {
        return keyString;
    }
    public void setKeyString(String pKeyString) {
        this.keyString = pKeyString;
    }
    public Date getCreated() {return created; }
    public void setCreated(Date created) { this.created = created; }
    public Date getUpdated() { return  updated; }
    public void setUpdated(Date updated) { this.updated = updated; }

    /* OTHER */
    public List<Substance> remove(List<Substance> pSubstances) {
        // Removes only the first item whose key equals this instance's key and returns the same
        // list instance. The method returns straight after List.remove, so the for-each loop ends
        // before its iterator advances again and no ConcurrentModificationException is raised. A
        // null or empty list is returned unchanged.
        if ((pSubstances != null) && (pSubstances.size() > 0)) {
            for (Substance item : pSubstances) {
                if (item.getKeyString().equals(this.keyString)) {
                    pSubstances.remove(item);
                    return pSubstances;
                }
            }
        }
        return pSubstances;
    }
    /**
     * Replaces the first entry with the same key in place, or appends when none matches. A null or
     * empty input is swapped for a new ArrayList, so callers must keep the returned reference
     * rather than rely on the one they passed. Example: keys [a, b] plus a new b gives [a, b']
     * with b' at index 1; keys [a, b] plus c gives [a, b, c].
     */
    public static List<Substance> replaceOrAdd(List<Substance> pSubstances, Substance pSubstance) {
        if ((pSubstances != null) && (pSubstances.size() > 0)) {
            // Replace old substance with new one...
            for (int i = 0; i < pSubstances.size(); i++) {
                if (pSubstances.get(i).getKeyString().equals(pSubstance.getKeyString())) {
                    pSubstances.set(i, pSubstance);
                    return pSubstances;
                }
            }
            // Add new substance...
            pSubstances.add(pSubstance);
        } else {
            pSubstances = new ArrayList<>();
            pSubstances.add(pSubstance);
        }
        return pSubstances;
    }
    public static Substance fromJSON(JsonObject jsonItem) {
        // The JSON id becomes the key string that every key-based helper compares.
        Substance substance = new Substance(JSONUtils.getString(jsonItem, PROPERTY_ID));
        substance.setExternalId(JSONUtils.getString(jsonItem, Substance.PROPERTY_EXTERNAL_ID));
        substance.setCode(JSONUtils.getString(jsonItem, Substance.PROPERTY_CODE));
        substance.setNameFi(JSONUtils.getString(jsonItem, Substance.PROPERTY_NAME_FI));
        substance.setToplevelSubstanceID(JSONUtils.getString(jsonItem, Substance.PROPERTY_TOPLEVEL_SUBSTANCE_ID));
        substance.setToplevelSubstanceName(JSONUtils.getString(jsonItem, Substance.PROPERTY_TOPLEVEL_SUBSTANCE_NAME));
        substance.setToplevelSubstanceNameSv(JSONUtils.getString(jsonItem, Substance.PROPERTY_TOPLEVEL_SUBSTANCE_NAME_SV));
        substance.setToplevelSubstanceNameEn(JSONUtils.getString(jsonItem, Substance.PROPERTY_TOPLEVEL_SUBSTANCE_NAME_EN));
        substance.setProhibitionKey(JSONUtils.getString(jsonItem, Substance.PROPERTY_PROHIBITION_KEY));
        // Only the prohibition value is read as an Integer; the other fields are read as strings.
        substance.setProhibitionValue(JSONUtils.getInteger(jsonItem, Substance.PROPERTY_PROHIBITION_VALUE));
        substance.setWadaHierarchy(JSONUtils.getString(jsonItem, Substance.PROPERTY_WADA_HIERARCHY));
        return substance;
    }
    /**
     * Returns null, not an empty list, when the array is null or empty, so callers must check for
     * null. Elements that are JSON null or not objects are skipped, so [{...}, null, 7] yields a
     * one-item list.
     */
    public static List<Substance> fromJSONArray(JsonArray pJsonArray) {
        List<Substance> substances = null;
        if ((pJsonArray != null) && (pJsonArray.size() > 0)) {
            substances = new ArrayList<>();
            for (JsonElement jElement : pJsonArray) {
                if (!jElement.isJsonNull() && jElement.isJsonObject()) {
                    substances.add(Substance.fromJSON(jElement.getAsJsonObject()));
                }
            }
        }
        return substances;
    }
    /**
     * Compares keys only. Returns false if either argument is null, including when both are;
     * otherwise StringUtils.equals decides from the two key strings.
     */
    public static boolean equals(Substance pSubstance1, Substance pSubstance2) {
        if ((pSubstance1 != null) && (pSubstance2 != null)) {
            return StringUtils.equals(pSubstance1.getKeyString(), pSubstance2.getKeyString());
        }
        return false;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setNameFi(String nameFi) {this.nameFi = nameFi; }

    public String getToplevelSubstanceID() {
        return toplevelSubstanceID;
    }

    public void setToplevelSubstanceID(String toplevelSubstanceID) {
        this.toplevelSubstanceID = toplevelSubstanceID;
    }

    public String getProhibitionKey() {
        return prohibitionKey;
    }

    public void setProhibitionKey(String prohibitionKey) {
        this.prohibitionKey = prohibitionKey;
    }

    public String getWadaHierarchy() {
        return wadaHierarchy;
    }

    public void setWadaHierarchy(String wadaHierarchy) {
        this.wadaHierarchy = wadaHierarchy;
    }

    public String getToplevelSubstanceName() {
        return toplevelSubstanceName;
    }

    public void setToplevelSubstanceName(String toplevelSubstanceName) {
        this.toplevelSubstanceName = toplevelSubstanceName;
    }

    public Integer getProhibitionValue() {
        return prohibitionValue;
    }

    public void setProhibitionValue(Integer prohibitionValue) {
        this.prohibitionValue = prohibitionValue;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setToplevelSubstanceNameSv(String toplevelSubstanceNameSv) { this.toplevelSubstanceNameSv = toplevelSubstanceNameSv; }

    public void setToplevelSubstanceNameEn(String toplevelSubstanceNameEn) { this.toplevelSubstanceNameEn = toplevelSubstanceNameEn; }

    /**
     * Builds a map from the language codes sv, fi and en to the three top-level names and lets
     * AndroidUtils.getStringByDefaultLocale choose one. The fi entry uses toplevelSubstanceName,
     * not nameFi. TradeName.getSubstancesString joins the names this method returns.
     */
    public String getName() {
        Map<String, String> names = new HashMap<>();
        names.put("sv", toplevelSubstanceNameSv);
        names.put("fi", toplevelSubstanceName);
        names.put("en", toplevelSubstanceNameEn);
        return AndroidUtils.getStringByDefaultLocale(names);
    }
}
