package nc.core.credentialsIdp.impl.services;

import java.util.List;
import java.util.UUID;

import nc.core.credentialsIdp.util.domain.UserDetails;
import nc.core.credentialsIdp.util.domain.UserFilter;
import nc.core.credentialsIdp.util.domain.login.LoginRegistration;
import nc.core.credentialsIdp.util.domain.passwordChange.IDPPasswordChange;
import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.domain.usernameChange.UsernameChange;
import nc.core.systemutil.base.page.PagedListWithDetails;

import org.springframework.security.core.AuthenticationException;

/**
 * User service
 */
public interface UserService {
    
    /**
     * Register new user
     *
     * @param loginRegistration LoginRegistration object
     * @return User UUID
     */
    UUID registerNewUser(LoginRegistration loginRegistration);
    
    /**
     * Change user username
     *
     * @param usernameChange usernameChange object
     */
    void changeUserUsername(UsernameChange usernameChange);
    
    /**
     * Change user password
     *
     * @param idpPasswordChange IDP password change
     */
    void changeUserPassword(IDPPasswordChange idpPasswordChange);
    
    /**
     * Change user password by user ID.
     *
     * @param passwordChange password change
     */
    void changeUserPassword(PasswordChange passwordChange);
    
    /**
     * Check if the user with provided username is allowed to log in. If any of following tests fails, method will throw the
     * appropriate exception:
     * <li>Check if the user is blocked until timestamp</li>
     * <li>Check if password for user is expired</li>
     * <p>
     * If this method passes, the user will be allowed to login.
     *
     * @param username Username
     * @throws AuthenticationException (LockedException, PasswordExpiredException, BadCredentialsException)
     */
    void checkIfAllowedToLogin(String username) throws AuthenticationException;
    
    /**
     * Increase password wrong try count
     *
     * @param username Username
     */
    void increaseWrongLoginTryCount(String username);
    
    /**
     * Reset wrong login try count
     *
     * @param username Username
     */
    void resetWrongLoginTryCount(String username);
    
    /**
     * Delete user
     *
     * @param userUuid User UUID
     */
    void delete(UUID userUuid);
    
    /**
     * Set new password for user
     *
     * @param passwordChange Password change object
     */
    void setUserPassword(PasswordChange passwordChange);
    
    /**
     * List user
     *
     * @param filter User filter
     * @return List of matching user with given filter
     */
    PagedListWithDetails<UserDetails> list(UserFilter filter);
    
    /**
     * Save user
     *
     * @param userList User list
     */
    List<UserDetails> save(List<UserDetails> userList);
    
}
