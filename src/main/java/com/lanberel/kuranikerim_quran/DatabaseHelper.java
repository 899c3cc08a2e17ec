/*
 * Keeps verse rows of several texts in one SQLite table, meal_tbl, each tagged by a baslik label
 * plus sure and ayet numbers. Each public method opens its own database handle and closes it
 * before returning. ekleAyet adds one row and ekleMeal adds a batch in one transaction. Reads
 * return one label's rows for a sure, or the distinct labels other than 'orj', which is the label
 * MainActivity uses for the bundled text.
 */
package com.lanberel.kuranikerim_quran;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "kuran.db";
    /**
     * Rows have no unique constraint on baslik, sure and ayet, so inserting the same verse twice
     * stores two rows.
     */
    private static final String TABLE_MEAL_CREATE = "CREATE TABLE meal_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, baslik VARCHAR, sure INTEGER, ayet INTEGER, metin TEXT )";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_MEAL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored row, including the bundled 'orj' text. MainActivity reloads
        // that text on its next start because its row-count check then fails.
        db.execSQL("DROP TABLE IF EXISTS meal_tbl");
        onCreate(db);
    }
    /*meal işlemleri*/
    public void ekleAyet( String baslik, int sure, int ayet, String metin){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues degerler = new ContentValues();

        degerler.put("baslik", baslik.trim());
        degerler.put("sure", sure);
        degerler.put("ayet", ayet);
        degerler.put("metin", metin.trim());
        // insert returns the new row id, or -1 when the insert fails; only the log message depends
        // on it.
        long yenino = db.insert("meal_tbl", null, degerler);

        if(yenino>-1){
            Log.i("DatabaseHelper","Not başarıyla kaydedildi");
        }else{
            Log.i("DatabaseHelper","Not kaydedilemedi");
        }
        db.close();
    }

    public void ekleMeal(Mealler[] mealler){
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused, and every put overwrites the same four keys, so each insert
        // sees only the current element. getSure and getAyet must hold decimal integer strings, or
        // parseInt throws.
        ContentValues cv = new ContentValues();
        db.beginTransaction();

        for(int i=0; i < mealler.length; i++){
            cv.put("baslik", mealler[i].getBaslik().trim());
            cv.put("sure", Integer.parseInt(mealler[i].getSure()));
            cv.put("ayet", Integer.parseInt(mealler[i].getAyet()));
            cv.put("metin", mealler[i].getMetin().trim());
            db.insert("meal_tbl", null, cv);
        }

        // Marking the transaction successful before endTransaction commits all rows at once;
        // without it, endTransaction rolls every insert back.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public void silAyet(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("meal_tbl","id=?", new String[]{id});
        db.close();
    }

    public void silMeal(String baslik){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row of one translation.
        db.delete("meal_tbl","baslik=?", new String[]{baslik});
        db.close();
    }

    public ArrayList<Mealler> getAyetList(String baslik, int sure){
        ArrayList<Mealler> meallist = new ArrayList<Mealler>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so rows come back in the order SQLite chooses, and every column is
        // read back as a String.
        Cursor cursor = db.rawQuery("SELECT * FROM meal_tbl WHERE baslik=? AND sure=?", new String[]{baslik, String.valueOf(sure)});
        while(cursor.moveToNext()){
            Mealler ml = new Mealler();
            ml.setBaslik(cursor.getString(cursor.getColumnIndex("baslik")));
            ml.setSure(cursor.getString(cursor.getColumnIndex("sure")));
            ml.setAyet(cursor.getString(cursor.getColumnIndex("ayet")));
            ml.setMetin(cursor.getString(cursor.getColumnIndex("metin")));
            meallist.add(ml);
        }
        cursor.close();
        db.close();
        return meallist;
    }

    public List<String> mevcutMealisimleriniGetir(){
        List<String> mevcutmealler = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT baslik FROM meal_tbl WHERE baslik<>'orj'",null);
        while(cursor.moveToNext()){
            String baslik = cursor.getString(cursor.getColumnIndex("baslik"));
            mevcutmealler.add(baslik);
        }
        cursor.close();
        db.close();
        return mevcutmealler;

    }
}
