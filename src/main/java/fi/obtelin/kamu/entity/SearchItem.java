/*
 * Represents one search result parsed from a JSON array string. It stores id, name, type and
 * strength text as given, and keeps substances and dosage form each in Finnish, Swedish and
 * English. fromJSON parses the string with JSONUtils.parseAsJsonArray and fills one item per
 * element through the setters. getSubstances and getDosageForm return a single text picked by
 * AndroidUtils.getStringByDefaultLocale, while the Swedish and English variants have setters but
 * no getters. Unlike the other entities here, this class does not implement Serializable.
 */
package fi.obtelin.kamu.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.obtelin.kamu.tools.AndroidUtils;
import fi.obtelin.kamu.tools.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchItem {

    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_SUBSTANCES = "substances";
    public static final String PROPERTY_SUBSTANCES_SV = "substancesSv";
    public static final String PROPERTY_SUBSTANCES_EN = "substancesEn";
    public static final String PROPERTY_DOSAGE_FORM = "dosageForm";
    public static final String PROPERTY_DOSAGE_FORM_SV = "dosageFormSv";
    public static final String PROPERTY_DOSAGE_FORM_EN = "dosageFormEn";
    public static final String PROPERTY_STRENGTH_TEXT = "strengthText";

    private String id;
    private String name;
    private String type;
    /**
     * substances and dosageForm hold the plain-named JSON values and serve as the fi entries in
     * their localized getters.
     */
    private String substances;
    private String substancesSv;
    private String substancesEn;
    private String dosageForm;
    private String dosageFormSv;
    private String dosageFormEn;
    private String strengthText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Puts the three substance texts under sv, fi and en and returns the entry
     * AndroidUtils.getStringByDefaultLocale chooses; a translation that was never set is a null
     * value in the map.
     */
    public String getSubstances() {
        Map<String, String> values = new HashMap<>();
        values.put("sv", substancesSv);
        values.put("fi", substances);
        values.put("en", substancesEn);
        return AndroidUtils.getStringByDefaultLocale(values);
    }

    public void setSubstances(String substances) {
        this.substances = substances;
    }

    /**
     * Same selection as getSubstances, applied to the three dosage form texts.
     */
    public String getDosageForm() {
        Map<String, String> values = new HashMap<>();
        values.put("sv", dosageFormSv);
        values.put("fi", dosageForm);
        values.put("en", dosageFormEn);
        return AndroidUtils.getStringByDefaultLocale(values);
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public String getStrengthText() {
        return strengthText;
    }

    public void setStrengthText(String strengthText) {
        this.strengthText = strengthText;
    }

    public void setSubstancesSv(String substancesSv) {
        this.substancesSv = substancesSv;
    }

    public void setSubstancesEn(String substancesEn) {
        this.substancesEn = substancesEn;
    }

    public void setDosageFormSv(String dosageFormSv) {
        this.dosageFormSv = dosageFormSv;
    }

    public void setDosageFormEn(String dosageFormEn) {
        this.dosageFormEn = dosageFormEn;
    }

    /**
     * Returns null, not an empty list, when parsing gives no array or an empty one. Each element
     * must be a JSON object, because Gson's getAsJsonObject throws IllegalStateException
     * otherwise. A two-object array yields two items in array order, each with all ten properties
     * read through JSONUtils.getString.
     */
    public static List<SearchItem> fromJSON(String json) {
        List<SearchItem> items = null;
        JsonArray array = JSONUtils.parseAsJsonArray(json);
        if (array != null && array.size() > 0) {
            items = new ArrayList<>();
            for (JsonElement element : array) {
                JsonObject elementObj = element.getAsJsonObject();
                SearchItem item = new SearchItem();
                item.setId(JSONUtils.getString(elementObj, PROPERTY_ID));
                item.setName(JSONUtils.getString(elementObj, PROPERTY_NAME));
                item.setType(JSONUtils.getString(elementObj, PROPERTY_TYPE));
                item.setSubstances(JSONUtils.getString(elementObj, PROPERTY_SUBSTANCES));
                item.setSubstancesSv(JSONUtils.getString(elementObj, PROPERTY_SUBSTANCES_SV));
                item.setSubstancesEn(JSONUtils.getString(elementObj, PROPERTY_SUBSTANCES_EN));
                item.setDosageForm(JSONUtils.getString(elementObj, PROPERTY_DOSAGE_FORM));
                item.setDosageFormSv(JSONUtils.getString(elementObj, PROPERTY_DOSAGE_FORM_SV));
                item.setDosageFormEn(JSONUtils.getString(elementObj, PROPERTY_DOSAGE_FORM_EN));
                item.setStrengthText(JSONUtils.getString(elementObj, PROPERTY_STRENGTH_TEXT));
                items.add(item);
            }
        }
        return items;
    }

}
