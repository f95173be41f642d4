/*
 * Spring Security account-status failure raised when a user's password is past its validity
 * period.
 */
package nc.core.credentialsIdp.impl.exceptions;

import org.springframework.security.authentication.AccountStatusException;

public class PasswordExpiredException extends AccountStatusException {
    
    public PasswordExpiredException(String msg) {
        super(msg);
    }
    
}
