/*
 * Table and column name constants for ezber_tbl; the metin constant names the tarih column, and
 * EzberEntry inherits _ID and _COUNT from BaseColumns.
 */
package com.lanberel.kuranikerim_quran;

import android.provider.BaseColumns;

public class TablesEzber {


    public static final class EzberEntry implements BaseColumns {

        public static final String TABLE_NAME = "ezber_tbl";

        // Tablo Sütun isimleri
        public static final String SUTUN_ID = "id";
        public static final String SUTUN_SURE = "sure";
        public static final String SUTUN_AYET = "ayet";
        public static final String SUTUN_METIN = "tarih";

    }
}
