/*
 * Fills a RecyclerView with one item_calendar_info row per SummariesDayInfo, showing the day's
 * event text in a colour chosen from its holiday and perdin flags. The Context is kept only to
 * resolve those colour resources.
 */
package org.evmebex.mobil.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.evmebex.mobil.R;
import org.evmebex.mobil.model.entity.SummariesDayInfo;

public class CalendarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SummariesDayInfo> data;

    public CalendarInfoAdapter(Context context, List<SummariesDayInfo> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_info, parent, false);
        return new CalendarInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SummariesDayInfo day = data.get(position);
        CalendarInfoViewHolder vHolder = (CalendarInfoViewHolder) holder;
        // Null entries are passed over without touching the row.
        if (day != null) {
            // A flag counts as set only when it equals "t". Perdin is checked after holiday, so
            // when both are "t" the text ends up warmBlue. A day with neither flag gets the
            // layout's black back, which a recycled row may have lost.
            vHolder.TxtInfo.setTextColor(context.getResources().getColor(R.color.colorBlack));
            // getHolidayFlag() and getPerdinFlag() must not return null, since equals is called on
            // their result; any value other than "t", such as "f", counts as unset.
            if (day.getHolidayFlag().equals("t")) {
                vHolder.TxtInfo.setTextColor(context.getResources().getColor(R.color.colorRed));
            }

            if (day.getPerdinFlag().equals("t")) {
                vHolder.TxtInfo.setTextColor(context.getResources().getColor(R.color.warmBlue));
            }
            // Logs each event under the CALENDAR tag at debug level before showing it.
            Log.d("CALENDAR", day.getEvent());
            vHolder.TxtInfo.setText(day.getEvent());

        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return data.size();
    }

    /**
     * A holder whose TxtInfo is filled by ButterKnife.bind in the constructor.
     */
    protected class CalendarInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.calendar_info)
        TextView TxtInfo;

        CalendarInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
