/*
 * Lists saved Sentense entries as text rows, each with a delete button that is shown only while
 * delete mode is on. Deleting removes the entry from the in-memory list, removes it from storage
 * through SentenseDbHelper.deleteSentense, and redraws the list. Rows are recycled through a
 * ViewHolder held in the view tag, so button visibility and its click listener are reset on every
 * bind.
 */
package com.velrevan.textstickere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrevan.textstickere.R;
import com.velrevan.textstickere.data.Sentense;
import com.velrevan.textstickere.data.SentenseDbHelper;

import java.util.ArrayList;

public class SentenseInfoAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<Sentense> sentenseList;
    Context context;
    /**
     * Starts false, so delete buttons stay hidden until setCanDelete(true) is called.
     */
    private boolean canDelete;

    public SentenseInfoAdapter(Context aContext,  ArrayList<Sentense> sentenseList) {
        layoutInflater = LayoutInflater.from(aContext);
        this.sentenseList = sentenseList;
        this.context = aContext;
    }

    @Override
    public int getCount() {
        return sentenseList.size();
    }

    @Override
    public Sentense getItem(int position) {
        return sentenseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Blocking descendant focus keeps the row's button from taking focus, so the list
            // still receives item clicks.
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView = layoutInflater.inflate(R.layout.simple_sentense_list_item, parent, false);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            holder.btnDeleteSentense = convertView.findViewById(R.id.btnDeleteSentense);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        if (canDelete == false) {
            holder.btnDeleteSentense.setVisibility(View.GONE);
        } else {
            // The entry itself is captured, not the position, so the click removes the object this
            // row was bound to; remove(Object) drops the first element equal to it.
            final Sentense sentense = sentenseList.get(position);
            holder.btnDeleteSentense.setVisibility(View.VISIBLE);
            holder.btnDeleteSentense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentenseList.remove(sentense);
                    SentenseDbHelper.deleteSentense(sentense);
                    // Redrawing after both removals makes the rows shift up to fill the gap.
                    SentenseInfoAdapter.this.notifyDataSetChanged();
                }
            });
        }

        holder.textView.setText(sentenseList.get(position).text);
        return convertView;
    }

    public void setSentenseList(ArrayList<Sentense> sentenseList) {
        this.sentenseList = sentenseList;
    }

    public ArrayList<Sentense> getSentenseList() {
        return sentenseList;
    }

    /**
     * Only changes the flag; rows show or hide their buttons after the next notifyDataSetChanged
     * or redraw.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    static class ViewHolder {
        TextView textView;
        ImageButton btnDeleteSentense;
    }
}
