/*
 * Builds the category list of the deck view. Each row shows one category's label, icons and
 * count/sum, plus a two-column GroupGridView with its own GroupCardAdapter for that category. A
 * row's list position is mapped to a category index by counting the true entries in
 * activity.checked. The active GroupSortMode decides how that index is labelled, and it also
 * indexes activity.counts and sums. Recycled row views keep their holder, grid and adapter, and
 * are re-pointed to the new index on each call.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvodex.mtgfinder.filter.CardTables;

class GroupListAdapter extends BaseAdapter {
	final GroupmakeAct activity;
	private Context context;

	public GroupListAdapter(GroupmakeAct act, Context context) {

		this.activity = act;
		this.context = context;

	}

	@Override
	public int getCount() {
		// This must equal the number of true entries in activity.checked that getView scans, or
		// positions will not map to categories.
		return activity.categoryCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// idx becomes the position-th checked category. For example, with checked = {false, true,
		// true} and position 1, tmpidx reaches 1 at i = 2, so idx is 2.
		int idx = 0;
		int tmpidx = -1;
		if (activity.mode == GroupSortMode.Type) {
			// If nothing matches, idx keeps this default of length minus two. The loop reads
			// checked up to index length, so checked needs at least length + 1 entries.
			idx = CardTables.chineseTypeNames.length - 1 - 1;
			for (int i = 0; i <= CardTables.chineseTypeNames.length; i++) {
				if (activity.checked[i])
					tmpidx++;
				if (tmpidx == position) {
					idx = i;
					break;
				}
			}
		}
		if (activity.mode == GroupSortMode.Cost) {
			idx = CardTables.manaCostIcons.length - 1 - 1;
			for (int i = 0; i <= CardTables.manaCostIcons.length; i++) {
				if (activity.checked[i])
					tmpidx++;
				if (tmpidx == position) {
					idx = i;
					break;
				}
			}
		}
		if (activity.mode == GroupSortMode.Rairly) {
			idx = CardTables.rarityNames.length - 1 - 1;
			for (int i = 0; i <= CardTables.rarityNames.length; i++) {
				if (activity.checked[i])
					tmpidx++;
				if (tmpidx == position) {
					idx = i;
					break;
				}
			}
		}
		if (activity.mode == GroupSortMode.Color) {
			idx = 0;
			// Color categories are scanned over 128 indices, 0 to 127, because idx is read below
			// as a seven-bit mask.
			for (int i = 0; i < 128; i++) {
				if (activity.checked[i])
					tmpidx++;
				if (tmpidx == position) {
					idx = i;
					break;
				}
			}
		}

		// The holder, inner grid and card adapter are built only for new views. Recycled views get
		// the new idx further down instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.groupitem, null);
			GroupViewHolder gHolder = new GroupViewHolder();
			gHolder.title = (TextView) convertView.findViewById(R.id.text);
			gHolder.stat = (TextView) convertView.findViewById(R.id.statText);
			gHolder.mainImage = (ImageView) convertView.findViewById(R.id.mainImage);
			gHolder.sideImage = (ImageView) convertView.findViewById(R.id.sideImage);
			gHolder.mana1 = (ImageView) convertView.findViewById(R.id.mana1);
			gHolder.mana2 = (ImageView) convertView.findViewById(R.id.mana2);
			gHolder.mana3 = (ImageView) convertView.findViewById(R.id.mana3);
			gHolder.mana4 = (ImageView) convertView.findViewById(R.id.mana4);
			gHolder.mana5 = (ImageView) convertView.findViewById(R.id.mana5);

			gHolder.groupIndex = idx;
			convertView.setTag(gHolder);
			GroupGridView groupgridview = (GroupGridView) convertView
					.findViewById(R.id.groupgridview);
			groupgridview.groupIndex = idx;
			groupgridview.setVerticalScrollBarEnabled(false);
			groupgridview.setNumColumns(2);
			groupgridview.setGravity(Gravity.CENTER);
			groupgridview.setHorizontalSpacing(15);
			// Each row has its own card adapter on the activity's database, limited to this group
			// and category.
			GroupCardAdapter adapter = new GroupCardAdapter(activity, activity);
			adapter.groupIndex = idx;
			Log.e("posotion", idx + "");
			adapter.useList = false;
			adapter.groupId = activity.groupId;
			gHolder.adapter = adapter;
			groupgridview.listPosition = position;
			groupgridview.setAdapter(adapter);

			groupgridview.setOnItemClickListener(new GridItemClickListener(
					this));
			groupgridview
					.setOnItemLongClickListener(new GridItemLongClickListener(
							this));
			gHolder.gridView = groupgridview;
		}

		GroupViewHolder groupHolder = (GroupViewHolder) convertView.getTag();
		// for type
		if (activity.mode == GroupSortMode.Type) {
			groupHolder.title.setText(CardTables.chineseTypeNames[idx]);
			if (idx < CardTables.typeIcons.length)
				groupHolder.mainImage.setImageResource(CardTables.typeIcons[idx]);
		}
		// for mana
		if (activity.mode == GroupSortMode.Cost) {
			// In cost mode, the last icon index and the one three from the end get fixed titles;
			// other cost rows show only their icon.
			if (idx == CardTables.manaCostIcons.length - 1)
				groupHolder.title.setText("备牌");
			else if (idx == CardTables.manaCostIcons.length - 1 - 1 - 1)
				groupHolder.title.setText("地");
			else
				groupHolder.title.setText("");
			// The icon is set only when idx falls inside the icon table.
			if (idx < CardTables.manaCostIcons.length)
				groupHolder.mainImage.setImageResource(CardTables.manaCostIcons[idx]);

		}
		// for rairity
		if (activity.mode == GroupSortMode.Rairly) {
			groupHolder.title.setText(CardTables.rarityNames[idx]);
			groupHolder.mainImage.setImageResource(CardTables.rarityIcons[idx]);
		}
		// for color
		if (activity.mode == GroupSortMode.Color) {
			// idx is decoded as a bit mask. Bits 0 to 4 each add a color name and the white, blue,
			// black, red or green mana icon, bit 5 adds the land symbol, and bit 6 shows the side
			// icon and prefixes the label; idx 0 is colorless. For example, idx 65 (bits 0 and 6)
			// shows the white icon with the side prefix.
			int b = 0;
			String tmps = "";
			if (idx == 0) {
				tmps = "无色";
			}
			b = (idx >> 0) & 1;
			if (b == 1) {
				tmps += "白";
				groupHolder.mana1.setImageResource(R.drawable.white_mana1);
			} else {
				// Unset bits clear their image, because a recycled row may still show the previous
				// category's icons.
				groupHolder.mana1.setImageBitmap(null);
			}
			b = (idx >> 1) & 1;
			if (b == 1) {
				tmps += "蓝";
				groupHolder.mana2.setImageResource(R.drawable.blue_mana1);
			} else {
				groupHolder.mana2.setImageBitmap(null);
			}
			b = (idx >> 2) & 1;
			if (b == 1) {
				tmps += "黑";
				groupHolder.mana3.setImageResource(R.drawable.black_mana1);
			} else {
				groupHolder.mana3.setImageBitmap(null);
			}
			b = (idx >> 3) & 1;
			if (b == 1) {
				tmps += "红";
				groupHolder.mana4.setImageResource(R.drawable.red_mana1);
			} else {
				groupHolder.mana4.setImageBitmap(null);
			}
			b = (idx >> 4) & 1;
			if (b == 1) {
				tmps += "绿";
				groupHolder.mana5.setImageResource(R.drawable.green_mana1);
			} else {
				groupHolder.mana5.setImageBitmap(null);
			}

			b = (idx >> 5) & 1;
			if (b == 1) {
				tmps += "地";
				groupHolder.mainImage.setImageResource(R.drawable.land_symbol);
			} else {
				groupHolder.mainImage.setImageBitmap(null);
			}
			b = (idx >> 6) & 1;
			if (b == 1) {
				groupHolder.sideImage.setImageResource(R.drawable.slidedeck);
				tmps = "备牌 " + tmps;
			} else {
				groupHolder.sideImage.setImageBitmap(null);
			}
			groupHolder.title.setText(tmps);
		}
		// Shows counts[idx] / sums[idx] for this category.
		groupHolder.stat.setText("(" + activity.counts[idx] + " / "
				+ activity.sums[idx] + ")");

		// A recycled row must be pointed at the current idx and its inner adapter told to redraw;
		// otherwise it would show the previous category's cards.
		groupHolder.adapter.groupIndex = idx;
		groupHolder.groupIndex = idx;
		groupHolder.adapter.notifyDataSetChanged();
		groupHolder.gridView.groupIndex = idx;
		groupHolder.gridView.listPosition = position;
		return convertView;
	}
}
