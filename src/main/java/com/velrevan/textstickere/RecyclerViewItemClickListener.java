/*
 * A callback for taps and long presses on a list item, given the item's view and position.
 */
package com.velrevan.textstickere;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void onClick(View v, int position);
    void onLongClick(View v, int position);
}
