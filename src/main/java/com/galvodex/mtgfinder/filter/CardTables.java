/*
 * Fixed lookup tables of card type names, rarity names, drawable icons and ARGB colours, with one
 * check for type names. The type tables (chineseTypeNames, typeNames, typeIcons, lightColors,
 * darkColors) all have nine entries. rarityNames and rarityIcons both have thirteen.
 */
package com.galvodex.mtgfinder.filter;

import com.galvodex.mtgfinder.R;

public class CardTables {
	public static String[] chineseTypeNames = { "地", "鹏洛客", "生物", "结界", "神器",
			"法术", "瞬间", "其它", "备用" };

	/**
	 * The six names after the first six carry a sideboard prefix, so their count matches
	 * rarityIcons.
	 */
	public static String[] rarityNames = { "秘稀", "稀有", "非普通", "普通", "基本地", "特殊",
			"备牌秘稀", "备牌稀有", "备牌非普通", "备牌普通", "备牌基本地", "备牌特殊", "其它" };

	/**
	 * Entries 6 to 11 reuse the icons of entries 0 to 5, so a sideboard rarity shows the same icon
	 * as its main rarity.
	 */
	public static int[] rarityIcons = new int[] { R.drawable.set_mythicrare,
		R.drawable.set_rare, R.drawable.set_uncommon,
		R.drawable.set_common, R.drawable.land_symbol, R.drawable.set_special,
		R.drawable.set_mythicrare, R.drawable.set_rare,
		R.drawable.set_uncommon, R.drawable.set_common,
		R.drawable.land_symbol, R.drawable.set_special,
		R.drawable.wen_mana};

	/**
	 * Each value is an opaque ARGB int with alpha FF, and there are nine per array.
	 */
	public static int[] lightColors = new int[] { 0xFFFF9999, 0xFFFFFF66,
			0xFFCC99FF, 0xFF99CCCC, 0xFFFF0033, 0xFF6666FF, 0xFFFFCC33,
			0xFFFF33FF, 0xFF99FF99 };

	public static int[] darkColors = new int[] { 0xFFFF9900, 0xFFFFFF00,
			0xFFCCCCCC, 0xFF999999, 0xFF33CCCC, 0xFF6666FF, 0xFFFFCC33,
			0xFFFF33FF, 0xFF99FF99 };

	public static int[] manaIcons = new int[] { R.drawable.white_mana1,
			R.drawable.blue_mana1, R.drawable.black_mana1,
			R.drawable.green_mana1, R.drawable.set_special };

	/**
	 * This array is the English partner of chineseTypeNames, with the same nine positions.
	 */
	public static String[] typeNames = new String[] { "Land", "Planeswalker",
		"Creature", "Enchantment", "Artifact", "Sorcery", "Instant", "Others", "Sideboard" };

	/**
	 * Positions 0 to 15 hold icons whose names run from px0 to px15, so a cost of 3 takes index 3.
	 * Three other icons follow at 16 to 18.
	 */
	public static int[] manaCostIcons = new int[] { R.drawable.px0mana1,
			R.drawable.px1mana1, R.drawable.px2mana1, R.drawable.px3mana1,
			R.drawable.px4mana1, R.drawable.px5mana1, R.drawable.px6mana1,
			R.drawable.px7mana1, R.drawable.px8mana1, R.drawable.px9mana1,
			R.drawable.px10mana1, R.drawable.px11mana1, R.drawable.px12mana1,
			R.drawable.px13mana1, R.drawable.px14mana1, R.drawable.px15mana1,
			R.drawable.land_symbol, R.drawable.wen_mana, R.drawable.slidedeck };

	public static int[] typeIcons = new int[] { R.drawable.land_symbol,
			R.drawable.planeswalker_symbol, R.drawable.creaturesymbol,
			R.drawable.enchantment_symbol, R.drawable.artifact_symbol,
			R.drawable.sorcery_symbol, R.drawable.instant_symbol,
			R.drawable.wen_mana, R.drawable.slidedeck };
	
	
	/**
	 * Trims only the argument and then looks for an exact, case-sensitive match in either name
	 * list. For example, " Land " gives true and "land" gives false. A null argument throws
	 * NullPointerException.
	 */
	public static Boolean isKnownType(String typeName){
		for(String type : chineseTypeNames){
			if(type.equals(typeName.trim())){
				return true;
			}
		}
		for(String type : typeNames){
			if(type.equals(typeName.trim())){
				return true;
			}
		}
		
		return false;
		
	}
	
}
