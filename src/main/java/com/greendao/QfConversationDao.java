/*
 * Maps QfConversation objects for greenDAO to a two-column table keyed by a text id. createTable
 * defines the columns, bindValues writes an entity into a statement, and the readers rebuild
 * entities from cursor rows. Property ordinals, bind indexes and cursor offsets all follow the
 * same column order: ID, then CHAT_TYPE.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.im.QfConversation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "QF_CONVERSATION", written by hand in greenDAO's generated form. */
public class QfConversationDao extends AbstractDao<QfConversation, String> {

    public static final String TABLENAME = "QF_CONVERSATION";

    public static class Properties {
        /**
         * The arguments are ordinal, type, name, primary-key flag and column name; the ordinal
         * equals the column's position in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Chat_type = new Property(1, int.class, "chat_type", false, "CHAT_TYPE");
    }

    public QfConversationDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"QF_CONVERSATION\" ("
                + "\"ID\" TEXT PRIMARY KEY NOT NULL ,\"CHAT_TYPE\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, QfConversation entity) {
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the property ordinal. The id must be non-null, since
        // the column is a NOT NULL primary key.
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, entity.getChat_type());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QfConversation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public QfConversation readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the id is at offset and
        // the chat type is at offset + 1.
        return new QfConversation(cursor.getString(offset), cursor.getInt(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, QfConversation entity, int offset) {
        entity.setId(cursor.getString(offset));
        entity.setChat_type(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(QfConversation entity, long rowId) {
        // The key is the id the caller set, not the SQLite row id, so rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(QfConversation entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(QfConversation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
