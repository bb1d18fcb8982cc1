/*
 * Gson fills the id and the four strings from the keys named in the annotations, and each is null
 * when its key is missing. The fields match News apart from the id, which News lacks, and the
 * content, which only News has.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the DataNewsList "news_list" list. The fragments also create placeholder rows
 * with id 0; "feature_image_url" may be null.
 */
public class NewsList implements Serializable {
    private static final long serialVersionUID = 3017375220482498139L;

    /**
     * A boxed Integer: a placeholder row carries 0, a parsed row whatever the server sends, and a
     * row without the key null, which throws if unboxed unchecked.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("publish_date")
    @Expose
    private String publishDate;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Check for null before loading an image from it.
     */
    @SerializedName("feature_image_url")
    @Expose
    private String featureImageUrl;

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
}
