/*
 * Helpers for user attribute records: finding an attribute by type, computing a password-expiry
 * time as epoch milliseconds, and keeping a password history in one string where each entry ends
 * with ";". getUserOldPasswordsStringList and getUserPasswordStringFromList write that string and
 * getUserPasswordListFromString reads it back.
 */
package nc.core.credentialsIdp.impl.utils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.core.credentialsIdp.impl.entity.UserAttribute;
import nc.core.systemutil.utils.TimeUtils;
import nc.core.user.util.enums.UserAttributeTypeEnum;

public class UserAttributesUtils {
    private static final String separator = ";";

    public static UserAttribute findUserAttributeByType(
            List<UserAttribute> userAttributeList, UserAttributeTypeEnum userAttributeType
    ) {
        // Returns null rather than throwing when no attribute has the type; if several share it,
        // any one of them may be returned.
        return userAttributeList.stream()
                .filter(userAttribute -> userAttribute.getType().equals(userAttributeType))
                .findAny().orElse(null);
    }

    public static String getUserOldPasswordsStringList(String oldValue, String oldPassword) {
        return (oldValue != null ? oldValue : "") + oldPassword + separator;
    }

    public static String getNewPasswordExpirationValue(int passwordValidDays) {
        return Long.toString(getNewPasswordExpirationTimestamp(passwordValidDays).getTime());
    }

    public static Timestamp getNewPasswordExpirationTimestamp(int passwordValidDays) {
        // The 24L makes the product long: 30 days gives 2,592,000,000 ms, which is past the int
        // maximum.
        return TimeUtils.getTimestampAfterNow(
                passwordValidDays * 24L * 60 * 60 * 1000
        );
    }

    public static List<String> getUserPasswordListFromString(String value) {
        // split drops trailing empty strings, so "a;b;" yields [a, b]; the ArrayList copy lets
        // callers add or remove entries.
        return new ArrayList<>(Arrays.asList(value.split(separator)));
    }

    public static String getUserPasswordStringFromList(List<String> passwords) {
        String value = "";
        for (String password : passwords) {
            value = value + password + separator;
        }
        return value;
    }

}
