/*
 * Renders OutAbsen records as the same vertical timeline that AbsenInAdapter builds for InAbsen
 * records, using the shared item_card_absen row. Each row has a time, a source text, a dot tinted
 * with the record's colour, and line segments above and below the dot. getItemViewType labels each
 * position top, middle or bottom, and onBindViewHolder uses that label to hide the segment that
 * would stick out past either end of the list. The adapter keeps the caller's list itself, so row
 * count and contents follow that list.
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
import org.evmebex.mobil.model.entity.OutAbsen;

public class AbsenOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_TOP = 0;
    private static final int VIEW_TYPE_MIDDLE = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;

    private List<OutAbsen> data;

    public AbsenOutAdapter(List<OutAbsen> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_absen, parent, false);
        return new AbsenOutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OutAbsen outAbs = data.get(position);
        AbsenOutViewHolder pHolder = (AbsenOutViewHolder) holder;

        // Color.parseColor takes strings like "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot read, which aborts this bind.
        int color = Color.parseColor(outAbs.getColour());
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.getPaint().setColor(color);

        // Each case sets both segments, since a recycled holder still carries the backgrounds of
        // whatever row it showed before.
        switch (pHolder.getItemViewType()) {
            case VIEW_TYPE_TOP:
                pHolder.lineTop.setBackgroundResource(android.R.color.transparent);
                pHolder.itemMidle.setBackground(sd);

                // A list of one has only a TOP row, so both of its segments are hidden.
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

        pHolder.txtTapHour.setText(outAbs.getTime());
        pHolder.TxtTapBy.setText(outAbs.getVia());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Testing position 0 first makes a lone row TOP rather than BOTTOM. With four items, 0 is
        // TOP, 3 is BOTTOM, and 1 and 2 are MIDDLE.
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else if (position == data.size() -1 ){
            return VIEW_TYPE_BOTTOM;
        }else {
            return VIEW_TYPE_MIDDLE;
        }

    }

    /**
     * The views are filled by ButterKnife.bind in the constructor, so they exist before any bind
     * call.
     */
    class AbsenOutViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_hour) TextView txtTapHour;
        @BindView(R.id.txt_source) TextView TxtTapBy;
        @BindView(R.id.item_line_top) View lineTop;
        @BindView(R.id.item_midle) View itemMidle;
        @BindView(R.id.item_line_bottom) View lineBottom;
        private AbsenOutViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
