/*
 * Gson maps the four JSON keys onto these fields through the SerializedName annotations. A key
 * missing from the response leaves its field null.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification row. "type" is "news" for news; any other value means information.
 */
public class DataNotifyList implements Serializable {
    private static final long serialVersionUID = 1739443552384596695L;

    /**
     * This is a boxed Integer, so unboxing a null id to int throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Kept as the string the server sends; nothing here parses it.
     */
    @SerializedName("publish_date")
    @Expose
    private String publishDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
