/*
 * Maps QfMessage objects for greenDAO to a thirteen-column table with an autoincrement integer
 * key. bindValues writes an entity into a statement and leaves null values unbound. The readers
 * fill an entity from a cursor row starting at a given offset. updateKeyAfterInsert copies the row
 * id that SQLite assigns back into the entity. The Properties ordinals, the createTable column
 * order, the bind indexes and the cursor offsets all have to stay in step.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.im.QfMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "QF_MESSAGE", written by hand in greenDAO's generated form. */
public class QfMessageDao extends AbstractDao<QfMessage, Long> {

    public static final String TABLENAME = "QF_MESSAGE";

    public static class Properties {
        /**
         * The ordinal equals the column's position in createTable and its offset in a cursor row;
         * bind indexes are one higher.
         */
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Chat_type = new Property(2, int.class, "chat_type", false, "CHAT_TYPE");
        /**
         * FROM and TO are SQL keywords; the quoting in createTable lets them serve as column
         * names.
         */
        public final static Property From = new Property(3, String.class, "from", false, "FROM");
        public final static Property To = new Property(4, String.class, "to", false, "TO");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Direct = new Property(6, int.class, "direct", false, "DIRECT");
        public final static Property Send_status = new Property(7, int.class, "send_status", false, "SEND_STATUS");
        public final static Property Send_time = new Property(8, long.class, "send_time", false, "SEND_TIME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Ext = new Property(10, String.class, "ext", false, "EXT");
        public final static Property IsRecommend = new Property(11, int.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property Conversation = new Property(12, String.class, "conversation", false, "CONVERSATION");
    }

    public QfMessageDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Integer columns backed by primitives in the entity are NOT NULL; the text columns and
        // the key may hold NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"QF_MESSAGE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ID\" TEXT,\"CHAT_TYPE\" INTEGER NOT NULL ,"
                + "\"FROM\" TEXT,\"TO\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"DIRECT\" INTEGER NOT NULL ,"
                + "\"SEND_STATUS\" INTEGER NOT NULL ,\"SEND_TIME\" INTEGER NOT NULL ,\"CONTENT\" TEXT,\"EXT\" TEXT,"
                + "\"IS_RECOMMEND\" INTEGER NOT NULL ,\"CONVERSATION\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, QfMessage entity) {
        // Clearing first makes every parameter left unbound below NULL, so a stale value from a
        // reused statement is never written.
        stmt.clearBindings();
        Long key = entity.getKey();
        // With no key, parameter 1 stays NULL and SQLite assigns the next rowid on insert.
        if (key != null) {
            stmt.bindLong(1, key);
        }
        bindString(stmt, 2, entity.getId());
        stmt.bindLong(3, entity.getChat_type());
        bindString(stmt, 4, entity.getFrom());
        bindString(stmt, 5, entity.getTo());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getDirect());
        stmt.bindLong(8, entity.getSend_status());
        stmt.bindLong(9, entity.getSend_time());
        bindString(stmt, 10, entity.getContent());
        bindString(stmt, 11, entity.getExt());
        stmt.bindLong(12, entity.getIsRecommend());
        bindString(stmt, 13, entity.getConversation());
    }

    /**
     * Skips null strings and relies on clearBindings having already set the parameter to NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QfMessage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public QfMessage readEntity(Cursor cursor, int offset) {
        // Starts from an empty message and fills it through the in-place reader, so both readers
        // share one column mapping.
        QfMessage entity = new QfMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QfMessage entity, int offset) {
        // Column n of the table is read at offset + n: with offset 0, CONTENT is cursor column 9
        // and was bound at index 10.
        entity.setKey(readKey(cursor, offset));
        entity.setId(cursor.getString(offset + 1));
        entity.setChat_type(cursor.getInt(offset + 2));
        entity.setFrom(cursor.getString(offset + 3));
        entity.setTo(cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setDirect(cursor.getInt(offset + 6));
        entity.setSend_status(cursor.getInt(offset + 7));
        entity.setSend_time(cursor.getLong(offset + 8));
        entity.setContent(cursor.getString(offset + 9));
        entity.setExt(cursor.getString(offset + 10));
        entity.setIsRecommend(cursor.getInt(offset + 11));
        entity.setConversation(cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(QfMessage entity, long rowId) {
        // Stores the new row id in the entity so that later updates and deletes find this row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QfMessage entity) {
        return entity == null ? null : entity.getKey();
    }

    @Override
    public boolean hasKey(QfMessage entity) {
        // False for an entity that was never inserted, whose key is still null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
