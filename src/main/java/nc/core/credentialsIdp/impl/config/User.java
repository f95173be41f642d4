/*
 * Extends Spring Security's user with the stored user's uuid, so the authenticated principal can
 * report which stored user signed in. The sign-in test reads it as principal.uuid on /user.
 */
package nc.core.credentialsIdp.impl.config;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * Spring Security's user, with the uuid of the stored user
 */
public class User extends org.springframework.security.core.userdetails.User {

    private final String uuid;

    public User(String username, String password, String uuid, boolean enabled, boolean accountNonExpired,
                boolean credentialsNonExpired, boolean accountNonLocked,
                Collection<? extends GrantedAuthority> authorities) {
        super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
