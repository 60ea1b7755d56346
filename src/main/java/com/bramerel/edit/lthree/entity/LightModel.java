package com.bramerel.edit.lthree.entity;

/** A light effect: its thumbnail in the list and the picture drawn over the photo. */
public class LightModel {
    public final int icon;
    public final int bigIcon;

    public LightModel(int icon, int bigIcon) {
        this.icon = icon;
        this.bigIcon = bigIcon;
    }
}
