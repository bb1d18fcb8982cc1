/*
 * Holds one News object under the "news" key. Gson fills the field, and it stays null when the key
 * is absent.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson payload wrapping a single "news" item.
 */
public class DataNews implements Serializable {
    private static final long serialVersionUID = -1730142987879398416L;

    @SerializedName("news")
    @Expose
    private News news;

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }
}
