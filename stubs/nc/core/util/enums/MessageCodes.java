/*
 * Small working replacement of the maker's shared module nc.core.util, which cannot be had here.
 */
package nc.core.util.enums;

public enum MessageCodes {
    LOCALIDP_OldPassDoesNotMatch,
    LOCALIDP_NewPassMatchesCurrent,
    LOCALIDP_UserNotFound
}
