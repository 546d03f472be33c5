/*
 * Feeds a list view with one row per ImageType, each row pairing the entry's icon resource with
 * its name. Rows are built from simple_imagetype_list_item when no recycled row is offered, and
 * reused afterwards through a ViewHolder stored in the view tag, so focus blocking and padding are
 * applied once per inflated row. The list behind the adapter can be read or replaced, with the
 * redraw left to the caller.
 */
package com.velrevan.textstickere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevan.textstickere.ImageType;
import com.velrevan.textstickere.R;
import com.velrevan.textstickere.util.Utils;

import java.util.ArrayList;

public class ImageTypeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ImageType> imageList;
    Context context;
    private boolean canDelete;

    public ImageTypeAdapter(Context aContext,  ArrayList<ImageType> imageList) {
        layoutInflater = LayoutInflater.from(aContext);
        this.imageList = imageList;
        this.context = aContext;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public ImageType getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Blocking descendant focus on the parent and the new row keeps the row's children from
        // taking focus, so taps reach the list as item clicks.
        if (convertView == null) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView = layoutInflater.inflate(R.layout.simple_imagetype_list_item, parent, false);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            holder.imgIcon = convertView.findViewById(R.id.imgType);
            // Top and bottom padding of 10 dp, turned into pixels for setPadding; only new rows
            // need it because recycled rows keep their padding.
            int px = Utils.convertDpToPixel(10, context);
            holder.textView.setPadding(0, px, 0 ,px);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding both views on every call replaces whatever a recycled row showed for its
        // earlier position.
        holder.imgIcon.setImageResource(imageList.get(position).getResId());
        holder.textView.setText(imageList.get(position).getName());
        return convertView;
    }

    /**
     * Swaps the reference without notifying the list; call notifyDataSetChanged afterwards for the
     * rows to follow.
     */
    public void setImageList(ArrayList<ImageType> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<ImageType> getImageList() {
        return imageList;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imgIcon;
    }
}
