package nc.core.credentialsIdp.util.domain;

import java.util.List;
import java.util.UUID;

/**
 * A null list does not narrow the result. Paging starts at page 0, with 20 users a page unless size says otherwise.
 */
public class UserFilter {

    private List<UUID> uuidList;
    private List<String> userNameList;
    private int page = 0;
    private int size = 20;

    public List<UUID> getUuidList() {
        return uuidList;
    }

    public void setUuidList(List<UUID> uuidList) {
        this.uuidList = uuidList;
    }

    public List<String> getUserNameList() {
        return userNameList;
    }

    public void setUserNameList(List<String> userNameList) {
        this.userNameList = userNameList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
