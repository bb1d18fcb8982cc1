/*
 * Shows news items as cards in a RecyclerView. Every position inflates the same header card
 * layout, and onBindViewHolder fills its title, date, source and feature image from the NewsList
 * at that position. Images are loaded through the Glide RequestManager passed in by the caller,
 * which also owns the list. getItemCount reads the list size on every call, so changes to the list
 * show up once the adapter is notified.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.evmebex.mobil.R;
import org.evmebex.mobil.model.entity.NewsList;

public class HeaderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsList> data;
    private RequestManager glide;
    /**
     * Only used to reach resources for the fallback drawable.
     */
    private Fragment context;

    public HeaderListAdapter(Fragment context, List<NewsList> data, RequestManager glide) {
        this.data = data;
        this.context = context;
        this.glide = glide;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_news_header, parent, false);
        return new CardNewsHeaderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsList newsList = data.get(position);
        CardNewsHeaderViewHolder v = (CardNewsHeaderViewHolder) holder;

        // A null entry is skipped, so a recycled holder keeps whatever its views showed before.
        if (newsList != null){
            v.txtTitle.setText(newsList.getTitle());
            v.txtDate.setText(newsList.getPublishDate());
            v.txtSource.setText(newsList.getSource());
            String uri = newsList.getFeatureImageUrl();

            // With a URL the image is center-cropped at 600x400; without one the bundled no_image
            // drawable is loaded at 200x200. Both requests cache all variants on disk.
            if (uri != null){
                int height = 400; int width = 600;
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .override(width, height);

                glide.load(uri)
                        .apply(options)
                        .into(v.ImgFeature);
            }
            else {
                int width = 200; int height = 200;
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .override(width, height);

                glide.load(context.getResources().getDrawable(R.drawable.no_image))
                        .apply(options)
                        .into(v.ImgFeature);
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class CardNewsHeaderViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.cv_tv_source_news) TextView txtSource;
        @BindView(R.id.cv_tv_title_news) TextView txtTitle;
        @BindView(R.id.cv_tv_date_news) TextView txtDate;
        @BindView(R.id.cv_img_news) ImageView ImgFeature;

         CardNewsHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
             // Stores the holder on the row view as its tag, so code that holds only the view can
             // reach it.
             view.setTag(this);
        }
    }
}
