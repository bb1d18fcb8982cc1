/*
 * Holds the paging figures that Gson reads from a news list reply: totalPage is filled from the
 * JSON key "total_page" and total from "total". Both are boxed Integers, so either stays null when
 * its key is missing, and callers must check before unboxing.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson record of the news paging: the item count and the page count.
 */
public class NewsPagination implements Serializable {
    private static final long serialVersionUID = 9077926645179537627L;

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }
}
