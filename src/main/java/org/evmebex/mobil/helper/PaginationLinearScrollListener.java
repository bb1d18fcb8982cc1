/*
 * Subclasses supply the loading state, the last-page state and the load call. onScrolled checks
 * the shared LinearLayoutManager on each scroll event and calls loadMoreItems once the end is
 * reached. The subclass has to report isLoading as true from inside loadMoreItems, or later scroll
 * events call it again.
 */
package org.evmebex.mobil.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last row comes into view, unless a page is loading or the last
 * page is already there.
 */
public abstract class PaginationLinearScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginationLinearScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // With 10 items and 4 rows visible from position 6, 6 + 4 = 10 reaches the total. A
            // first position of -1 means nothing is laid out yet, so no load is asked for.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    /**
     * onScrolled itself never reads this.
     */
    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
