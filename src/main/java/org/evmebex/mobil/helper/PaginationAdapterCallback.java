package org.evmebex.mobil.helper;

/**
 * Implemented by the list fragments; NewsAdapter calls it from its footer and header rows.
 */
public interface PaginationAdapterCallback {
    void retryPageLoad();

    void loadCategory();

    void loadBanner();
}
