/*
 * Turns a user filter's zero-based page and its size, 0 and 20 unless set, into a Spring Data page
 * request.
 */
package nc.core.credentialsIdp.impl.utils;

import nc.core.credentialsIdp.util.domain.UserFilter;

import org.springframework.data.domain.PageRequest;

public class PageRequestUtils {

    public static PageRequest newPageRequest(UserFilter filter) {
        return PageRequest.of(filter.getPage(), filter.getSize());
    }
}
