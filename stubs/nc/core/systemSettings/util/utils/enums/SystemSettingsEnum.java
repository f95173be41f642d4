/*
 * Small working replacement of the maker's shared module nc.core.systemSettings.util, which cannot be had here.
 */
package nc.core.systemSettings.util.utils.enums;

public enum SystemSettingsEnum {
    PASSWORD_DAYS_VALID
}
