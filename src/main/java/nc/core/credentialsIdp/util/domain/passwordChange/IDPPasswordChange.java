/*
 * Password change keyed by username. The tests post this shape to /passwordChange, which refuses
 * an unknown name, a wrong old password, or a new password equal to the current one.
 */
package nc.core.credentialsIdp.util.domain.passwordChange;

public class IDPPasswordChange {

    private String username;
    private String oldPassword;
    private String newPassword;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
