/*
 * JPA repository for User entities keyed by UUID, plus the custom paged list.
 */
package nc.core.credentialsIdp.impl.dao;

import java.util.UUID;

import nc.core.credentialsIdp.impl.entity.User;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserDao extends JpaRepository<User, UUID>, UserDaoCustom {

    /**
     * Returns null when no user matches, which the login lookup checks for.
     */
    User findByUsername(String username);
}
