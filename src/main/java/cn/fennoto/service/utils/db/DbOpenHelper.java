/*
 * Stores per-user search keywords in one SQLite table and reads them back newest first. onCreate
 * creates searchTable with an autoincrement _id, a required userId and a keyWord column. insert,
 * query and clean each open their own database handle and close it before returning, so no
 * connection is held between calls. insert deletes any matching row before adding the new one, so
 * a repeated keyword moves to the top of the history instead of appearing twice.
 */
package cn.fennoto.service.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.fennoto.service.model.entities.response.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class DbOpenHelper extends SQLiteOpenHelper {

    private final static int VERSION = 1;

    public DbOpenHelper(Context context) {
        super(context, "search.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE searchTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId VARCHAR(120) NOT NULL ,keyWord VARCHAR(120))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 添加
     */
    public void insert(String userId, String keyWord) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // The delete and the insert share one transaction, so a failed insert rolls back the
            // delete and the old entry stays. Exceptions are printed, not rethrown.
            sqLiteDatabase.delete("searchTable", "userId = ? and keyWord = ?", new String[]{userId, keyWord});
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("keyWord", keyWord);
            sqLiteDatabase.insert("searchTable", null, values);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * 查询
     */
    public List<SearchItem> query(String userId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<SearchItem> list = new ArrayList<>();
        // Sorting by _id descending puts the latest insert first. For example, inserting a, b,
        // then a again removes a's first row (_id 1) and adds _id 3, so the result is a, b.
        Cursor c = sqLiteDatabase.query("searchTable", new String[]{"keyWord"},
                "userId=?", new String[]{userId}, null, null, "_id desc");
        while (c.moveToNext()) {
            int keyWordIndex = c.getColumnIndex("keyWord");
            String keyWord = c.getString(keyWordIndex);
            SearchItem searchItem = new SearchItem();
            searchItem.setKeyWord(keyWord);
            list.add(searchItem);
        }
        c.close();
        sqLiteDatabase.close();
        return list;
    }

    /**
     * 清空
     */
    public void clean(String userId) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Deletes every row for this userId only; other users' history is untouched.
        sqLiteDatabase.delete("searchTable", "userId=?", new String[]{userId});
        sqLiteDatabase.close();
    }
}
