/*
 * Holds one saved favorite: a type (TYPE_CUSTOM or TYPE_TRADE_NAME), a sales licence id, a title,
 * a text and a database id. FavoriteDAOImpl writes and reads these objects using the PROPERTY_*
 * names as column names, and fromTradeNames builds trade-name favorites from TradeName entities.
 * The checked flag starts true in both constructors and has no column in the favorites table, so
 * favorites read back from the database carry true.
 */
package fi.obtelin.kamu.domain;

import fi.obtelin.kamu.entity.TradeName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favorite implements Serializable {
    
    /**
     * These names are also the column names in the favorites table and the ContentValues keys in
     * FavoriteDAOImpl, so renaming one means changing the CREATE TABLE statement in
     * DatabaseHandler as well.
     */
    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_SALES_LICENCE_ID = "salesLicenceId";
    public static final String PROPERTY_TITLE = "title";
    public static final String PROPERTY_TEXT = "text";
    public static final String TYPE_CUSTOM = "CUSTOM";
    public static final String TYPE_TRADE_NAME = "TRADE_NAME";

    /**
     * Null until the row is stored; inserting a null id lets SQLite assign the INTEGER PRIMARY
     * KEY.
     */
    private Integer id;
    private String type;
    private String salesLicenceId;
    private String title;
    private String text;
    private Boolean checked;

    public Favorite() {
        init();
    }

    public Favorite(String salesLicenceId, String type) {
        init();
        this.salesLicenceId = salesLicenceId;
        this.type = type;
    }

    private void init() {
        checked = true;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSalesLicenceId() {
        return salesLicenceId;
    }

    public void setSalesLicenceId(String salesLicenceId) {
        this.salesLicenceId = salesLicenceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise it returns one
     * checked TRADE_NAME favorite per trade name, in input order, with id left null so that an
     * insert gets a new key; two trade names give a list of size 2.
     */
    public static List<Favorite> fromTradeNames(List<TradeName> tradeNames) {
        List<Favorite> favorites = null;
        if (tradeNames != null && tradeNames.size() > 0) {
            favorites = new ArrayList<>();
            for (TradeName tradeName : tradeNames) {
                Favorite favorite = new Favorite();
                favorite.setChecked(true);
                favorite.setType(TYPE_TRADE_NAME);
                favorite.setSalesLicenceId(tradeName.getExternalSalesLicenceId());
                favorite.setTitle(tradeName.getName());
                favorite.setText(tradeName.getSubstancesString());
                favorites.add(favorite);
            }
        }
        return favorites;
    }

}
