/*
 * Rejects a password change whose new password equals the old one by throwing a GeneralException
 * with a dedicated message code.
 */
package nc.core.credentialsIdp.impl.utils.exception;

import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

public class UserServiceExceptionUtils {

    public static void throwIfNewPasswordMatchesCurrent(PasswordChange passwordChange) {
        // The comparison is case-sensitive, and a null new password throws NullPointerException
        // here.
        if (passwordChange.getNewPassword().equals(passwordChange.getOldPassword())) {
            throw new GeneralException(
                    MessageCodes.LOCALIDP_NewPassMatchesCurrent,
                    "New password cannot be equal to current password"
            );
        }
    }


}
