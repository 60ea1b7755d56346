package com.bramerel.edit.lthree.utils;

import com.bramerel.edit.lthree.DrawableResIds;
import com.bramerel.edit.lthree.entity.IconkjModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;

public final class IconRepository {
    /**
     * Pictures are edited into new files and read again at once: Glide caches none of them. The
     * editors draw on the bitmaps, which hardware bitmaps don't allow.
     */
    public static final RequestOptions requestOptions = new RequestOptions()
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).disallowHardwareConfig();

    /** The series of DrawableResIds, each a group: A0 to Z0, A to Z, then a, a0, a1 to z, z0. */
    private static final String[] SERIES = {"drawableRes[A-Z]0", "drawableRes[A-Z]", "drawableResLower[A-Z][01]?"};

    private IconRepository() {
    }

    public static ArrayList<ArrayList<IconkjModel>> loadIconGroups() {
        ArrayList<ArrayList<IconkjModel>> groups = new ArrayList<>();
        for (String series : SERIES) {
            ArrayList<IconkjModel> group = new ArrayList<>();
            for (Field field : DrawableResIds.class.getFields()) {
                if (field.getName().matches(series)) {
                    String name = field.getName().substring("drawableRes".length());
                    try {
                        group.add(new IconkjModel(name.startsWith("Lower") ? name.substring(5).toLowerCase() : name, field.getInt(null)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            group.sort(Comparator.comparingInt(icon -> icon.icon));
            groups.add(group);
        }
        return groups;
    }
}
