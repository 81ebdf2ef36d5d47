/*
 * Stores, looks up, updates, deletes and counts Favorite rows in the favorites table opened
 * through DatabaseHandler. Each method gets the database from the handler itself, so calls need no
 * set order. Writes go through setContentValues, which maps each persisted Favorite field to its
 * PROPERTY_* column, and reads turn cursor rows into Favorite objects through parseItem, which
 * reads columns by position. Trade-name favorites are found by sales licence id and type, other
 * favorites by numeric id and type.
 */
package fi.obtelin.kamu.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fi.obtelin.kamu.domain.Favorite;
import fi.obtelin.kamu.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDAOImpl {

    protected static final String TABLE_FAVORITES = "favorites";

    private DatabaseHandler handler = null;

    public FavoriteDAOImpl(DatabaseHandler handler) {
        this.handler = handler;
    }

    public void saveFavorite(Favorite favorite) {
        SQLiteDatabase db = handler.getWritableDatabase();
        // A Favorite with a null id gets a new SQLite-assigned key; insert's return value, the new
        // row id or -1 on failure, is not read.
        db.insert(TABLE_FAVORITES, null, setContentValues(favorite));
        db.close();
    }

    /**
     * Looks up a row by sales licence id and type, and returns null when either argument is null
     * or no row matches. Only three columns are projected, so the returned Favorite has its title
     * and text left null.
     */
    public Favorite getFavorite(String tradeNameId, String type) {
        Favorite favorite = null;
        SQLiteDatabase db = handler.getReadableDatabase();
        if (tradeNameId != null && type != null) {
            Cursor cursor = db.query(TABLE_FAVORITES,
                    new String[] { Favorite.PROPERTY_ID, Favorite.PROPERTY_SALES_LICENCE_ID, Favorite.PROPERTY_TYPE },
                    Favorite.PROPERTY_SALES_LICENCE_ID + "= ? AND " + Favorite.PROPERTY_TYPE + "= ?",
                    new String[] { tradeNameId, type }, null, null, null, null);
            if (cursor != null) {
                // An empty cursor is caught by the getCount check in parseItem, so the result of
                // moveToFirst is not tested here.
                cursor.moveToFirst();
            }
            favorite = parseItem(cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
        return favorite;
    }

    /**
     * Same lookup keyed by numeric id, bound as its decimal string (7 becomes "7"); all five
     * columns are projected, so title and text are filled.
     */
    public Favorite getFavorite(Integer id, String type) {
        Favorite favorite = null;
        SQLiteDatabase db = handler.getReadableDatabase();
        if (id != null && type != null) {
            Cursor cursor = db.query(TABLE_FAVORITES,
                    new String[] { Favorite.PROPERTY_ID, Favorite.PROPERTY_SALES_LICENCE_ID, Favorite.PROPERTY_TYPE,
                            Favorite.PROPERTY_TITLE, Favorite.PROPERTY_TEXT },
                    Favorite.PROPERTY_ID + "= ? AND " + Favorite.PROPERTY_TYPE + "= ?",
                    new String[] { String.valueOf(id), type }, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            favorite = parseItem(cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
        return favorite;
    }

    public List<Favorite> findFavorites() {
        List<Favorite> items = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITES;
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // SELECT * returns columns in table order, which is the order parseItem expects; an empty
        // table yields an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                items.add(parseItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    /**
     * Reads the row the cursor points at by column position: 0 id, 1 salesLicenceId, 2 type, then
     * title and text only when the projection has more than three or four columns. Returns null
     * for a null or empty cursor.
     */
    private Favorite parseItem(Cursor cursor) {
        Favorite item = null;
        if (cursor != null && cursor.getCount() > 0) {
            item = new Favorite();
            item.setId(cursor.getInt(0));
            item.setSalesLicenceId(cursor.getString(1));
            item.setType(cursor.getString(2));
            if (cursor.getColumnCount() > 3) {
                item.setTitle(cursor.getString(3));
            }
            if (cursor.getColumnCount() > 4) {
                item.setText(cursor.getString(4));
            }
        }
        return item;
    }
    
    private ContentValues setContentValues(Favorite favorite) {
        ContentValues values = new ContentValues();
        values.put(Favorite.PROPERTY_ID, favorite.getId());
        values.put(Favorite.PROPERTY_SALES_LICENCE_ID, favorite.getSalesLicenceId());
        values.put(Favorite.PROPERTY_TYPE, favorite.getType());
        values.put(Favorite.PROPERTY_TITLE, favorite.getTitle());
        values.put(Favorite.PROPERTY_TEXT, favorite.getText());
        return values;
    }

    // Updating a single favorite
    public int updateFavorite(Favorite favorite) {
        SQLiteDatabase db = handler.getWritableDatabase();
        int row = db.update(TABLE_FAVORITES, setContentValues(favorite),
                Favorite.PROPERTY_ID + " = ?", new String[] { String.valueOf(favorite.getId()) });
        return row;
    }

    public void delete(Favorite favorite) {
        SQLiteDatabase db = handler.getWritableDatabase();
        // Trade-name favorites are deleted by sales licence id, every other type by id; type is
        // part of both conditions, so a row of a different type holding the same value is left in
        // place.
        if (StringUtils.equals(favorite.getType(), Favorite.TYPE_TRADE_NAME)) {
            db.delete(TABLE_FAVORITES, Favorite.PROPERTY_SALES_LICENCE_ID + " = ? AND " + Favorite.PROPERTY_TYPE + " = ?",
                    new String[] { String.valueOf(favorite.getSalesLicenceId()), favorite.getType() });
        } else {
            db.delete(TABLE_FAVORITES, Favorite.PROPERTY_ID + " = ? AND " + Favorite.PROPERTY_TYPE + " = ?",
                    new String[] { String.valueOf(favorite.getId()), favorite.getType() });    
        }
        db.close();
    }

    /**
     * Counts rows by running a full select and reading the cursor's row count.
     */
    public int getFavoritesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_FAVORITES;
        SQLiteDatabase db = handler.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
