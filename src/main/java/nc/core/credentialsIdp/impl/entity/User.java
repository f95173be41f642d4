/*
 * Maps a stored login: a generated UUID key, a username, a password and a list of typed string
 * attributes kept in their own table. getAttribute and setAttribute work on that list by type, and
 * the list is saved and removed together with the user.
 */
package nc.core.credentialsIdp.impl.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import nc.core.credentialsIdp.impl.utils.UserAttributesUtils;
import nc.core.user.util.enums.UserAttributeTypeEnum;

/**
 * A user's credentials; USER is a reserved word in H2, hence the table name. The uuid takes its 16 bytes exactly,
 * as H2 pads a longer binary column.
 */
@Entity
@Table(name = "IDP_USER")
public class User {

    @Id
    @GeneratedValue
    @Column(length = 16)
    private UUID uuid;

    private String username;

    private String password;

    /**
     * Every operation cascades and orphan removal is on, so an attribute dropped from this list is
     * deleted. Eager fetching loads the attributes together with the user.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "USER_UUID")
    private List<UserAttribute> userAttributeList = new ArrayList<>();

    /**
     * Needed by JPA to build instances when loading.
     */
    protected User() {
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * @return the value of the attribute with this type, or null when the user has none
     */
    public String getAttribute(UserAttributeTypeEnum type) {
        UserAttribute attribute = UserAttributesUtils.findUserAttributeByType(userAttributeList, type);
        return attribute != null ? attribute.getValue() : null;
    }

    /**
     * Changes the value of the attribute that findUserAttributeByType finds, or appends a new
     * attribute when that call returns null.
     */
    public void setAttribute(UserAttributeTypeEnum type, String value) {
        UserAttribute attribute = UserAttributesUtils.findUserAttributeByType(userAttributeList, type);
        if (attribute != null) {
            attribute.setValue(value);
        } else {
            userAttributeList.add(new UserAttribute(type, value));
        }
    }

    public UUID getUuid() {
        return uuid;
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

    /**
     * Returns the managed list itself, so changes made to it reach the database through the
     * cascade.
     */
    public List<UserAttribute> getUserAttributeList() {
        return userAttributeList;
    }
}
