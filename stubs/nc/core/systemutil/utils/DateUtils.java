/*
 * Small working replacement of the maker's shared module nc.core.systemutil, which cannot be had here.
 */
package nc.core.systemutil.utils;

import java.sql.Timestamp;
import java.util.Date;

public class DateUtils {

    public static Timestamp nowTimeStamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Date addDays(Date date, int days) {
        return new Date(date.getTime() + days * 24L * 60 * 60 * 1000);
    }

    /**
     * True when first comes before second.
     */
    public static boolean isDateInSequence(Date first, Date second) {
        return first.before(second);
    }
}
