/*
 * Small working replacement of the maker's shared module nc.core.user.util, which cannot be had here.
 */
package nc.core.user.util.enums;

public enum UserAttributeTypeEnum {
    USER_OLD_PASSWORD_LIST,
    USER_PASSWORD_WRONG_TRY_COUNT,
    USER_PASSWORD_CHANGE_DATE,
    USER_BLOCKED_UNTIL_TIMESTAMP
}
