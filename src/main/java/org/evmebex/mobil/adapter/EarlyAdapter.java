/*
 * Shows EarlyAbsen records as numbered cards in the item_card_top_ten layout, each with a rank, a
 * name, a NIP and a time taken from getIn(). The rank comes from the row's position, so the list
 * must already be in the order to display.
 */
package org.evmebex.mobil.adapter;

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
import org.evmebex.mobil.model.entity.EarlyAbsen;

public class EarlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EarlyAbsen> data;

    public EarlyAdapter(List<EarlyAbsen> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_top_ten, parent, false);
        return new CardEarlyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        EarlyAbsen early = data.get(position);
        CardEarlyViewHolder earlyHolder = (CardEarlyViewHolder) holder;

        // Null entries leave the card's views unchanged.
        if (early != null) {
            earlyHolder.txtName.setText(early.getName());
            // The rank is position plus one: position 0 shows "1" and position 9 shows "10".
            earlyHolder.txtNo.setText(String.valueOf(position + 1));
            // String.valueOf turns the NIP into text whatever its type.
            earlyHolder.txtNip.setText(String.valueOf(early.getNip()));
            earlyHolder.txtHour.setText(early.getIn());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder is static, so it holds no reference to the adapter; ButterKnife fills its fields
     * in the constructor.
     */
    static final class CardEarlyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_no) TextView txtNo;
        @BindView(R.id.txt_name_pegawai) TextView txtName;
        @BindView(R.id.txt_nip) TextView txtNip;
        @BindView(R.id.txtHour) TextView txtHour;

        CardEarlyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
