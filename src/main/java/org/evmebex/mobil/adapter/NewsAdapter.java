/*
 * Shows a paged news list in a RecyclerView with one header row at position 0, card rows for the
 * items and a loading or retry footer. The hosting fragment also serves as
 * PaginationAdapterCallback: the first header bind asks it to load categories and banners, and a
 * tap on the footer's retry area asks it to reload the page. The fragment switches the footer with
 * addLoadingFooter, removeLoadingFooter and showRetry, and can read the header's inner
 * RecyclerView through getHeader after it is bound.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.evmebex.mobil.R;
import org.evmebex.mobil.helper.PaginationAdapterCallback;
import org.evmebex.mobil.model.entity.NewsList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so each must stay distinct.
     */
    private static final int ITEM = 0;
    private static final int LOADING_FOOTER = 1;
    private static final int HEADER = 2;

    /**
     * Set and cleared only by addLoadingFooter and removeLoadingFooter; getItemViewType reads it
     * to turn the last row into the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer binds in error mode; it is set through showRetry.
     */
    private boolean retryPageLoad = false;
    private boolean headerShowing = false;

    private Fragment context;
    private ArrayList<NewsList> data;
    private RequestManager glide;
    private PaginationAdapterCallback mCallback;
    /**
     * Holds the nested RecyclerView from the most recent header bind, and stays null until a
     * header row is bound.
     */
    private RecyclerView header;
    /**
     * Last non-null message passed to showRetry; while it is null the footer falls back to a
     * string resource.
     */
    private String errorMsg;


    public NewsAdapter(Fragment context, ArrayList<NewsList> data, RequestManager glide) {
        this.data = data;
        this.context = context;
        this.glide = glide;

        // The fragment must implement PaginationAdapterCallback, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.mCallback = (PaginationAdapterCallback) context;
    }

    /**
     * Returns the adapter's own list, so items a caller appends show up once the RecyclerView is
     * notified.
     */
    public ArrayList<NewsList> getItem() {
        return data;
    }

    public void setItem(ArrayList<NewsList> data) {
        // Replaces the list reference only; no notify call is made here.
        this.data = data;
    }

    public RecyclerView getHeader() {
        return header;
    }

    public void setHeader(RecyclerView header) {
        this.header = header;
    }

    /**
     * Set on the first header bind, so the category and banner load once. The header row itself
     * stands at row 0 whenever there are rows, and data indices are shifted by one when bound.
     */
    public Boolean isLoadedHeader() {
        return headerShowing;
    }

    public void setHeaderLoaded(Boolean isLoaded) {
        this.headerShowing = isLoaded;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each of the three codes from getItemViewType picks its own layout; any other value
        // matches no case and returns null.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING_FOOTER:
                View item_load =
                        inflater.inflate(R.layout.loadmore_item_progress, parent, false);
                viewHolder = new LoadingViewHolder(item_load);
                break;
            case HEADER:
                View item_header =
                        inflater.inflate(R.layout.header_news, parent, false);
                viewHolder = new HeaderViewHolder(item_header);
                break;
        }
        return viewHolder;
    }


    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_reyclerV)
        RecyclerView rvHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Storing the holder as the row view's tag lets code that has only the view get the
            // holder back with getTag.
            itemView.setTag(this);
        }
    }


    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View v1 = inflater.inflate(R.layout.item_card_news_small, parent, false);
        RecyclerView.ViewHolder viewHolder = new CardNewsListViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM: {
                // the header occupies the first row
                int newPosition = position - 1;
                // Example: adapter position 3 reads data index 2.
                final NewsList model = data.get(newPosition);
                final CardNewsListViewHolder cardNewsListViewHolder = (CardNewsListViewHolder) holder;
                if (model != null) {
                    // Rows whose id is zero or negative stay bound but are hidden with GONE; the
                    // VISIBLE branch restores a row recycled from a hidden one.
                    if (!(model.getId() > 0)) {
                        cardNewsListViewHolder.itemView.setVisibility(View.GONE);
                    } else {
                        cardNewsListViewHolder.itemView.setVisibility(View.VISIBLE);
                        cardNewsListViewHolder.txtTitle.setText(model.getTitle());
                        cardNewsListViewHolder.txtDate.setText(model.getPublishDate());
                        cardNewsListViewHolder.txtSource.setText(model.getSource());

                        String feature = model.getFeatureImageUrl();
                        if (feature != null) {
                            // The feature URL is loaded centre-cropped and resized to 400 by 400
                            // pixels, with both source and resized images cached on disk through
                            // DiskCacheStrategy.ALL.
                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .override(400, 400);

                            glide.load(feature)
                                    .apply(options)
                                    .into(cardNewsListViewHolder.ImgFeature);
                        } else {
                            // Without a URL the bundled no_image drawable is shown at 200 by 200
                            // through the same Glide request manager.
                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .override(200, 200);

                            glide.load(context.getResources().getDrawable(R.drawable.no_image))
                                    .apply(options)
                                    .into(cardNewsListViewHolder.ImgFeature);
                        }
                    }
                }
                break;
            }
            case LOADING_FOOTER: {
                final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // Error mode shows the message and hides the spinner and normal mode does the
                // opposite, so a recycled footer always ends in one of the two states.
                if (retryPageLoad) {
                    loadingViewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingViewHolder.mProgressBar.setVisibility(View.GONE);

                    loadingViewHolder.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getResources().getString(R.string.error_msg_unknown));

                } else {
                    loadingViewHolder.mErrorLayout.setVisibility(View.GONE);
                    loadingViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
            }
            case HEADER: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Refreshed on every header bind, so getHeader returns the view currently bound.
                setHeader(headerViewHolder.rvHeader);

                // The flag limits loadCategory and loadBanner to one call even when the header row
                // is rebound after scrolling, and it keeps getItemCount reporting a row after the
                // list empties.
                if (!isLoadedHeader()) {
                    setHeaderLoaded(true);
                    mCallback.loadCategory();
                    mCallback.loadBanner();
                }

                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // Example: with 10 items there are 11 rows. With no items there is no row, unless the
        // header has already been loaded.
        int showHeader = isLoadedHeader() || (data != null && data.size() > 0) ? 1 : 0;
        return showHeader + (data == null ? 0 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, which getItemCount counts whenever there are rows.
        if (position == 0) {
            return HEADER;
        }
        // Example: with 10 items and the footer flag set, position 10 returns LOADING_FOOTER and
        // positions 1 to 9 return ITEM; with the flag clear, position 10 is an ITEM bound to data
        // index 9.
        return (position >= data.size() && isLoadingAdded) ? LOADING_FOOTER : ITEM;
    }

    public void addLoadingFooter() {
        // Only the flag changes; the row takes its new type when it is next bound.
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    /**
     * A show value of true puts the footer in error mode. A null errorMsg keeps the previous
     * message rather than clearing it. With the header row, the footer stands at data.size().
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // notifyItemChanged makes the RecyclerView rebind that row, which switches the footer
        // between error and progress mode.
        notifyItemChanged(data.size());

        if (errorMsg != null) this.errorMsg = errorMsg;

    }

    protected class CardNewsListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_tv_source_news)
        TextView txtSource;
        @BindView(R.id.cv_tv_title_news)
        TextView txtTitle;
        @BindView(R.id.cv_tv_date_news)
        TextView txtDate;
        @BindView(R.id.cv_img_news)
        ImageView ImgFeature;

        CardNewsListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }


    /**
     * Not static, so the click handler can reach the adapter's showRetry and mCallback.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        @BindView(R.id.loadmore_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.loadmore_retry)
        ImageButton mRetryBtn;
        @BindView(R.id.loadmore_errortxt)
        TextView mErrorTxt;
        @BindView(R.id.loadmore_errorlayout)
        LinearLayout mErrorLayout;

        LoadingViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The retry button and the whole error layout both react to taps and share one
            // onClick.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // Clearing the error first rebinds the footer with its progress bar before the
                    // fragment starts reloading the page.
                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }
}
