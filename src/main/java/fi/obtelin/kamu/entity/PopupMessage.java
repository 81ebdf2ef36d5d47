/*
 * Holds a popup message with a title and a content text in each of Finnish, Swedish and English.
 * Instances are built from six strings or from a Gson object whose contentFi, contentSv,
 * contentEn, titleFi, titleSv and titleEn properties are read through JSONUtils.getString. The
 * class has getters only, no setters, and does no language selection of its own.
 */
package fi.obtelin.kamu.entity;

import com.google.gson.JsonObject;

import fi.obtelin.kamu.tools.JSONUtils;

import java.io.Serializable;

public class PopupMessage implements Serializable {

    public static final String PROPERTY_CONTENT_FI = "contentFi";
    public static final String PROPERTY_CONTENT_SV = "contentSv";
    public static final String PROPERTY_CONTENT_EN = "contentEn";
    public static final String PROPERTY_TITLE_FI = "titleFi";
    public static final String PROPERTY_TITLE_SV = "titleSv";
    public static final String PROPERTY_TITLE_EN = "titleEn";

    private String contentFi;
    private String contentSv;
    private String contentEn;
    private String titleFi;
    private String titleSv;
    private String titleEn;

    /**
     * Argument order is content fi, sv, en, then title fi, sv, en, which is the same order the
     * JSON constructor passes them in.
     */
    public PopupMessage(String contentFi, String contentSv, String contentEn, String titleFi, String titleSv, String titleEn) {
        this.contentFi = contentFi;
        this.contentSv = contentSv;
        this.contentEn = contentEn;
        this.titleFi = titleFi;
        this.titleSv = titleSv;
        this.titleEn = titleEn;
        init();
    }
    
    /**
     * Delegates to the six-string constructor, so both construction paths assign the fields and
     * then run init.
     */
    public PopupMessage(JsonObject json) {
        this(JSONUtils.getString(json, PROPERTY_CONTENT_FI), JSONUtils.getString(json, PROPERTY_CONTENT_SV),
                JSONUtils.getString(json, PROPERTY_CONTENT_EN), JSONUtils.getString(json, PROPERTY_TITLE_FI),
                JSONUtils.getString(json, PROPERTY_TITLE_SV), JSONUtils.getString(json, PROPERTY_TITLE_EN));
    }

    private void init() {
    }

    public String getContentFi() {
        return contentFi;
    }

    public String getContentSv() {
        return contentSv;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getTitleFi() {
        return titleFi;
    }

    public String getTitleSv() {
        return titleSv;
    }

    public String getTitleEn() {
        return titleEn;
    }
    
}
