/*
 * Fills a RecyclerView with notification cards, one per DataNotifyList entry, each showing a type
 * label, title and publish date. A single layout, item_notity, serves every row, and the static
 * holder gets its three TextViews through Butter Knife. The list given to the constructor is read
 * directly, both for the count and for each bound row.
 */
package org.evmebex.mobil.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.evmebex.mobil.R;
import org.evmebex.mobil.model.entity.DataNotifyList;

public class NotifListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DataNotifyList> data;
    private Context context;

    public NotifListAdapter(ArrayList<DataNotifyList> data, Context context) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notity, parent, false);
        RecyclerView.ViewHolder viewHolder = new CardNotifViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DataNotifyList model = data.get(position);
        final CardNotifViewHolder cvHolder = (CardNotifViewHolder) holder;

        if (model != null) {
            String type = model.getType();
            // The comparison is exact and case-sensitive: "news" gets the berita label, and any
            // other type string, such as "News" or "info", gets informasi.
            if (type.equals("news")) {
                // setText with a resource id lets the TextView resolve the string itself, so no
                // Context is needed here.
                cvHolder.txtSourceTipe.setText(R.string.berita);
            } else {
                cvHolder.txtSourceTipe.setText(R.string.informasi);
            }
            cvHolder.txtTitle.setText(model.getTitle());
            cvHolder.txtDate.setText(model.getPublishDate());
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, since there is no header or footer.
        return data.size();
    }

    /**
     * The holder is static, so it keeps no reference to the adapter. Like most holders here, it sets
     * no view tag.
     */
    static final class CardNotifViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_tv_source_tipe)
        TextView txtSourceTipe;
        @BindView(R.id.cv_tv_title_news)
        TextView txtTitle;
        @BindView(R.id.cv_tv_date_news)
        TextView txtDate;

        CardNotifViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
