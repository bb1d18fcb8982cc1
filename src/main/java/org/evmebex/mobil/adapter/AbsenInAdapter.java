/*
 * Lists InAbsen records as a vertical timeline in a RecyclerView. Each item_card_absen row shows
 * the record's time, its source text and a dot in the record's colour, with line segments above
 * and below the dot. getItemViewType sorts each position into top, middle or bottom, and
 * onBindViewHolder reads that type back to decide which segments to show. The dots then look
 * joined by one line that ends at the first and last rows. The list passed in is held as is and
 * read on every call.
 */
package org.evmebex.mobil.adapter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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
import org.evmebex.mobil.model.entity.InAbsen;

public class AbsenInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_TOP = 0;
    private static final int VIEW_TYPE_MIDDLE = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;
    private List<InAbsen> data;

    public AbsenInAdapter(List<InAbsen> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_absen, parent, false);
        return new AbsenInViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InAbsen inAbs = data.get(position);
        AbsenInViewHolder pHolder = (AbsenInViewHolder) holder;

        // Color.parseColor understands forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException otherwise. Each bind makes a fresh oval drawable for the dot.
        int color = Color.parseColor(inAbs.getColour());
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.getPaint().setColor(color);

        // Both segments are set in every case because a recycled holder keeps the backgrounds of
        // its previous row. With three items, row 0 has no top segment and row 2 has no bottom
        // one.
        switch (pHolder.getItemViewType()) {
            case VIEW_TYPE_TOP:
                pHolder.lineTop.setBackgroundResource(android.R.color.transparent);
                pHolder.itemMidle.setBackground(sd);

                if (data.size() == 1) {
                    pHolder.lineBottom.setBackgroundResource(android.R.color.transparent);
                } else {

                    pHolder.lineBottom.setBackgroundResource(R.color.colorText2);
                }
                break;
            case VIEW_TYPE_MIDDLE:

                pHolder.lineTop.setBackgroundResource(R.color.colorText2);
                pHolder.itemMidle.setBackground(sd);

                if (data.size() == 2) {
                    pHolder.lineBottom.setBackgroundResource(android.R.color.transparent);
                } else {

                    pHolder.lineBottom.setBackgroundResource(R.color.colorText2);
                }
                break;
            case VIEW_TYPE_BOTTOM:

                pHolder.lineTop.setBackgroundResource(R.color.colorText2);
                pHolder.itemMidle.setBackground(sd);

                pHolder.lineBottom.setBackgroundResource(android.R.color.transparent);
                break;
        }

        pHolder.txtTapHour.setText(inAbs.getTime());
        pHolder.TxtTapBy.setText(inAbs.getVia());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 wins over the last-position test, so a one-item list is a single TOP row. The
        // size check in onBindViewHolder then hides that row's bottom segment.
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else if (position == data.size() -1 ){
            return VIEW_TYPE_BOTTOM;
        }else {
            return VIEW_TYPE_MIDDLE;
        }

    }

    class AbsenInViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_hour) TextView txtTapHour;
        @BindView(R.id.txt_source) TextView TxtTapBy;
        @BindView(R.id.item_line_top) View lineTop;
        @BindView(R.id.item_midle) View itemMidle;
        @BindView(R.id.item_line_bottom) View lineBottom;
        private AbsenInViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
