package com.bramerel.edit.lthree.entity;

import java.io.Serializable;

/** An app icon of the icon chooser and the lock screen's shortcuts. */
public class IconkjModel implements Serializable {
    public final String name;
    public final int icon;

    public IconkjModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
