/*
 * Feeds a list view with one row per ImageLayoutType, showing the entry's icon resource beside its
 * name. Rows are inflated from simple_imagetype_list_item only when none can be reused, then
 * recycled through a ViewHolder kept in the view tag, so one-time setup such as padding and focus
 * blocking happens only on inflation. The backing list can be swapped through the setter, and the
 * caller is left to make the list redraw.
 */
package com.velrevan.textstickere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevan.textstickere.ImageLayoutType;
import com.velrevan.textstickere.R;
import com.velrevan.textstickere.util.Utils;

import java.util.ArrayList;

public class ImageLayoutTypeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ImageLayoutType> imageLayoutList;
    Context context;

    public ImageLayoutTypeAdapter(Context aContext,  ArrayList<ImageLayoutType> imageLayoutList) {
        layoutInflater = LayoutInflater.from(aContext);
        this.imageLayoutList = imageLayoutList;
        this.context = aContext;
    }

    @Override
    public int getCount() {
        return imageLayoutList.size();
    }

    @Override
    public ImageLayoutType getItem(int position) {
        return imageLayoutList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New row only: both the parent and the row block descendant focus so child views can't
        // take focus from the row, leaving item clicks to the list itself.
        if (convertView == null) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView = layoutInflater.inflate(R.layout.simple_imagetype_list_item, parent, false);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            holder.imgIcon = convertView.findViewById(R.id.imgType);
            // Vertical padding of 10 dp, converted to pixels for setPadding; it is set once, since
            // recycled rows keep it.
            int px = Utils.convertDpToPixel(10, context);
            holder.textView.setPadding(0, px, 0 ,px);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon and name are rebound on every call because a recycled row still shows the previous
        // entry.
        holder.imgIcon.setImageResource(imageLayoutList.get(position).getResId());
        holder.textView.setText(imageLayoutList.get(position).getName());
        return convertView;
    }

    /**
     * Replaces the list reference only; the adapter does not notify, so the shown rows stay as
     * they were until notifyDataSetChanged is called or the list redraws.
     */
    public void setImageLayoutList(ArrayList<ImageLayoutType> imageLayoutList) {
        this.imageLayoutList = imageLayoutList;
    }

    public ArrayList<ImageLayoutType> getImageLayoutList() {
        return imageLayoutList;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imgIcon;
    }
}
