package fi.obtelin.kamu.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static Date now() {
        Date now = new Date();
        now = offsetTimeZone(now);
        return now;
    }

    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Shifts the date back by whole hours of the zone's offset; only positive offsets move it, so
     * zones west of UTC stay unchanged.
     */
    private static Date offsetTimeZone(Date date) {
        TimeZone tz = TimeZone.getDefault();
        int timeDiff = tz.getRawOffset();
        int dstSavings = tz.inDaylightTime(date) ? tz.getDSTSavings() : 0;
        if (timeDiff > 0) {
            // Integer division drops fractions, e.g. a +5:30 offset (19800000 ms) becomes 5 hours.
            timeDiff = timeDiff / 3600000;
        } else {
            timeDiff = 0;
        }
        // DST savings are added only while DST is in effect, e.g. Helsinki at +2 with 1 hour DST
        // shifts by -3 hours in summer and -2 in winter.
        if (dstSavings > 0) {
            timeDiff += dstSavings / 3600000;
        }

        if (timeDiff != 0) {
            timeDiff = timeDiff * (-1);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, timeDiff);
        date = cal.getTime();
        return date;
    }
}
