/*
 * Password change keyed by the user's uuid in the provider. /identity/password checks oldPassword
 * and rejects both a wrong one and an unchanged password. The tests call /identity/password/set
 * with newPassword alone.
 */
package nc.core.credentialsIdp.util.domain.passwordChange;

import java.util.UUID;

public class PasswordChange {

    private UUID uuidInIdp;
    private String oldPassword;
    private String newPassword;

    public PasswordChange() {
    }

    /**
     * Fields are taken as given; none is checked here.
     */
    public PasswordChange(UUID uuidInIdp, String oldPassword, String newPassword) {
        this.uuidInIdp = uuidInIdp;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public UUID getUuidInIdp() {
        return uuidInIdp;
    }

    public void setUuidInIdp(UUID uuidInIdp) {
        this.uuidInIdp = uuidInIdp;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
