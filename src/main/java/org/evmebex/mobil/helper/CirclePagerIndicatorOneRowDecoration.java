/*
 * Reserves a strip below every row and paints a centred row of dots into it. getItemOffsets adds
 * the strip's height to the bottom of each row, and onDrawOver draws the dots after the items are
 * drawn. Sizes are fixed dp values turned into pixels with the system display density.
 */
package org.evmebex.mobil.helper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One row of dots under a horizontal list, one dot per item; the dot of the item shown is filled.
 */
public class CirclePagerIndicatorOneRowDecoration extends RecyclerView.ItemDecoration {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (16 * density);
    private final float radius = 3 * density;
    private final float padding = 8 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        // The gap between dot centres is one diameter plus padding. With density 2, radius 6 and
        // padding 16 give 28 px, so 5 items span 4 × 28 = 112 px, and x starts 56 px left of the
        // middle.
        float totalWidth = (itemCount - 1) * (2 * radius + padding);
        float x = (parent.getWidth() - totalWidth) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;

        // This cast means the list must use a LinearLayoutManager. When no item is fully visible,
        // as mid-swipe between two pages, the first partly visible item gets the filled dot.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (active == RecyclerView.NO_POSITION) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? Color.DKGRAY : Color.LTGRAY);
            c.drawCircle(x + i * (2 * radius + padding), y, radius, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }
}
