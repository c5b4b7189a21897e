package com.draronor.platform.customViews

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [space] pixels below each item of a list */
class VerticalSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Set for every item, the last one too, so the list also ends with a gap.
        outRect.bottom = space
    }
}
