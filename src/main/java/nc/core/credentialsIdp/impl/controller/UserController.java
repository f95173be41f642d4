/*
 * Serves the shared user service contract over REST by delegating each call to the
 * implementation-side UserService. That service has the same simple name, so the field's type is
 * fully qualified. Each method passes its argument through unchanged and returns the service's
 * result.
 */
package nc.core.credentialsIdp.impl.controller;

import java.security.Principal;
import java.util.List;
import java.util.UUID;

import nc.core.credentialsIdp.util.domain.UserDetails;
import nc.core.credentialsIdp.util.domain.UserFilter;
import nc.core.credentialsIdp.util.domain.login.LoginRegistration;
import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.domain.usernameChange.UsernameChange;
import nc.core.credentialsIdp.util.services.UserService;
import nc.core.systemutil.base.page.PagedListWithDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserController implements UserService {

    @Autowired
    private nc.core.credentialsIdp.impl.services.UserService userService;

    @Override
    public Principal resource(Principal principal) {
        return principal;
    }

    @Override
    public UUID registerNewLogin(@RequestBody LoginRegistration loginRegistration) {
        return userService.registerNewUser(loginRegistration);
    }

    @Override
    public void changePassword(@RequestBody PasswordChange passwordChange) {
        userService.changeUserPassword(passwordChange);
    }

    /**
     * Unlike changePassword, this goes to setUserPassword; how the two differ is decided in the
     * service.
     */
    @Override
    public void setPassword(@RequestBody PasswordChange passwordChange) {
        userService.setUserPassword(passwordChange);
    }

    @Override
    public void deleteUser(@PathVariable(value = "uuid") UUID userUuid) {
        userService.delete(userUuid);
    }

    @Override
    public void changeUsername(@RequestBody UsernameChange usernameChange){
        userService.changeUserUsername(usernameChange);
    }

    @Override
    public PagedListWithDetails<UserDetails> list(@RequestBody UserFilter filter){
        return userService.list(filter);
    }

    @Override
    public List<UserDetails> save(@RequestBody List<UserDetails> detailsList) {
        return userService.save(detailsList);
    }
}
