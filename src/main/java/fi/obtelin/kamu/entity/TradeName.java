/*
 * Represents one trade name record built from a JSON payload, together with its nested substances,
 * administration routes, prohibition conditions, hierarchy strings and optional popup message.
 * fromJSON reads scalar fields through JSONUtils and hands each nested array to its element type's
 * own parser, so a single call builds the whole tree. The list helpers and the static equals
 * identify records by key string alone. Two getters pick Swedish, English or base text from the
 * default locale when called, and two others join nested names into comma-separated display
 * strings.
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
import java.util.Locale;
import java.util.Map;

public class TradeName  implements Serializable {

    /* CONST */
    public static final String PROPERTY_ID = "id";
    /**
     * JSON keys used by fromJSON; substances, prohibitionType, apSubstances and
     * prohibitionConditions are looked up there by literal strings instead of constants.
     */
    public static final String PROPERTY_CREATED = "created";
    public static final String PROPERTY_UPDATED = "updated";
    public static final String PROPERTY_EXTERNAL_ID = "externalId";
    public static final String PROPERTY_NAME= "name";
    public static final String PROPERTY_EXTERNAL_SALES_LICENCE_ID= "externalSalesLicenceId";
    public static final String PROPERTY_COMPANY_NAME = "mahCompanyName";
    public static final String PROPERTY_ATC = "atc";
    public static final String PROPERTY_STRENGTH = "strength";
    public static final String PROPERTY_STRENGTH_TEXT = "strengthText";
    public static final String PROPERTY_STRENGTH_TEXT_SV = "strengthTextSv";
    public static final String PROPERTY_STRENGTH_TEXT_EN = "strengthTextEn";
    public static final String PROPERTY_STRENGTH_UNIT = "strengthUnit";
    public static final String PROPERTY_DOSAGE_FORM = "dosageForm";
    public static final String PROPERTY_DOSAGE_FORM_SV = "dosageFormSv";
    public static final String PROPERTY_DOSAGE_FORM_EN = "dosageFormEn";
    public static final String PROPERTY_DESCRIPTION_FI = "descriptionFi";
    public static final String PROPERTY_LINK= "medicineInfoLink";
    public static final String PROPERTY_ADMIN_ROUTES= "adminRoutes";
    public static final String PROPERTY_POPUP_MESSAGE= "popupMessage";
    public static final String PROPERTY_WADA_HIERARCHIES= "wadaHierarchys";

    /* PROPERTIES */
    private String keyString;
    /**
     * Plain timestamps that fromJSON leaves unset.
     */
    private Date created;
    private Date updated;
    private String externalId;
    private String name;
    private String externalSalesLicenceId;
    private String mahCompanyName;
    private String atc;
    private String strength;
    private String strengthText;
    private String strengthTextSv;
    private String strengthTextEn;
    private String strengthUnit;
    private String dosageForm;
    private String dosageFormSv;
    private String dosageFormEn;
    private String descriptionFi;
    private String medicineInfoLink;
    /**
     * The nested lists hold whatever the element parsers return, which for
     * TradeNameSubstance.fromJSONArray is null when the JSON array is null or empty.
     */
    private List<TradeNameSubstance> substances;
    private Integer prohibitionType;
    private String apSubstances;
    private List<AdminRoute> adminRoutes;
    private List<ProhibitionCondition> conditions;
    /**
     * Stays null unless fromJSON gets a non-null popup object or setPopupMessage is called.
     */
    private PopupMessage mPopupMessage;
    private List<String> wadaHierarchies;

    /* CONSTRUCT */
    public TradeName() {
        this.init();
    }

    /**
     * Sets only externalId and name; keyString stays null, so the key-based helpers cannot
     * identify this instance.
     */
    public TradeName(String externalId, String name) {
        this.externalId = externalId;
        this.name = name;
    }
    public TradeName(String pKeyString) {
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
    public List<TradeName> remove(List<TradeName> pTradeNames) {
        // Follows the same rule as Substance.remove: the first key match is removed and the loop
        // exits at once, so the for-each iterator is not advanced after the change. The same list
        // instance is returned.
        if ((pTradeNames != null) && (pTradeNames.size() > 0)) {
            for (TradeName item : pTradeNames) {
                if (item.getKeyString().equals(this.keyString)) {
                        pTradeNames.remove(item);
                    return pTradeNames;
                }
            }
        }
        return pTradeNames;
    }
    /**
     * Replaces by key in place or appends. A null or empty list is swapped for a new ArrayList, so
     * only the returned list is certain to hold pTradeName. Example: keys [x] plus key y gives [x,
     * y].
     */
    public static List<TradeName> replaceOrAdd(List<TradeName> pTradeNames, TradeName pTradeName) {
        if ((pTradeNames != null) && (pTradeNames.size() > 0)) {
            // Replace old Trade Name with the new one...
            for (int i = 0; i < pTradeNames.size(); i++) {
                if (pTradeNames.get(i).getKeyString().equals(pTradeName.getKeyString())) {
                    pTradeNames.set(i, pTradeName);
                    return pTradeNames;
                }
            }
            // Add Trade Name...
            pTradeNames.add(pTradeName);
        } else {
            pTradeNames = new ArrayList<>();
            pTradeNames.add(pTradeName);
        }
        return pTradeNames;
    }
    public static TradeName fromJSON(JsonObject jsonItem) {
        // The JSON id becomes the key string.
        TradeName tradeName = new TradeName(JSONUtils.getString(jsonItem, TradeName.PROPERTY_ID));
        tradeName.setExternalId(JSONUtils.getString(jsonItem, TradeName.PROPERTY_EXTERNAL_ID));
        tradeName.setName(JSONUtils.getString(jsonItem, TradeName.PROPERTY_NAME));
        tradeName.setExternalSalesLicenceId(JSONUtils.getString(jsonItem, TradeName.PROPERTY_EXTERNAL_SALES_LICENCE_ID));
        tradeName.setMahCompanyName(JSONUtils.getString(jsonItem, TradeName.PROPERTY_COMPANY_NAME));
        tradeName.setAtc(JSONUtils.getString(jsonItem, TradeName.PROPERTY_ATC));
        tradeName.setStrength(JSONUtils.getString(jsonItem, TradeName.PROPERTY_STRENGTH));
        tradeName.setStrengthText(JSONUtils.getString(jsonItem, TradeName.PROPERTY_STRENGTH_TEXT));
        tradeName.setStrengthTextSv(JSONUtils.getString(jsonItem, TradeName.PROPERTY_STRENGTH_TEXT_SV));
        tradeName.setStrengthTextEn(JSONUtils.getString(jsonItem, TradeName.PROPERTY_STRENGTH_TEXT_EN));
        tradeName.setStrengthUnit(JSONUtils.getString(jsonItem, TradeName.PROPERTY_STRENGTH_UNIT));
        tradeName.setDosageForm(JSONUtils.getString(jsonItem, TradeName.PROPERTY_DOSAGE_FORM));
        tradeName.setDosageFormSv(JSONUtils.getString(jsonItem, TradeName.PROPERTY_DOSAGE_FORM_SV));
        tradeName.setDosageFormEn(JSONUtils.getString(jsonItem, TradeName.PROPERTY_DOSAGE_FORM_EN));
        // Each nested array is parsed by its element type's own method, so null and empty handling
        // for these lists is decided there.
        tradeName.setAdminRoutes(AdminRoute.fromJSONArray(JSONUtils.getJsonArray(jsonItem, TradeName.PROPERTY_ADMIN_ROUTES)));
        tradeName.setDescriptionFi(JSONUtils.getString(jsonItem, TradeName.PROPERTY_DESCRIPTION_FI));
        tradeName.setMedicineInfoLink(JSONUtils.getString(jsonItem, TradeName.PROPERTY_LINK));
        tradeName.setSubstances(TradeNameSubstance.fromJSONArray(JSONUtils.getJsonArray(jsonItem, "substances")));
        tradeName.setProhibitionType(JSONUtils.getInteger(jsonItem, "prohibitionType"));
        tradeName.setApSubstances(JSONUtils.getString(jsonItem, "apSubstances"));
        tradeName.setConditions(ProhibitionCondition.fromJsonArray(JSONUtils.getJsonArray(jsonItem, "prohibitionConditions")));
        // JSONUtils.getStringArray returns the hierarchy strings as a list.
        tradeName.setWadaHierarchies(JSONUtils.getStringArray(jsonItem, TradeName.PROPERTY_WADA_HIERARCHIES));
        JsonObject popupMessageJson = JSONUtils.getJsonObject(jsonItem, TradeName.PROPERTY_POPUP_MESSAGE);
        // The popup message is built only from a non-null object; otherwise the field keeps its
        // null default.
        if (popupMessageJson != null && popupMessageJson.isJsonObject()) {
            tradeName.setPopupMessage(new PopupMessage(popupMessageJson));
        }
        return tradeName;
    }
    /**
     * Returns null for a null or empty array and skips elements that are JSON null or not objects,
     * as Substance.fromJSONArray does.
     */
    public static List<TradeName> fromJSONArray(JsonArray pJsonArray) {
        List<TradeName> tradeNames = null;
        if ((pJsonArray != null) && (pJsonArray.size() > 0)) {
            tradeNames = new ArrayList<>();
            for (JsonElement jElement : pJsonArray) {
                if (!jElement.isJsonNull() && jElement.isJsonObject()) {
                    tradeNames.add(TradeName.fromJSON(jElement.getAsJsonObject()));
                }
            }
        }
        return tradeNames;
    }
    /**
     * Compares keys only; returns false when either argument is null.
     */
    public static boolean equals(TradeName pTradeName1, TradeName pTradeName2) {
        if ((pTradeName1 != null) && (pTradeName2 != null)) {
            return StringUtils.equals(pTradeName1.getKeyString(), pTradeName2.getKeyString());
        }
        return false;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {this.externalId = externalId;}

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getExternalSalesLicenceId() {
        return externalSalesLicenceId;
    }

    public void setExternalSalesLicenceId(String externalSalesLicenceId) {
        this.externalSalesLicenceId = externalSalesLicenceId;
    }

    public String getMahCompanyName() {
        return mahCompanyName;
    }

    public void setMahCompanyName(String mahCompanyName) {
        this.mahCompanyName = mahCompanyName;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    /**
     * Chooses by Locale.getDefault().getLanguage(): sv returns strengthTextSv, en returns
     * strengthTextEn, and any other language, such as fi or de, returns strengthText. There is no
     * fallback, so with language en and strengthTextEn null the result is null even when
     * strengthText is set.
     */
    public String getStrengthText() {
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            if (language.equals("sv")) {
                return strengthTextSv;
            } else if (language.equals("en")) {
                return strengthTextEn;
            }
        }
        return strengthText;
    }

    public void setStrengthText(String strengthText) {
        this.strengthText = strengthText;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    /**
     * Uses the same pattern as Substance.getName: a sv/fi/en map of the three dosage form fields
     * is handed to AndroidUtils.getStringByDefaultLocale. getStrengthText makes its choice inline
     * instead.
     */
    public String getDosageForm() {
        Map<String, String> dosageForms = new HashMap<>();
        dosageForms.put("sv", dosageFormSv);
        dosageForms.put("fi", dosageForm);
        dosageForms.put("en", dosageFormEn);
        return AndroidUtils.getStringByDefaultLocale(dosageForms);

    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public String getDescriptionFi() {return descriptionFi; }

    public void setDescriptionFi(String descriptionFi) {this.descriptionFi = descriptionFi; }

    public String getMedicineInfoLink() {
        return medicineInfoLink;
    }

    public void setMedicineInfoLink(String medicineInfoLink) {this.medicineInfoLink = medicineInfoLink;}

    public List<TradeNameSubstance> getSubstances() {
        return substances;
    }

    public void setSubstances(List<TradeNameSubstance> substances) {
        this.substances = substances;
    }

    public Integer getProhibitionType() {
        return prohibitionType;
    }

    public void setProhibitionType(Integer prohibitionType) {
        this.prohibitionType = prohibitionType;
    }

    /**
     * Returns null when there are no substances; otherwise it joins the names with ", ". Entries
     * with no Substance object, or whose name StringUtils.nullIfEmpty turns into null, are
     * skipped. Because i counts only appended names, no separator comes first. Example: names A,
     * skipped, B give "A, B"; if every entry is skipped, the result is the starting empty string
     * rather than null.
     */
    public String getSubstancesString() {
        String substancesString = null;
        if ((substances != null) && (substances.size() > 0)) {
            substancesString = "";
            int i = 0;
            for (TradeNameSubstance substance : substances) {
                Substance substanceObject = substance.getSubstance();
                if (substanceObject != null) {
                    String substanceName = StringUtils.nullIfEmpty(substanceObject.getName());
                    if (substanceName != null) {
                        substancesString += (i > 0 ? ", " : "") + substanceName;
                        i++;
                    }
                }
            }
        }
        return substancesString;
    }

    public List<AdminRoute> getAdminRoutes() { return adminRoutes; }

    /**
     * Unlike getSubstancesString, this starts from "" and returns "" when there are no routes,
     * never null. Names pass the same nullIfEmpty filter and are joined with ", ", so routes A and
     * B give "A, B".
     */
    public String getAdminRoutesString() {
        String adminRoutesString = "";
        if ((adminRoutes != null) && (adminRoutes.size() > 0)) {
            int i = 0;
            for (AdminRoute adminRoute : adminRoutes) {
                String adminRouteName = StringUtils.nullIfEmpty(adminRoute.getName());
                if (adminRouteName != null) {
                    if (i > 0) adminRoutesString += ", ";
                    adminRoutesString += adminRouteName;
                    i++;
                }
            }
        }
        return adminRoutesString;
    }

    public void setAdminRoutes(List<AdminRoute> adminRoutes) {
        this.adminRoutes = adminRoutes;
    }

    public String getApSubstances() {
        return apSubstances;
    }

    public void setApSubstances(String apSubstances) {
        this.apSubstances = apSubstances;
    }

    public List<ProhibitionCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<ProhibitionCondition> conditions) {
        this.conditions = conditions;
    }

    public List<String> getWadaHierarchies() {
        return wadaHierarchies;
    }

    public void setWadaHierarchies(List<String> wadaHierarchies) {
        this.wadaHierarchies = wadaHierarchies;
    }

    public void setDosageFormSv(String dosageFormSv) { this.dosageFormSv = dosageFormSv; }

    public void setDosageFormEn(String dosageFormEn) { this.dosageFormEn = dosageFormEn; }

    public PopupMessage getPopupMessage() {
        return mPopupMessage;
    }

    public void setPopupMessage(PopupMessage mPopupMessage) {
        this.mPopupMessage = mPopupMessage;
    }

    public void setStrengthTextSv(String strengthTextSv) { this.strengthTextSv = strengthTextSv; }

    public void setStrengthTextEn(String strengthTextEn) { this.strengthTextEn = strengthTextEn; }
}
