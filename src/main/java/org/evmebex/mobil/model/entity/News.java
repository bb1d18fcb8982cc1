/*
 * Gson fills each of the five string fields from the key named in its annotation and leaves it
 * null when the key is missing. NewsList carries the same fields except content, plus an id, so a
 * list row holds everything here except the body.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson record of one news or information item in full. "content" is HTML and
 * "feature_image_url" may be null.
 */
public class News implements Serializable {
    private static final long serialVersionUID = -1566622676683807415L;

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as sent and never parsed here.
     */
    @SerializedName("publish_date")
    @Expose
    private String publishDate;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Callers must check for null before loading an image from it.
     */
    @SerializedName("feature_image_url")
    @Expose
    private String featureImageUrl;
    /**
     * Raw HTML markup held as a string; nothing here escapes or parses it.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFeatureImageUrl() {
        return featureImageUrl;
    }

    public void setFeatureImageUrl(String featureImageUrl) {
        this.featureImageUrl = featureImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
