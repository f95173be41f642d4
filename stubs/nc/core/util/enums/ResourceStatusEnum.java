/*
 * Small working replacement of the maker's shared module nc.core.util, which cannot be had here.
 */
package nc.core.util.enums;

public enum ResourceStatusEnum {
    ACTIVE,
    INACTIVE
}
