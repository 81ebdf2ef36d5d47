/*
 * Owns the SQLite database that stores favorites, creates its single favorites table on first
 * open, and hands out DAOs bound to the shared instance.
 */
package fi.obtelin.kamu.domain.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public static DatabaseHandler sInstance;
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "kamuManager";

    /**
     * Lazily creates the shared instance from the application context, so it keeps no reference to
     * the caller's context; later calls return the same object whatever context they pass.
     */
    public static DatabaseHandler getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new DatabaseHandler(ctx.getApplicationContext());
        }
        return sInstance;
    }
    
    public FavoriteDAOImpl getFavoriteDAO() {
        return new FavoriteDAOImpl(sInstance);
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names and their order must match Favorite.PROPERTY_* and the position-based reads
        // in FavoriteDAOImpl.parseItem: id, salesLicenceId, type, title, text.
        db.execSQL(
                "CREATE TABLE favorites(id INTEGER PRIMARY KEY,salesLicenceId TEXT, type TEXT, title TEXT, text TEXT)");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
