/*
 * Lists info messages in a RecyclerView, with one card per InfoMessage showing its text. There is
 * a single view type, so onCreateViewHolder always inflates item_card_news_info and
 * onBindViewHolder fills the card for the given position. The list passed to the constructor is
 * used as it is, and its size is the row count.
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

import java.util.List;

import org.evmebex.mobil.R;
import org.evmebex.mobil.model.entity.InfoMessage;

public class NewsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InfoMessage> data;
    private Context context;


    public NewsInfoAdapter(Context context, List<InfoMessage> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_news_info, parent, false);
        RecyclerView.ViewHolder viewHolder = new CardNewsViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions map one to one onto list indices because this adapter has no header or footer
        // rows.
        final InfoMessage model = data.get(position);
        final CardNewsViewHolder newsViewHolder = (CardNewsViewHolder) holder;

        if (model != null) {
            newsViewHolder.txtInfoMessage.setText(model.getInfo());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    protected class CardNewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_info)
        TextView txtInfoMessage;

        CardNewsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // The holder is set as its row view's tag so it can be recovered from the view with
            // getTag.
            itemView.setTag(this);
        }
    }
}
