package nc.core.credentialsIdp.impl.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import nc.core.user.util.enums.UserAttributeTypeEnum;

/**
 * One attribute of a user, its value kept as a string; VALUE is a reserved word in H2, hence the column name.
 */
@Entity
@Table(name = "IDP_USER_ATTRIBUTE")
public class UserAttribute {

    @Id
    @GeneratedValue
    private Integer id;

    @Enumerated(EnumType.STRING)
    private UserAttributeTypeEnum type;

    @Column(name = "ATTRIBUTE_VALUE")
    private String value;

    protected UserAttribute() {
    }

    public UserAttribute(UserAttributeTypeEnum type, String value) {
        this.type = type;
        this.value = value;
    }

    public Integer getId() {
        return id;
    }

    public UserAttributeTypeEnum getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
