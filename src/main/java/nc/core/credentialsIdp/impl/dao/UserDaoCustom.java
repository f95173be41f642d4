/*
 * Declares the one custom query: a page of users that match a UserFilter.
 */
package nc.core.credentialsIdp.impl.dao;

import nc.core.credentialsIdp.impl.entity.User;
import nc.core.credentialsIdp.util.domain.UserFilter;

import org.springframework.data.domain.Page;

public interface UserDaoCustom {
    Page<User> list(UserFilter userFilter);
}
