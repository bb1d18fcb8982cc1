/*
 * Draws each day cell of a Caldroid month grid with the custom_cell layout. It picks colours from
 * state kept by the CaldroidGridAdapter superclass: the shown month, the min and max dates,
 * disabled dates and selected dates. Later checks override earlier ones: out-of-month text first,
 * then the disabled look, then the selected look. Only when neither of those applied does the cell
 * get a today or plain background, and setCustomResources runs after all of them.
 */
package org.evmebex.mobil.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.Map;

import org.evmebex.mobil.R;

/**
 * Caldroid grid adapter using a custom cell layout.
 */
public class CaldroidCustomAdapter extends CaldroidGridAdapter {

    public CaldroidCustomAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cellView = convertView;

        // A recycled cell is reused; the text colour and background are set again below on every
        // path, so nothing from its old date remains.
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.custom_cell, null);
        }

        // The padding is saved here and restored after the background changes, because setting a
        // background drawable can replace a view's padding.
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();

        TextView tvDate = cellView.findViewById(R.id.tv1);
        TextView tvComing = cellView.findViewById(R.id.tv2);
        tvDate.setTextColor(Color.BLACK);

        DateTime dateTime = datetimeList.get(position);
        Resources resources = context.getResources();

        if (dateTime.getMonth() != month) {
            tvDate.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
        }

        boolean shouldResetDisabledView = false;
        boolean shouldResetSelectedView = false;

        // Null bounds or a null disableDates list are skipped; a date matches disableDates by
        // DateTime equality.
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {
            shouldResetDisabledView = true;

            tvDate.setTextColor(CaldroidFragment.disabledTextColor);
            // A value of -1 means CaldroidFragment has no disabled drawable set, so the app's
            // disable_cell is used.
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(R.drawable.disable_cell);
            } else {
                cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // for today, use a red border on a gray background

            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(R.drawable.red_border_gray_bg);
            }

        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            // This block follows the disabled one, so a date that is both disabled and selected
            // shows sky blue with black text.
            shouldResetSelectedView = true;
            cellView.setBackgroundColor(resources
                    .getColor(R.color.caldroid_sky_blue));
            tvDate.setTextColor(Color.BLACK);
        }

        if (!shouldResetDisabledView && !shouldResetSelectedView) {
            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(R.drawable.red_border);
            } else {
                cellView.setBackgroundResource(R.drawable.cell_bg);
            }
        }

        tvDate.setText("" + dateTime.getDay());
        tvComing.setText("Hi");

        cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        // Set custom color if required
        setCustomResources(dateTime, cellView, tvDate);

        return cellView;
    }
}
