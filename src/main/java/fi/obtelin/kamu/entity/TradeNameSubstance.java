/*
 * Links one trade name to one substance and carries the prohibition type, hierarchy string and
 * prohibition conditions that apply to that pairing. fromJSON reads the scalar fields, then builds
 * the nested substance with Substance.fromJSON and the condition list with
 * ProhibitionCondition.fromJsonArray. As in the other entities, remove and the static equals
 * identify records by key string only.
 */
package fi.obtelin.kamu.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.obtelin.kamu.tools.JSONUtils;
import fi.obtelin.kamu.tools.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeNameSubstance implements Serializable {

    private static final long serialVersionUID = 1L;

    /* CONST */
    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_CREATED = "created";
    public static final String PROPERTY_UPDATED = "updated";
    public static final String PROPERTY_SUBSTANCE = "substance";
    public static final String PROPERTY_PROHIBITION_CONDITIONS = "prohibitionConditions";
    public static final String PROPERTY_PROHIBITION_TYPE = "prohibitionType";
    public static final String PROPERTY_WADA_HIERARCHY = "wadaHierarchy";

    /**
     * Named values 0 to 3 for the prohibitionType field. They are Integer objects, so compare them
     * with equals.
     */
    public static final Integer PROHIBITION_TYPE_NOT_DEFINED = 0;
    public static final Integer PROHIBITION_TYPE_PARTLY = 1;
    public static final Integer PROHIBITION_TYPE_ALWAYS = 2;
    public static final Integer PROHIBITION_TYPE_NOT_PROHIBITED = 3;

    /* PROPERTIES */
    private String keyString;
    /**
     * Plain timestamps that fromJSON leaves unset.
     */
    private Date created;
    private Date updated;
    /**
     * Uses the same Substance type as standalone substance records; TradeName.getSubstancesString
     * reads its localized name.
     */
    private Substance substance;
    private List<ProhibitionCondition> prohibitionConditions;
    private Integer prohibitionType;
    private String wadaHierarchy;

    /* CONSTRUCT */
    public TradeNameSubstance() {
        this.init();
    }
    public TradeNameSubstance(String pKeyString) {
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
    public List<TradeNameSubstance> remove(List<TradeNameSubstance> pSubstances) {
        // Removes the first key match and returns at once, so the for-each iterator never advances
        // after the change. Null or empty lists come back unchanged.
        if ((pSubstances != null) && (pSubstances.size() > 0)) {
            for (TradeNameSubstance item : pSubstances) {
                if (item.getKeyString().equals(this.keyString)) {
                    pSubstances.remove(item);
                    return pSubstances;
                }
            }
        }
        return pSubstances;
    }
    public static TradeNameSubstance fromJSON(JsonObject jsonItem) {
        // The JSON id becomes this link's key string. The nested substance object goes to
        // Substance.fromJSON, which takes its own key from the nested id.
        TradeNameSubstance tradeNameSubstance = new TradeNameSubstance(JSONUtils.getString(jsonItem, TradeNameSubstance.PROPERTY_ID));
        tradeNameSubstance.setProhibitionType(JSONUtils.getInteger(jsonItem, TradeNameSubstance.PROPERTY_PROHIBITION_TYPE));
        tradeNameSubstance.setWadaHierarchy(JSONUtils.getString(jsonItem, TradeNameSubstance.PROPERTY_WADA_HIERARCHY));
        tradeNameSubstance.setSubstance(Substance.fromJSON(JSONUtils.getJsonObject(jsonItem, TradeNameSubstance.PROPERTY_SUBSTANCE)));
        tradeNameSubstance.setProhibitionConditions(ProhibitionCondition.fromJsonArray(JSONUtils.getJsonArray(jsonItem, TradeNameSubstance.PROPERTY_PROHIBITION_CONDITIONS)));
        return tradeNameSubstance;
    }
    /**
     * Returns null rather than an empty list for a null or empty array; JSON null and non-object
     * elements are skipped.
     */
    public static List<TradeNameSubstance> fromJSONArray(JsonArray pJsonArray) {
        List<TradeNameSubstance> substances = null;
        if ((pJsonArray != null) && (pJsonArray.size() > 0)) {
            substances = new ArrayList<>();
            for (JsonElement jElement : pJsonArray) {
                if (!jElement.isJsonNull() && jElement.isJsonObject()) {
                    substances.add(TradeNameSubstance.fromJSON(jElement.getAsJsonObject()));
                }
            }
        }
        return substances;
    }
    /**
     * Compares keys only; returns false when either argument is null, including when both are.
     */
    public static boolean equals(TradeNameSubstance pSubstance1, TradeNameSubstance pSubstance2) {
        if ((pSubstance1 != null) && (pSubstance2 != null)) {
            return StringUtils.equals(pSubstance1.getKeyString(), pSubstance2.getKeyString());
        }
        return false;
    }

    public List<ProhibitionCondition> getProhibitionConditions() {
        return prohibitionConditions;
    }

    public void setProhibitionConditions(List<ProhibitionCondition> prohibitionConditions) {
        this.prohibitionConditions = prohibitionConditions;
    }

    public Substance getSubstance() {
        return substance;
    }

    public void setSubstance(Substance substance) {
        this.substance = substance;
    }

    public String getWadaHierarchy() {
        return wadaHierarchy;
    }

    public void setWadaHierarchy(String wadaHierarchy) {
        this.wadaHierarchy = wadaHierarchy;
    }

    public Integer getProhibitionType() {
        return prohibitionType;
    }

    public void setProhibitionType(Integer prohibitionType) {
        this.prohibitionType = prohibitionType;
    }
}
