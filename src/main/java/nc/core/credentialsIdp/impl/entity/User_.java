/*
 * JPA static metamodel for User. The persistence provider fills the volatile attribute fields when
 * it starts, and criteria code such as UserDaoImpl uses them as type-checked paths; the string
 * constants carry the same attribute names.
 */
package nc.core.credentialsIdp.impl.entity;

import java.util.UUID;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(User.class)
public abstract class User_ {
    
    /** Final static variable */
    public static final String PASSWORD = "password";
    /** Final static variable */
    public static final String USER_ATTRIBUTE_LIST = "userAttributeList";
    /** Final static variable */
    public static final String UUID = "uuid";
    /** Final static variable */
    public static final String USERNAME = "username";
    
    /**
     * These fields stay null until the persistence unit is initialized, so nothing may read them
     * before that.
     */
    public static volatile SingularAttribute<User, String> password;
    public static volatile ListAttribute<User, UserAttribute> userAttributeList;
    public static volatile SingularAttribute<User, UUID> uuid;
    public static volatile SingularAttribute<User, String> username;
    
}
