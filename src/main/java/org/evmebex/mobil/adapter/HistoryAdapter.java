/*
 * Lists attendance history entries as a timeline in which each row has a coloured oval marker with
 * a line segment above and below it. getItemViewType classes a row as top, middle or bottom by its
 * position. onBindViewHolder uses that class to hide any segment that would reach past the first
 * or last row, then fills in the time, via and tipe texts from the HistoryAbsen entry. All rows
 * use one layout, and the view type only changes how the lines are coloured.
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
import org.evmebex.mobil.model.entity.HistoryAbsen;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and read back from the holder in onBindViewHolder.
     */
    private static final int VIEW_TYPE_TOP = 0;
    private static final int VIEW_TYPE_MIDDLE = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;
    private List<HistoryAbsen> data;

    public HistoryAdapter(List<HistoryAbsen> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_history, parent, false);
        return new AbsenHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  int position) {
        HistoryAbsen historyAbsen = data.get(position);
        AbsenHistoryViewHolder history = (AbsenHistoryViewHolder) holder;
        // Color.parseColor throws IllegalArgumentException if getColour() returns a string it
        // cannot parse, such as one that is neither "#RRGGBB" nor a known colour name.
        int colorCode = Color.parseColor(historyAbsen.getColour());

        // A fresh oval is built on each bind so that every row's marker carries its own colour.
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(colorCode);

        switch (history.getItemViewType()) {
            case VIEW_TYPE_MIDDLE:
                history.lineTop.setBackgroundResource(R.color.colorText2);
                history.itemMidle.setBackground(mDrawable);
                if (data.size() == 2)
                    history.lineBottom.setBackgroundResource(android.R.color.transparent);
                else
                    history.lineBottom.setBackgroundResource(R.color.colorText2);
                break;
            case VIEW_TYPE_BOTTOM:
                history.lineTop.setBackgroundResource(R.color.colorText2);
                history.itemMidle.setBackground(mDrawable);
                history.lineBottom.setBackgroundResource(android.R.color.transparent);
                break;
            // With a single entry the top row is also the last one, so both of its segments become
            // transparent.
            case VIEW_TYPE_TOP:
                history.lineTop.setBackgroundResource(android.R.color.transparent);
                history.itemMidle.setBackground(mDrawable);
                if (data.size() == 1)
                    history.lineBottom.setBackgroundResource(android.R.color.transparent);
                else
                    history.lineBottom.setBackgroundResource(R.color.colorText2);
                break;
        }
        history.txtTapHour.setText(historyAbsen.getTime());
        history.TxtTapBy.setText(historyAbsen.getVia());
        history.TxtAbsenTipe.setText(historyAbsen.getTipe());
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a single item is TOP, not BOTTOM. With three items,
        // positions 0, 1 and 2 map to TOP, MIDDLE and BOTTOM.
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else if (position == (data.size() - 1)) {
            return VIEW_TYPE_BOTTOM;
        }
        return VIEW_TYPE_MIDDLE;
    }


    class AbsenHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_absen_tipe) TextView TxtAbsenTipe;
        @BindView(R.id.txt_source) TextView TxtTapBy;
        @BindView(R.id.txt_hour) TextView txtTapHour;

        @BindView(R.id.item_line_top) View lineTop;
        @BindView(R.id.item_midle) View itemMidle;
        @BindView(R.id.item_line_bottom) View lineBottom;


        private AbsenHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
