/*
 * Opens a greenDAO-backed SQLite database for an IM id on first use and caches one pair of Store
 * wrappers for it by file name, so the message and conversation helpers of one id share a
 * connection. The whole cache is dropped when MyApplication.mContext changes.
 */
package app.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.greendao.QfConversationDao;
import com.greendao.QfMessageDao;
import com.valvavel.forum.MyApplication;
import com.wangjing.dbhelper.model.im.QfConversation;
import com.wangjing.dbhelper.model.im.QfMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat store: one SQLite database per IM account, with its conversation and message tables. */
public final class DbHelper {

    /** The table of one entity; insert, update and their list forms insert or replace by row key, delete removes by it. */
    public static final class Store<T> {

        /**
         * The greenDAO DAO of the wrapped table; its key type is left open because Store only
         * makes entity-level calls.
         */
        private final AbstractDao<T, ?> dao;

        Store(AbstractDao<T, ?> dao) {
            this.dao = dao;
        }

        public void deleteAll() {
            dao.deleteAll();
        }

        public void insert(T entity) {
            dao.insertOrReplace(entity);
        }

        public void insertList(List<T> list) {
            // The InTx form writes the whole list in one transaction, so an exception rolls back
            // every row of the batch.
            dao.insertOrReplaceInTx(list);
        }

        public QueryBuilder<T> queryBuilder() {
            return dao.queryBuilder();
        }

        public List<T> queryAll() {
            return dao.loadAll();
        }

        public void update(T entity) {
            dao.insertOrReplace(entity);
        }

        public void updateList(List<T> list) {
            dao.insertOrReplaceInTx(list);
        }

        public void delete(T entity) {
            dao.delete(entity);
        }
    }

    /**
     * Both tables of one database, built on the same Database so they share its connection.
     */
    private static final class Stores {
        final Store<QfMessage> messages;
        final Store<QfConversation> conversations;

        Stores(Database db) {
            messages = new Store<>(new QfMessageDao(new DaoConfig(db, QfMessageDao.class)));
            conversations = new Store<>(new QfConversationDao(new DaoConfig(db, QfConversationDao.class)));
        }
    }

    /**
     * Keyed by database file name, and touched only inside the synchronized stores method.
     */
    private static final Map<String, Stores> opened = new HashMap<>();
    private static Context openedFor;

    private DbHelper() {
    }

    public static Store<QfMessage> getQfMessageHelper(String imId) {
        return stores(imId).messages;
    }

    public static Store<QfConversation> getQfConversationHelper(String imId) {
        return stores(imId).conversations;
    }

    /**
     * Synchronized, so two threads asking for the same id cannot open its database twice or race
     * on the cache.
     */
    private static synchronized Stores stores(String imId) {
        Context context = MyApplication.mContext;
        if (context != openedFor) {
            // Stores opened under an earlier context are forgotten, and each id is opened again
            // under the new one.
            opened.clear();
            openedFor = context;
        }
        // imId 42 uses qf_im_42.db; a null id is treated as an empty one.
        String name = "qf_im_" + (imId == null ? "" : imId) + ".db";
        Stores stores = opened.get(name);
        if (stores == null) {
            // Version 1 with an empty onUpgrade; onCreate builds both tables through greenDAO's
            // generated createTable with ifNotExists set to true.
            SQLiteDatabase db = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    Database database = new StandardDatabase(db);
                    QfMessageDao.createTable(database, true);
                    QfConversationDao.createTable(database, true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            // The raw database is wrapped as a greenDAO StandardDatabase, the form the DAO configs
            // take.
            stores = new Stores(new StandardDatabase(db));
            opened.put(name, stores);
        }
        return stores;
    }
}
