/*
 * Pairs a text label with an int image resource id; both are set in the constructor and can be
 * read or replaced through getters and setters, with no validation.
 */
package com.solvatec.android.smartlink.model;

public class DrawerItem {
    String ItemName;
    int imgResID;


    public DrawerItem(String itemName, int imgResID){
        super();
        this.ItemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public int getImgResID() {
        return imgResID;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }
}
