/*
 * Supplies a list view with one row per FontInfo entry, each row showing the same example text
 * drawn in that entry's typeface so fonts can be compared side by side. Rows come from the
 * simple_list_item layout and are recycled through a ViewHolder kept in the view's tag.
 */
package com.velrevan.textstickere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevan.textstickere.R;
import com.velrevan.textstickere.util.FontInfo;

import java.util.ArrayList;

public class FontInfoAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<FontInfo> fontInfoList;
    /**
     * Sample string shown in every row; only the typeface differs from one row to the next.
     */
    String example;
    Context context;

    public FontInfoAdapter(Context aContext,  ArrayList<FontInfo> fontInfoList, String example) {
        layoutInflater = LayoutInflater.from(aContext);
        this.fontInfoList = fontInfoList;
        this.example = example;
        this.context = aContext;
    }

    @Override
    public int getCount() {
        return fontInfoList.size();
    }

    @Override
    public FontInfo getItem(int position) {
        return fontInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added to or removed
        // from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored as the tag; a recycled row already carries its holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.simple_list_item, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(example);
        // The typeface is set on every bind because a recycled row still holds the font of the
        // entry it showed before.
        holder.textView.setTypeface(fontInfoList.get(position).getFontFace(context));
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
