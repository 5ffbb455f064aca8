/*
 * Generic SQLite access for TransferObject types: each public method opens the database through
 * DatabaseManager, runs one insert, update, delete or query, and calls closeDatabase in a finally
 * block. Query results become objects by creating a fresh T per cursor row and letting it fill
 * itself from that row. The sample instance exemplo, built once in the constructor, supplies the
 * table name, id column and default ordering, so T needs an accessible no-argument constructor.
 */
package br.com.lannevio.evento.persistencia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO Abstrato que já contém métodos básicos de CRUD
 */
public abstract class DAO<T extends TransferObject> {

    public static final String NAO = "0";
    public static final String SIM = "1";

    protected Context context;
    private final Class<T> clazz;
    private final T exemplo;

    public DAO(Context context, Class<T> clazz){
        this.context = context;
        this.clazz = clazz;
        try {
            // Reflection fails here if T has no accessible no-argument constructor; the failure is
            // rethrown unchecked, so a DAO for such a class cannot be built.
            exemplo = clazz.newInstance();
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public long create(T item){
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            // Returns SQLite's row id of the new row, or -1 if the insert failed.
            return  db.insert(item.getTableName(), null, item.getMapping());
        } finally {
            // db stays null when openDatabase throws, so closeDatabase is called only after a
            // successful open.
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
    }

    public void update(T item){
        update(item, item.getMapping());
    }

    public void update(T item, ContentValues values){
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            // The id goes in as a bound ? argument rather than SQL text; only rows with that id
            // change.
            db.update(exemplo.getTableName(), values, item.getColumnId() + "=?", new String[]{item.getId()});
        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
    }

    public void remove(T item){
        SQLiteDatabase db = null;
        try {
            // An item without id is skipped and the database is not even opened.
            if(item.getId() != null) {
                db = DatabaseManager.getInstance(context).openDatabase();
                db.delete(exemplo.getTableName(), item.getColumnId() + "=?", new String[]{item.getId()});
            }
        } finally {
            if (db != null && db.isOpen()) {
                 DatabaseManager.getInstance(context).closeDatabase();
            }
        }

    }

    public void removeAll(){
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            // A null where clause deletes every row of the table.
            db.delete(exemplo.getTableName(),null,null);
        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }

    }

    public List<T> findAll(){
        return findBy(null);
    }

    protected List<T> findBy(String where, String... args){
        // Selects all columns (null columns) and orders by the sample's getColumnOrder.
        return findBy(null, where, exemplo.getColumnOrder(), args);
    }

    protected List<T> findBy(String[] columns, String where, String... args){
        List<T> itens = new ArrayList<T>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            Cursor cursor = db.query(exemplo.getTableName(), columns, where, args, null, null, exemplo.getColumnOrder());
            // Each row gets a new T that reads its own columns from the cursor, so the list holds
            // one separate object per row, in query order.
            while (cursor.moveToNext()){
                T return_value = clazz.newInstance();
                return_value.fill(cursor);
                itens.add(return_value);
            }
            if (cursor != null)
                cursor.close();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (db != null && db.isOpen() ) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
        return itens;
    }

    protected List<T> findBy(String[] columns, String where, String orderBy, String... args){
        List<T> itens = new ArrayList<T>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            Cursor cursor = db.query(exemplo.getTableName(), columns, where, args, null, null, orderBy);
            while (cursor.moveToNext()){
                T return_value = clazz.newInstance();
                return_value.fill(cursor);
                itens.add(return_value);
            }
            if (cursor != null)
                cursor.close();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (db != null && db.isOpen() ) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
        return itens;
    }

    public T findByPK(String id){
        SQLiteDatabase db = null;
        T return_value = null;

        try {
            T exemplo = clazz.newInstance();

            db = DatabaseManager.getInstance(context).openDatabase();
            Cursor cursor = db.query(exemplo.getTableName(), null, exemplo.getColumnId() + "=?", new String[]{id}, null, null, null, null);
            // At most one row is read; if several share the id, only the first returned is used,
            // and no match gives null.
            if (cursor.moveToNext()){
                return_value = clazz.newInstance();
                return_value.fill(cursor);
            }
            if (cursor != null)
                cursor.close();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (db != null && db.isOpen() ) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
        return return_value;
    }

    public void removeByPK(T item){
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            db.delete(exemplo.getTableName(), item.getColumnId() + "=?", new String[]{item.getId()});
        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
    }

    protected T findFirst(String where, String... args){
        // Runs the full query and keeps the first row in getColumnOrder order; returns null when
        // nothing matches.
        List<T> itens = findBy(where, args);
        if (!itens.isEmpty())
            return itens.get(0);
        return null;
    }
}
