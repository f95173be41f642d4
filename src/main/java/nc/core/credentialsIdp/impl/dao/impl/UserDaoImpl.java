/*
 * Builds a paged user query from a filter. A non-null uuid list or username list restricts the
 * results to users whose value is in that list, and a null list adds no restriction.
 */
package nc.core.credentialsIdp.impl.dao.impl;

import nc.core.credentialsIdp.impl.dao.UserDaoCustom;
import nc.core.credentialsIdp.impl.entity.User;
import nc.core.credentialsIdp.impl.entity.User_;
import nc.core.credentialsIdp.impl.utils.CustomAbstractDao;
import nc.core.credentialsIdp.impl.utils.PageRequestUtils;
import nc.core.credentialsIdp.util.domain.UserFilter;

import org.hibernate.query.criteria.internal.OrderImpl;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;

/**
 * User Dao Implementation
 */
@Repository("UserDao")
public class UserDaoImpl extends CustomAbstractDao<User> implements UserDaoCustom {
    
    @Override
    public Page<User> list(UserFilter filter) {
        CustomQuery<User> query = new CustomQuery<>(User.class);
        if (filter.getUuidList() != null) {
            query.in(User_.uuid, filter.getUuidList());
        }
        if (filter.getUserNameList() != null) {
            query.in(User_.username, filter.getUserNameList());
        }
        // Ordering by uuid makes every page cut from the same ordering on each call.
        query.addOrder(new OrderImpl(query.root.get(User_.uuid)));
        // The page number and page size come from the filter through PageRequestUtils.
        return query.getPageResult(PageRequestUtils.newPageRequest(filter));
    }
    
}
