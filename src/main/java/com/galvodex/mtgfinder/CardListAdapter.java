/*
 * Binds a list of CardItem objects to rows inflated from adapter_listview_item, showing card
 * number, group name, and either a checkbox or a finish label. Rows are recycled through a
 * ViewHolder kept as the view's tag. Each checkbox carries its row position as a string tag. A
 * CheckChangeListener reads that tag to write the checked state back into items.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class CardListAdapter
        extends BaseAdapter {
    /**
     * Package-visible and raw-typed, because CheckChangeListener reads it directly and casts each
     * element to CardItem.
     */
    List   items;
    private LayoutInflater     inflater;
    private Context            context;

    private SelectionListener selectionListener;

    public CardListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_listview_item, null);
            holder = new ViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.updateCheck);
            holder.finishText = (TextView) convertView.findViewById(R.id.finishDownload);
            holder.cardNoText = (TextView) convertView.findViewById(R.id.cardNo);
            holder.groupNameText = (TextView) convertView.findViewById(R.id.groupname);
            holder.cardName = null;
            holder.imageUrl = null;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardItem item = (CardItem) items.get(position);
        // The label is reset first because a recycled row may still carry the visibility set for
        // another item.
        holder.finishText.setVisibility(View.GONE);
        holder.cardNoText.setText(item.getCardNo());
        holder.groupNameText.setText(item.getGroupName());
        // The tag is rewritten on every bind because a recycled row can now stand for a different
        // position.
        holder.checkBox.setTag(String.valueOf(position));
        // The old listener is detached before setChecked, so restoring this item's state on a
        // recycled row does not fire it and write the value into the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (item.getChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        holder.cardName = item.getName();
        holder.imageUrl = item.getImageUrl();
        // Only unfinished items show a checkbox, so only they can be ticked.
        if (item.getFinished()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.finishText.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.finishText.setVisibility(View.GONE);
        }
        return convertView;
    }
}
