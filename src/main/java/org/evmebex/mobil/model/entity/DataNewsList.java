/*
 * Holds one page of news: the "news_list" array and a "pagination" object, both filled by Gson
 * from their serialized names. Either field is null when its key is absent, so a caller must check
 * both before iterating or reading paging values.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataNewsList implements Serializable {

    @SerializedName("news_list")
    @Expose
    private List<NewsList> newsList = null;
    @SerializedName("pagination")
    @Expose
    private NewsPagination pagination;
    private static final long serialVersionUID = 2509258333460834912L;

    public List<NewsList> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsList> newsList) {
        this.newsList = newsList;
    }

    public NewsPagination getPagination() {
        return pagination;
    }

    public void setPagination(NewsPagination pagination) {
        this.pagination = pagination;
    }


}
