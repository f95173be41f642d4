/*
 * Small working replacement of the maker's shared module nc.core.systemutil, which cannot be had here.
 */
package nc.core.systemutil.configs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parameters set at run time, held in memory.
 */
public class StaticParameters {

    private static final Map<String, String> parameters = new ConcurrentHashMap<>();

    public static void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * @return null when the key is unset
     * @throws NumberFormatException when the value is not a number
     */
    public static Integer getAsInt(String key) {
        String value = parameters.get(key);
        return value == null ? null : Integer.valueOf(value);
    }
}
