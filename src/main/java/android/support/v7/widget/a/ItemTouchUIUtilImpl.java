/*
 * Moves a RecyclerView item view during drag or swipe by setting its translation to the offsets
 * passed to onDraw and zeroing them in clearView. Elevation adds a lift: on the first active
 * onDraw it passes s.a one more than the highest s.k value among the other children and keeps the
 * view's own earlier s.k value in a tag, which clearView restores and removes.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.s;
import android.support.v7.e.ResourceIds;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemTouchUIUtilImpl
{
    /**
     * Translation-only behaviour; onDrawOver and onSelected are left empty.
     */
    static class Base
      implements b
    {
        @Override
        public void clearView(View view)
        {
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
        }

        @Override
        public void onSelected(View view)
        {
        }
    }

    static class Elevation extends ItemTouchUIUtilImpl.Base
    {
        /**
         * Loops over the currently attached children, skipping itemView, and keeps the largest s.k
         * value; with no other children, or none above 0, it returns 0.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView)
        {
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0F;
            int i = 0;
            while (i < childCount)
            {
                View child = recyclerView.getChildAt(i);
                if (child != itemView)
                {
                    float elevation = s.k(child);
                    if (elevation > maxElevation)
                        maxElevation = elevation;
                }
                i++;
            }
            return maxElevation;
        }

        @Override
        public void clearView(View view)
        {
            // Restore the elevation saved when the item became active
            Object previousElevation = view.getTag(ResourceIds.Id.item_touch_helper_previous_elevation);
            // Only a Float tag is handed back to s.a; any other tag value is ignored, yet the tag
            // is still cleared and the translation reset below.
            if ((previousElevation != null) && ((previousElevation instanceof Float)))
                s.a(view, ((Float)previousElevation).floatValue());
            view.setTag(ResourceIds.Id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            // The null-tag test makes the lift happen once per gesture: later frames find the
            // saved value and go straight to translating.
            if ((isCurrentlyActive) && (view.getTag(ResourceIds.Id.item_touch_helper_previous_elevation) == null))
            {
                // Raise the active item above all other children and remember its original elevation
                float originalElevation = s.k(view);
                // Example: siblings at 2 and 4 give 1 + 4 = 5.
                s.a(view, 1.0F + findMaxElevation(recyclerView, view));
                view.setTag(ResourceIds.Id.item_touch_helper_previous_elevation, Float.valueOf(originalElevation));
            }
            super.onDraw(canvas, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
