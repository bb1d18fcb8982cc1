/*
 * Shows a numbered list of LatestAbsen entries, one card per entry, each with its running number,
 * name, nip and the value of getIn(). The caller owns the list and the adapter reads it directly,
 * so getItemCount follows its current size.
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
import org.evmebex.mobil.model.entity.LatestAbsen;

public class LateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LatestAbsen> data;

    public LateAdapter(List<LatestAbsen> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_top_ten, parent, false);
        return new CardLateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LatestAbsen latestAbsen = data.get(position);
        CardLateViewHolder result = (CardLateViewHolder) holder;

        // A null entry is skipped, so a recycled row keeps its previous texts.
        if (latestAbsen != null){
            result.txtName.setText(latestAbsen.getName());
            // The number is 1-based: position 0 shows "1" and position 9 shows "10".
            result.txtNo.setText(String.valueOf(position+1));
            // String.valueOf gives text whatever type getNip returns. If that type is numeric,
            // passing it straight to setText would select the resource-ID overload.
            result.txtNip.setText(String.valueOf(latestAbsen.getNip()));
            result.txtHour.setText(latestAbsen.getIn());
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * As a static nested class, the holder keeps no reference to the adapter.
     */
    static final class CardLateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_no) TextView txtNo;
        @BindView(R.id.txt_name_pegawai) TextView txtName;
        @BindView(R.id.txt_nip) TextView txtNip;
        @BindView(R.id.txtHour) TextView txtHour;

        CardLateViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
