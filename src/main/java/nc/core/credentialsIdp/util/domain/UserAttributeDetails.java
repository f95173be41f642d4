/*
 * Carries one user attribute over the API: its database id, its type, and its value as a string,
 * such as "4" for a wrong-try count. The saved lists in the tests send only type and value.
 */
package nc.core.credentialsIdp.util.domain;

import nc.core.user.util.enums.UserAttributeTypeEnum;

public class UserAttributeDetails {

    private Integer id;
    private UserAttributeTypeEnum type;
    private String value;

    public UserAttributeDetails() {
    }

    public UserAttributeDetails(Integer id, UserAttributeTypeEnum type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public UserAttributeTypeEnum getType() {
        return type;
    }

    public void setType(UserAttributeTypeEnum type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
