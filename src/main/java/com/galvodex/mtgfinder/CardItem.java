/*
 * Holds one row of the card list: text fields for set code, card number, code, image URL, group
 * name, name and state, plus two Boolean flags, checked and finished. CardListAdapter reads it to
 * fill a row, and CheckChangeListener writes the checked flag from the row's checkbox.
 */
package com.galvodex.mtgfinder;

public class CardItem {
    private Boolean checked;
    private String  setCode;
    private String  cardNo;
    private String  code;
    private String  imageUrl;
    /**
     * When finished is true, CardListAdapter hides the row's checkbox and shows the finish label
     * instead.
     */
    private Boolean finished;
    private String  groupName;
    private String  name;
    private String  state;

    /**
     * Every string starts empty rather than null, so any getter can be read before its setter is
     * called. A new item starts unchecked and finished.
     */
    public CardItem() {
        this.code = "";
        this.cardNo = "";
        this.groupName = "";
        this.checked = Boolean.valueOf(false);
        this.finished = Boolean.valueOf(true);
        this.name = "";
        this.imageUrl = "";
        this.state = "";
        this.setCode = "";
    }

    public String getState() {
        return this.state;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSetCode() {
        return this.setCode;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public void setSetCode(String setCode) {
        this.setCode = setCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getFinished() {
        return this.finished;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getChecked() {
        return this.checked;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getCardNo() {
        return this.cardNo;
    }
}
