/*
 * Renames the user with uuidInIdp to newUsername through /identity/username; afterwards only the
 * new name verifies.
 */
package nc.core.credentialsIdp.util.domain.usernameChange;

import java.util.UUID;

public class UsernameChange {

    private UUID uuidInIdp;
    private String newUsername;

    public UUID getUuidInIdp() {
        return uuidInIdp;
    }

    public void setUuidInIdp(UUID uuidInIdp) {
        this.uuidInIdp = uuidInIdp;
    }

    public String getNewUsername() {
        return newUsername;
    }

    public void setNewUsername(String newUsername) {
        this.newUsername = newUsername;
    }
}
