/*
 * Reads Cursor columns into boxed values, keeping SQL NULL as null for strings and integers, and
 * converts booleans to and from 0/1 integers. getBoolean maps NULL and any value other than 1 to
 * false.
 */
package fi.obtelin.kamu.tools;

import android.database.Cursor;

public class DAOUtils {

    public static String getString(Cursor cursor, Integer columnIndex){
        String text = null;
        if (!cursor.isNull(columnIndex)) {
            text = cursor.getString(columnIndex);
        }
        return text;
    };

    public static Integer getInt(Cursor cursor, Integer columnIndex){
        Integer value = null;
        if (!cursor.isNull(columnIndex)) {
            value = cursor.getInt(columnIndex);
        }
        return value;
    }

    public static Boolean getBoolean(Cursor cursor, Integer columnIndex){
        boolean value = false;
        if (!cursor.isNull(columnIndex)) {
            value  = (cursor.getInt(columnIndex) == 1);
        }
        return value;
    }

    /**
     * Null and false both become 0 and true becomes 1, matching what getBoolean reads back.
     */
    public static Integer setBoolean(Boolean bool) {
        int intValue = 0;
        if (bool != null && bool) {
            intValue = 1;
        }
        return intValue;
    }
}
