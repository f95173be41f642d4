/*
 * Authenticates a username and password against the stored user. It loads the user, consults the
 * login service, and compares the BCrypt hash. On a mismatch it raises the wrong-try count, and on
 * a match it resets it. Success yields a token whose principal is the loaded user and whose
 * credentials are dropped.
 */
package nc.core.credentialsIdp.impl.config;

import nc.core.credentialsIdp.impl.services.UserService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Checks the login form's credentials: the block and the password expiry first, then the password, counting wrong
 * tries.
 */
public class CustomAuthenticationProvider implements AuthenticationProvider {

    private final UserDetailsService userDetailsService;
    private final BCryptPasswordEncoder passwordEncoder;
    private final UserService userService;

    public CustomAuthenticationProvider(UserDetailsService userDetailsService, BCryptPasswordEncoder passwordEncoder,
                                        UserService userService) {
        this.userDetailsService = userDetailsService;
        this.passwordEncoder = passwordEncoder;
        this.userService = userService;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String username = authentication.getName();
        UserDetails user;
        // An unknown username becomes the same BadCredentialsException as a wrong password, so the
        // caller cannot tell the two apart. No counter is touched for it.
        try {
            user = userDetailsService.loadUserByUsername(username);
        } catch (UsernameNotFoundException e) {
            throw new BadCredentialsException("Bad credentials", e);
        }
        // Runs before the password comparison, so what it decides does not depend on the password
        // being right. If it throws, no wrong try is counted.
        userService.checkIfAllowedToLogin(username);
        // String.valueOf turns a null credential into the text "null" instead of throwing.
        if (!passwordEncoder.matches(String.valueOf(authentication.getCredentials()), user.getPassword())) {
            userService.increaseWrongLoginTryCount(username);
            throw new BadCredentialsException("Bad credentials");
        }
        userService.resetWrongLoginTryCount(username);
        UsernamePasswordAuthenticationToken result =
                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
        result.setDetails(authentication.getDetails());
        return result;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
