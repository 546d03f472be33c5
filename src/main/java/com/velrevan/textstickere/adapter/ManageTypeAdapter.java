/*
 * Backs a list view with one row per ManageType, each showing the entry's icon resource and name.
 * A row is inflated from simple_imagetype_list_item only when none is offered for reuse, and its
 * views are kept in a ViewHolder in the view tag, so focus blocking and padding are set up once
 * per inflated row. The list can be read or replaced through the accessors, and a replacement
 * shows only after the caller makes the list redraw.
 */
package com.velrevan.textstickere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevan.textstickere.ManageType;
import com.velrevan.textstickere.R;
import com.velrevan.textstickere.util.Utils;

import java.util.ArrayList;

public class ManageTypeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ManageType> manageList;
    Context context;

    public ManageTypeAdapter(Context aContext,  ArrayList<ManageType> manageList) {
        layoutInflater = LayoutInflater.from(aContext);
        this.manageList = manageList;
        this.context = aContext;
    }

    @Override
    public int getCount() {
        return manageList.size();
    }

    @Override
    public ManageType getItem(int position) {
        return manageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // For a new row, the parent and the row block descendant focus so children don't take
        // focus and the list keeps handling item clicks.
        if (convertView == null) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView = layoutInflater.inflate(R.layout.simple_imagetype_list_item, parent, false);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            holder.imgIcon = convertView.findViewById(R.id.imgType);
            // 10 dp of top and bottom padding, in pixels, set only at inflation since a recycled
            // row keeps it.
            int px = Utils.convertDpToPixel(10, context);
            holder.textView.setPadding(0, px, 0 ,px);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon and name are set on every bind to overwrite what a recycled row showed.
        holder.imgIcon.setImageResource(manageList.get(position).getResId());
        holder.textView.setText(manageList.get(position).getName());
        return convertView;
    }

    /**
     * Only the reference changes; no notification is sent, so notifyDataSetChanged must follow for
     * the rows to update.
     */
    public void setManageList(ArrayList<ManageType> manageList) {
        this.manageList = manageList;
    }

    public ArrayList<ManageType> getManageList() {
        return manageList;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imgIcon;
    }
}
