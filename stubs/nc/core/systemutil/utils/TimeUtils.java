/*
 * Small working replacement of the maker's shared module nc.core.systemutil, which cannot be had here.
 */
package nc.core.systemutil.utils;

import java.sql.Timestamp;

public class TimeUtils {

    public static Timestamp getTimestampAfterNow(long millis) {
        return new Timestamp(System.currentTimeMillis() + millis);
    }
}
