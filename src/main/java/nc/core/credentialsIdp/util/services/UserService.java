/*
 * Declares the HTTP paths of the user API through Spring's mapping annotations. They cover reading
 * the signed-in principal, registering and deleting logins, changing password and username, and
 * listing and saving users. Listing takes a filter and answers with a page; saving takes and
 * returns a list of user details.
 */
package nc.core.credentialsIdp.util.services;

import java.security.Principal;
import java.util.List;
import java.util.UUID;

import nc.core.credentialsIdp.util.domain.UserDetails;
import nc.core.credentialsIdp.util.domain.UserFilter;
import nc.core.credentialsIdp.util.domain.login.LoginRegistration;
import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.domain.usernameChange.UsernameChange;
import nc.core.systemutil.base.page.PagedListWithDetails;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;

/**
 * The user API that other services call
 */
public interface UserService {

    /**
     * Answers with the authenticated principal. Unauthenticated callers are redirected to the
     * login page, as the sign-in test shows.
     */
    @GetMapping("/user")
    Principal resource(Principal principal);

    @PostMapping("/identity/login")
    UUID registerNewLogin(LoginRegistration loginRegistration);

    @PostMapping("/identity/password")
    void changePassword(PasswordChange passwordChange);

    @PostMapping("/identity/password/set")
    void setPassword(PasswordChange passwordChange);

    @DeleteMapping("/identity/user/{uuid}")
    void deleteUser(UUID userUuid);

    @PostMapping("/identity/username")
    void changeUsername(UsernameChange usernameChange);

    /**
     * The filter travels in the request body of a POST.
     */
    @PostMapping("/identity/users")
    PagedListWithDetails<UserDetails> list(UserFilter filter);

    @PutMapping("/identity/users")
    List<UserDetails> save(List<UserDetails> detailsList);
}
