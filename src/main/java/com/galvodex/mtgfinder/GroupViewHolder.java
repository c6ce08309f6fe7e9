/*
 * Field bag with no logic, for one group row: two texts, two pictures, five mana icons, and the
 * group index, card adapter and grid bound to the row.
 */
package com.galvodex.mtgfinder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one section row of GroupListAdapter, kept as the row's tag.
 */
class GroupViewHolder {
	TextView title, stat;
	ImageView mainImage, sideImage;
	ImageView mana1, mana2, mana3, mana4, mana5;
	int groupIndex;
	GroupCardAdapter adapter;
	GroupGridView gridView;
}
