package com.ixtavio.cmn;

import android.content.Context;

import com.ixtavio.mobad.model.data.AdItemData;
import com.ixtavio.mobad.model.data.MaterialData;

import java.lang.reflect.Field;
import java.util.List;

public class ActivityHelper {
    public static final String PREFS_NAME = StringUtil.decode("");

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static AdItemData getAdItemData(Object data) {
        try {
            for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == AdItemData.class) {
                        field.setAccessible(true);
                        return (AdItemData) field.get(data);
                    }
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public static MaterialData getMaterial(AdItemData item) {
        List<MaterialData> list = item.getMaterialDataList();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static int getBidPrice(MaterialData material) {
        return material.getBidPrice();
    }

    public static String getExtra(MaterialData material) {
        return material.getExtra();
    }

    public static void processAdItem(AdItemData item) {
        List<MaterialData> list = item.getMaterialDataList();
        if (list != null) {
            for (MaterialData material : list) {
                material.setExtra("");
            }
        }
    }
}
