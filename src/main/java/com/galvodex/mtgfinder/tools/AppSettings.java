/*
 * Wraps the app's private "config" SharedPreferences file with typed getter and setter pairs for
 * display, gallery, price, language, player life and user contact settings. Each getter reads one
 * key and returns a fixed fallback when that key has never been stored, so callers get a value
 * even on a fresh install. Each setter writes one key through the shared Editor and commits at
 * once, so the value is persisted before the setter returns. A getter and its setter must use the
 * identical key string, because a mismatch would silently make the getter return its fallback
 * forever.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	/**
	 * Opened once in the constructor; every getter reads through it, so a value committed by any
	 * setter is visible to later reads.
	 */
	private SharedPreferences prefs;
	/**
	 * One Editor is reused by all setters; since each put is followed by commit, edits never pile
	 * up between calls.
	 */
	private SharedPreferences.Editor editor;

    public AppSettings(Context context) {
        //Constructor
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getCardGroupNumber(){
        // Falls back to 2 when the key is absent; no method in this class ever writes
        // "cardgroupnumber".
        return prefs.getInt("cardgroupnumber",2);
    }

    public Boolean getAutoTrans(){
        return prefs.getBoolean("autoTrans",true);
    }

    public int getGallerySize(){
        // Returns -100 until setGallerySize has stored a value, so that number marks a size that
        // was never saved.
        return prefs.getInt("gallerysize",-100);
    }

    public void setGallerySize(int gallerySize){
        editor.putInt("gallerysize",gallerySize);
        // commit blocks until the value is written, so a following getGallerySize sees the new
        // size.
        editor.commit();
    }

    public String getUserAdviceName(){
        // Returns an empty string when no name has been saved.
        return prefs.getString("useradvicename","");
    }

    public void setUserAdviceName(String userName){
        editor.putString("useradvicename",userName);
        editor.commit();
    }

    public String getUserAdviceContact(){
        return prefs.getString("useradvicecontact","");
    }

    public void setUserAdviceContact(String userContact){
        editor.putString("useradvicecontact",userContact);
        editor.commit();
    }

    public void setAutoTrans(Boolean autoTrans){
        editor.putBoolean("autoTrans",autoTrans);
        editor.commit();
    }

    public void setFirstTrans(Boolean firstTrans){
        // Pairs with getFirstTrans, which reads true until this stores false.
        editor.putBoolean("First_Trans",firstTrans);
        editor.commit();
    }

    public Boolean getFirstTrans(){
        return prefs.getBoolean("First_Trans",true);
    }

    public void setLanguage(Boolean chinese){
        // The parameter named chinese is stored under "language"; getLanguage returns it.
        editor.putBoolean("language",chinese);
        editor.commit();
    }

    //Default true
    public Boolean getLanguage(){
        return prefs.getBoolean("language",true);
    }

    public void setGalleryIs3d(Boolean is3d){
        editor.putBoolean("galleryis3d",is3d);
        editor.commit();
    }

    //Default true
    public Boolean getGalleryIs3d(){
        return prefs.getBoolean("galleryis3d",true);
    }

    public void setFullScreen(Boolean isFullScreen){
        editor.putBoolean("FULL_SCREEN",isFullScreen);
        editor.commit();
    }

    //Default true
    public Boolean getFullScreen(){
        return prefs.getBoolean("FULL_SCREEN",true);
    }

    public void setShake(Boolean shake){
        editor.putBoolean("shake",shake);
        editor.commit();
    }

    //Default false
    public Boolean getShake(){
        return prefs.getBoolean("shake",false);
    }

    public void setPriceUnit(Boolean rmb){
        editor.putBoolean("priceUnit",rmb);
        editor.commit();
    }

    public Boolean getPriceUnit(){
        return prefs.getBoolean("priceUnit",false);
    }

    public void setPicPath(String picPath){
        editor.putString("PICPATH",picPath);
        editor.commit();
    }

    public String getPicPath(){
        // When no path is stored, falls back to AppConfig.storageDir, read at call time.
        return prefs.getString("PICPATH", AppConfig.storageDir);
    }

    public void setStateVersion(int stateVersion){
        editor.putInt("stateversion",stateVersion);
        editor.commit();
    }

    public int getStateVersion(){
        // Returns 1 until setStateVersion stores a value.
        return prefs.getInt("stateversion",1);
    }

    public Boolean getStart() {
        return prefs.getBoolean("setstart",true);
    }

    public void setStart(Boolean start) {
        editor.putBoolean("setstart",start);
        editor.commit();
    }

    public void setCanCheck(Boolean checked){
        editor.putBoolean("canCheck",checked);
        editor.commit();
    }

    public Boolean getCanCheck(){
        return prefs.getBoolean("canCheck",false);
    }

    public void setRemember(String remember){
        editor.putString("setremember",remember);
        editor.commit();
    }

    public String getRemember() {
        // Defaults to the string "mtgfinder" when nothing is stored.
        return prefs.getString("setremember","mtgfinder");
    }

    public void setDetailPicZoom(float detailPicZoom){
        editor.putFloat("detailPicZoom",detailPicZoom);
        editor.commit();
    }

    public float getDetailPicZoom() {
        // Returns -1 until setDetailPicZoom has stored a zoom.
        return prefs.getFloat("detailPicZoom",-1);
    }

    public void setStateContent(String stateContent){
        editor.putString("statecontent",stateContent);
        editor.commit();
    }

    public String getStateContent() {
        return prefs.getString("statecontent","");
    }

    public void setFirstBackground(Boolean firstBackground){
        editor.putBoolean("firstBackground",firstBackground);
        editor.commit();
    }

    public Boolean getFirstBackground() {
        return prefs.getBoolean("firstBackground",true);
    }

    public void setBackground(String background){
        editor.putString("background",background);
        editor.commit();
    }

    public String getBackground() {
        // The background is kept as text, so the default is the string "0", not a number.
        return prefs.getString("background","0");
    }

    public void setPriceColor(Boolean color){
        editor.putBoolean("priceColor",color);
        editor.commit();
    }

    public Boolean getPriceColor() {
        return prefs.getBoolean("priceColor",true);
    }

    public void setPriceMode(Boolean mode){
        editor.putBoolean("priceMode",mode);
        editor.commit();
    }

    public Boolean getPriceMode() {
        return prefs.getBoolean("priceMode",true);
    }

    public void setUsdRate(float usdRate){
        editor.putFloat("usdrate",usdRate);
        editor.commit();
    }

    public float getUsdRate() {
        // Uses 6.12 as the rate until setUsdRate stores one.
        return prefs.getFloat("usdrate",6.12F);
    }

    public void setDefaultGroupId(String defaultGroupId){
        editor.putString("DEFAULTGROUPID",defaultGroupId);
        editor.commit();
    }

    public String getDefaultGroupId() {
        // Group ids are stored as strings; "1" is returned when none is set.
        return prefs.getString("DEFAULTGROUPID","1");
    }

    public void setImportUrl(String url){
        editor.putString("importurl",url);
        editor.commit();
    }

    public String getImportUrl() {
        return prefs.getString("importurl","");
    }

    public void setSizeFor2d(float sizeFor2d){
        editor.putFloat("sizefor2d",sizeFor2d);
        editor.commit();
    }

    public float getSizeFor2d() {
        // Returns 1.10203 until setSizeFor2d stores a value.
        return prefs.getFloat("sizefor2d", 1.10203F);
    }

    public void setPlayer1Hp(int hp){
        editor.putInt("PLAYER1HP",hp);
        editor.commit();
    }

    public int getPlayer1Hp() {
        // Each player's life total has its own key, so the two are saved independently and each
        // starts at 20 when unset.
        return prefs.getInt("PLAYER1HP",20);
    }

    public void setPlayer2Hp(int hp){
        editor.putInt("PLAYER2HP",hp);
        editor.commit();
    }

    public int getPlayer2Hp() {
        return prefs.getInt("PLAYER2HP",20);
    }
}
