/*
 * Carries a user over the API for listing and saving: uuid, username, password, attributes and a
 * status.
 */
package nc.core.credentialsIdp.util.domain;

import java.util.List;
import java.util.UUID;

import nc.core.util.enums.ResourceStatusEnum;

public class UserDetails {

    private UUID uuid;
    private String username;
    /**
     * The list endpoint returns this as null. A save that leaves it out keeps the stored password,
     * as the save test checks by verifying afterwards.
     */
    private String password;
    private List<UserAttributeDetails> userAttributeList;
    /**
     * Not set by the four-argument constructor. On save, the tests send ACTIVE to reset the
     * wrong-try count and the block timestamp to "0".
     */
    private ResourceStatusEnum resourceStatusEnum;

    public UserDetails() {
    }

    public UserDetails(UUID uuid, String username, String password, List<UserAttributeDetails> userAttributeList) {
        this.uuid = uuid;
        this.username = username;
        this.password = password;
        this.userAttributeList = userAttributeList;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<UserAttributeDetails> getUserAttributeList() {
        return userAttributeList;
    }

    public void setUserAttributeList(List<UserAttributeDetails> userAttributeList) {
        this.userAttributeList = userAttributeList;
    }

    public ResourceStatusEnum getResourceStatusEnum() {
        return resourceStatusEnum;
    }

    public void setResourceStatusEnum(ResourceStatusEnum resourceStatusEnum) {
        this.resourceStatusEnum = resourceStatusEnum;
    }
}
