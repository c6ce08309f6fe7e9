/*
 * Holds app-wide settings as mutable statics: screen flags, server addresses, the storage path,
 * background drawables and lookup tables for card sets, rarities, types, keywords and comparison
 * labels. Set codes pass through normalizeSetCode before indexOfSetCode searches setCodes, and
 * toShortSetCode maps the long forms back. The URL getters all build on baseUrl, so reassigning it
 * redirects every one of them. displayMetrics starts null and nothing in this class assigns it.
 */
package com.galvodex.mtgfinder.tools;

import android.os.Environment;
import android.util.DisplayMetrics;

import com.galvodex.mtgfinder.R;

public class AppConfig {

    //SCREEN
    public static DisplayMetrics displayMetrics = null;
    public static Boolean debugMode = false;
    public static Boolean fullScreen = true;
    public static String motooUrl = "http://www.appsite.example/motoo.txt";
    public static String mtgUrl = "http://www.appsite.example/mtg.txt";

    public static String baseUrl = "http://203.0.113.10/mf/";
    public static String mirrorUrl = "http://203.0.113.20/mtg/";

    /**
     * Computed once when the class loads: the external storage root plus the mtgfinder folder,
     * with a trailing slash.
     */
    public static String storageDir = Environment.getExternalStorageDirectory()+"/mtgfinder/";

    public static String stateContent = "";
    public static String importUrl = "";
    public static String deviceId = "";

    /**
     * Background drawable resource ids, 26 entries, so valid positions run from 0 to 25.
     */
    public static int[] backgroundIds = new int[]{R.drawable.back, R.drawable.back2,R.drawable.chat_bg_default,R.drawable.backgra,R.drawable.backgre,R.drawable.backh,
            R.drawable.backa1,R.drawable.bg_light,R.drawable.jace1,R.drawable.sl,R.drawable.chandra1,R.drawable.backs2,R.drawable.cast1,
            R.drawable.backs1,R.drawable.wiki3,R.drawable.wiki4,R.drawable.liliana1,R.drawable.vraska1,R.drawable.wiki2,R.drawable.wiki5,
            R.drawable.backw1,R.drawable.backw2,R.drawable.backmm1,R.drawable.backmm2,R.drawable.backmm3,R.drawable.backmm4};

    // DATA
    public static int defaultSpan = 3;

    /**
     * 42 set codes, with core sets in long form (m2014 rather than m14); a code's position here is
     * what indexOfSetCode returns.
     */
    public static String[] setCodes = new String[]{
            "ths","m2014","dgm","gtc","rtr","m2013","avr","dka","isd","m2012",
            "nph","mbs","som","m2011","roe","wwk","zen",
            "m2010","arb","cfx","ala","eve","shm","mt",
            "lw","10e","fut","pc","ts","tsts","cs","di","gp",
            "rav","9e","sok","bok","chk","5dn","ds","mi","8e"};

    /**
     * These five are also the first five entries of setCodes.
     */
    public static String[] recentSetCodes = new String[]{"ths","m2014","dgm","gtc","rtr"};

    /**
     * Lowercases the input before comparing, so "THS" counts as recent; a null code throws
     * NullPointerException.
     */
    public static Boolean isRecentSet(String setCode){
        for(int i=0;i<recentSetCodes.length;i++){
            if(setCode.toLowerCase().equals(recentSetCodes[i])){
                return true;
            }
        }
        return false;
    }

    public static String[] matchModes = new String[]{"至少包含所选种类","只包含所选法力种类","和所选种类精确一致","不包含所选法力种类"};

    /**
     * rarityNamesCn and rarityNames are parallel, so index i names the same rarity in both;
     * indexOfRarity searches only the English list.
     */
    public static String[] rarityNamesCn = new String[]{"全部","秘稀","稀有","非普通","普通","基本地","特殊"};
    public static String[] rarityNames = new String[]{"All","Mythic Rare","Rare","Uncommon","Common","Land","Special"};

    public static String[] compareOps = new String[]{"大于","大于等于","等于","小于等于","小于","不等于"};

    /**
     * typeNamesCn and typeNames are parallel arrays, both of length 7.
     */
    public static String[] typeNamesCn = new String[]{"地","鹏洛客","生物","结界","神器","法术","瞬间"};
    public static String[] typeNames = new String[]{"Land","Planeswalker","Creature","Enchantment","Artifact","Sorcery","Instant"};

    /**
     * Alternates a Chinese label with its English keyword: each even index holds a label and the
     * following odd index holds the matching English term.
     */
    public static String[] keywordNames = new String[]{
            "死触","deathtouch","守军","defender","连击","double strike","结附","enchant",
            "佩带","equip","先攻","first strike","闪现","flash","飞行","flying",
            "敏捷","haste","辟邪","hexproof","不灭","indestructible","威吓","intimidate",
            "地行者","landwalk","系命","lifelink","保护","protection from","延势","reach",
            "\u5e37\u5e55","shroud","践踏","trample","警戒","vigilance","结合","banding",
            "狂暴","rampage","累积维持","cumulative upkeep","侧面攻击","flanking",
            "时间跳跃","phasing","购回","buyback","次元幽影","shadow","循环","cycling",
            "返响","echo","马术","horsemanship","消退","fading","增幅","kicker",
            "返照","flashback","疯魔","madness","恐惧","fear","变身","morph",
            "增强","amplify","挑拨","provoke","风暴","storm","共鸣","affinity",
            "打包","entwine","套件","modular","辉映","sunburst","武士道","bushido",
            "转生","soulshift","通联","splice","献祭","offering","忍术","ninjutsu",
            "历传","epic","召集","convoke","发掘","dredge","易质","transmute",
            "嗜血","bloodthirst","缠身","haunt","覆诵","replicate","预报","forecast",
            "\u63a5\u6b96","graft","复还","recover","涟动","ripple","转瞬","split second",
            "延缓","suspend","消逝","vanishing","抵受","absorb","灵气转换","aura swap",
            "掘穴","delve","筑工","fortify","狂热","frenzy","\u575f\u573a\u98ce\u66b4","gravestorm",
            "剧毒","poisonous","易形","transfigure","夺冠","champion","化形","changeling",
            "呼魂","evoke","掩蔽","hideaway","伺机","prowl","补强","reinforce",
            "协力","conspire","留存","persist","干枯","wither","追溯","retrace",
            "吞噬","devour","颂威","exalted","\u7834\u575f","unearth","倾曳","cascade",
            "歼灭","annihilator","升级","level up","弹回","rebound","替身甲","totem armor",
            "侵染","infect","\u6218\u568e","battle cry","活化武器","living weapon","不息","undying",
            "奇迹","miracle","魂系","soulbond","超载","overload","食腐","scavenge",
            "脱缰","unleash","暗码","cipher","进化","evolve","敲诈","extort",
            "融咒","fuse"};

    /**
     * Returns the position of the normalized code in setCodes, or setCodes.length + 1 (43) when
     * absent, which is larger than any valid index. Example: "m14" normalizes to "m2014" and
     * returns 1. The match is case-sensitive, unlike isRecentSet.
     */
    public static int indexOfSetCode(String setCode){
        int notFoundValue = setCodes.length + 1;

        String finalSetCode = normalizeSetCode(setCode);

        for(int i = 0;i<setCodes.length;i++){
            if(finalSetCode.equals(setCodes[i])){
                return i;
            }
        }
        return notFoundValue;
    }

    /**
     * Expands the two-digit core-set codes m10 to m14 to their four-digit form and maps "r" to
     * "re"; any other code comes back unchanged. Each if tests the already-updated value, but no
     * output equals a later input, so at most one mapping applies.
     */
    public static String normalizeSetCode(String setCode){
        String finalSetCode = setCode;
        if (finalSetCode.equals("m14")){finalSetCode = "m2014";}
        if (finalSetCode.equals("m13")){finalSetCode = "m2013";}
        if (finalSetCode.equals("m12")){finalSetCode = "m2012";}
        if (finalSetCode.equals("m11")){finalSetCode = "m2011";}
        if (finalSetCode.equals("m10")){finalSetCode = "m2010";}
        if (finalSetCode.equals("r")){finalSetCode = "re";}

        return finalSetCode;
    }
    /**
     * Inverse of normalizeSetCode: "m2014" becomes "m14", "re" becomes "r", and other codes pass
     * through.
     */
    public static String toShortSetCode(String setCode){
        String finalSetCode = setCode;
        if (finalSetCode.equals("m2014")){finalSetCode = "m14";}
        if (finalSetCode.equals("m2013")){finalSetCode = "m13";}
        if (finalSetCode.equals("m2012")){finalSetCode = "m12";}
        if (finalSetCode.equals("m2011")){finalSetCode = "m11";}
        if (finalSetCode.equals("m2010")){finalSetCode = "m10";}
        if (finalSetCode.equals("re")){finalSetCode = "r";}
        return finalSetCode;
    }

    /**
     * Exact, case-sensitive match against rarityNames; an unknown rarity falls back to the last
     * index, 6, which is "Special".
     */
    public static int indexOfRarity(String rarity){
        int notFoundValue = rarityNames.length - 1;

        for(int i = 0;i<rarityNames.length;i++){
            if(rarityNames[i].equals(rarity)){
                return i;
            }
        }
        return notFoundValue;
    }

    // 升级信息相关
    public static String getVersionInfoUrl(){
        // Each getter appends a fixed path under base/ to baseUrl as it stands at call time, so
        // nothing is cached.
        return baseUrl + "base/versioninfo.txt";
    }

    public static String getVersionUrl(){
        return baseUrl + "base/version.txt";
    }

    public static String getShortVersionUrl(){
        return baseUrl + "base/shortversion.txt";
    }

    public static String getImportUrl(){
        return baseUrl + "base/import.txt";
    }

    public static String getStateUrl(){
        return baseUrl + "base/state.txt";
    }

    public static String getShortStateUrl(){
        return baseUrl + "base/shortstate.txt";
    }
}
