/*
 * Keeps post drafts in one SQLite table, reached through a single shared helper that is built
 * lazily and rebuilt when MyApplication.mContext changes. Both readers go through one query
 * routine that maps rows into NewDraftEntity objects. updateDraft either inserts a new row or
 * replaces a whole row by id, and both delete methods remove rows by id.
 */
package app.base.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvavel.forum.MyApplication;
import com.wangjing.dbhelper.model.NewDraftEntity;

import java.util.ArrayList;
import java.util.List;

/** The local draft table (SQLite). */
public final class DraftDbHelper {

    private static final String TABLE = "new_draft";
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private DraftDbHelper() {
    }

    private static synchronized SQLiteDatabase db() {
        // MyApplication.mContext is compared by reference, so a new context closes the old helper
        // and opens drafts.db through the new one.
        if (helper == null || helperContext != MyApplication.mContext) {
            if (helper != null) {
                helper.close();
            }
            helperContext = MyApplication.mContext;
            // Version 1 with an empty onUpgrade: the table is only created in onCreate, when
            // drafts.db does not yet exist.
            helper = new SQLiteOpenHelper(helperContext, "drafts.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER NOT NULL,"
                            + " title TEXT, publish_json TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // SQLiteOpenHelper keeps the opened database, so calls after the first reuse the same
        // connection.
        return helper.getWritableDatabase();
    }

    /** The draft, or null. */
    public static NewDraftEntity getDraftById(Long id) {
        // String.valueOf turns a null id into the text "null", which matches no integer id, so the
        // result is then null.
        List<NewDraftEntity> drafts = query("id = ?", String.valueOf(id));
        return drafts.isEmpty() ? null : drafts.get(0);
    }

    /** Drafts in this state, oldest first; never null. */
    public static List<NewDraftEntity> getDrafts(int state) {
        return query("state = ?", String.valueOf(state));
    }

    /** Saves the draft; one without an id is added and given one. */
    public static void updateDraft(NewDraftEntity draft) {
        ContentValues values = new ContentValues();
        values.put("state", draft.getState());
        values.put("title", draft.getTitle());
        values.put("publish_json", draft.getPublishJson());
        // A null id marks a draft never stored; insert returns the new AUTOINCREMENT row id, or -1
        // on error, and that value is written back so later saves take the replace path.
        if (draft.getId() == null) {
            draft.setId(db().insert(TABLE, null, values));
        } else {
            values.put("id", draft.getId());
            // replace is SQLite's INSERT OR REPLACE on the id key: an existing row gets all three
            // columns overwritten, and a deleted row is recreated under the same id.
            db().replace(TABLE, null, values);
        }
    }

    public static void deleteDraft(NewDraftEntity draft) {
        deleteDraftById(draft.getId());
    }

    public static void deleteDraftById(Long id) {
        db().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The draft type the list shows; the lists are read by state ({@link #getDrafts}), so nothing is kept. */
    public static void setDraftType(int type) {
    }

    private static List<NewDraftEntity> query(String where, String arg) {
        List<NewDraftEntity> drafts = new ArrayList<>();
        // Rows are sorted by id, which gives oldest first because AUTOINCREMENT ids only grow; the
        // cursor is closed even if a getter throws.
        try (Cursor c = db().query(TABLE, new String[]{"id", "state", "title", "publish_json"}, where, new String[]{arg},
                null, null, "id")) {
            while (c.moveToNext()) {
                NewDraftEntity draft = new NewDraftEntity();
                // Column indexes 0 to 3 follow the order of the projection array above.
                draft.setId(c.getLong(0));
                draft.setState(c.getInt(1));
                draft.setTitle(c.getString(2));
                draft.setPublishJson(c.getString(3));
                drafts.add(draft);
            }
        }
        return drafts;
    }
}
