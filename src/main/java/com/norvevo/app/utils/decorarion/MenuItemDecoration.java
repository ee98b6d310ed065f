/*
 * Decorates a RecyclerView menu list in one of two modes chosen by setLinear. In linear mode each
 * item gets an inset above and below. onDrawOver then paints a grey line below every visible child
 * and a white line above the first, starting at a left offset equal to the menu icon size plus its
 * margin. Otherwise each item gets an equal inset on all four sides and nothing is drawn. The
 * drawables and sizes are read from resources once, in the constructor.
 */
package com.norvevo.app.utils.decorarion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvevo.app.R;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Half of medium_margin, so two touching item insets add up to one margin: 16px gives 8 per
     * side. Integer division drops the half pixel of an odd value.
     */
    private int mInsets;
    private Drawable mDivider;
    private Drawable topDivider;
    /**
     * X position where every divider begins.
     */
    private int horizontalLeftOffset;
    /**
     * False until setLinear(true), so the default is the all-sides inset mode.
     */
    private boolean isLinear;

    public MenuItemDecoration( Context context) {
        Resources resources = context.getResources();
        mDivider = resources.getDrawable(R.drawable.grey_line);
        topDivider = resources.getDrawable(R.drawable.white_line);
        mInsets = resources.getDimensionPixelSize(R.dimen.medium_margin)/2;
        int menuIconSize = resources.getDimensionPixelSize(R.dimen.menu_icon_size);
        int menuIconMargin = resources.getDimensionPixelSize(R.dimen.menu_icon_margin);
        horizontalLeftOffset = menuIconSize + menuIconMargin;
    }


    /**
     * Read on every offset and draw pass, and this setter triggers no layout or redraw itself.
     */
    public void setLinear(boolean isLinear) {
        this.isLinear = isLinear;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isLinear) {
            drawVertical(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() ==0) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The right edge extends past the child by its right margin plus the inset.
            final int right = child.getRight() + params.rightMargin + mInsets;
            // Places the line at the far edge of the bottom inset: a child bottom of 200 with no
            // margin and an 8px inset starts the divider at 208.
            final int top = child.getBottom() + params.bottomMargin + mInsets;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(horizontalLeftOffset, top, right, bottom);
            mDivider.draw(c);
            // The first visible child also gets the top divider above it, in the top inset.
            if (i == 0) {
                final int topShadowTop = child.getTop() - mInsets;
                final int topShadowBottom = topShadowTop + topDivider.getIntrinsicHeight();
                topDivider.setBounds(horizontalLeftOffset, topShadowTop, right, topShadowBottom);
                topDivider.draw(c);
            }
            if ( i == childCount - 1) {
                final int lastBottom = child.getBottom();
                mDivider.setBounds(horizontalLeftOffset, lastBottom, right, lastBottom);
                mDivider.draw(c);

            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLinear) {
            outRect.set(0,mInsets,0,mInsets);
        } else {
            outRect.set(mInsets,mInsets,mInsets,mInsets);
        }
    }
}
