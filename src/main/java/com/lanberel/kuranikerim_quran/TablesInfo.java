/*
 * Table and column name constants for meal_tbl, with columns id, sure, ayet, baslik and metin,
 * alongside the _ID and _COUNT names MealEntry inherits from BaseColumns.
 */
package com.lanberel.kuranikerim_quran;

import android.provider.BaseColumns;

public class TablesInfo {


    public static final class MealEntry implements BaseColumns {

        public static final String TABLE_NAME = "meal_tbl";

        // Tablo Sütun isimleri
        public static final String SUTUN_ID = "id";
        public static final String SUTUN_SURE = "sure";
        public static final String SUTUN_AYET = "ayet";
        public static final String SUTUN_BASLIK = "baslik";
        public static final String SUTUN_METIN = "metin";

    }
}
