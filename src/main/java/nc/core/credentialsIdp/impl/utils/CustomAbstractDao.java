package nc.core.credentialsIdp.impl.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * Base of the custom DAO implementations: criteria queries over the entity manager
 *
 * @param <T> entity type
 */
public abstract class CustomAbstractDao<T> {

    @PersistenceContext
    protected EntityManager entityManager;

    /**
     * A criteria query over one entity class: "in" restrictions and an order, read one page at a time.
     */
    public class CustomQuery<E> {

        private final Class<E> entityClass;
        private final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        private final CriteriaQuery<E> criteria;
        public final Root<E> root;
        private final Map<SingularAttribute<? super E, ?>, Collection<?>> inRestrictions = new LinkedHashMap<>();
        private final List<Order> orderList = new ArrayList<>();

        public CustomQuery(Class<E> entityClass) {
            this.entityClass = entityClass;
            this.criteria = builder.createQuery(entityClass);
            this.root = criteria.from(entityClass);
        }

        /**
         * Keeps only the entities whose attribute has one of the values.
         */
        public <V> void in(SingularAttribute<? super E, V> attribute, Collection<V> values) {
            inRestrictions.put(attribute, values);
        }

        public void addOrder(Order order) {
            orderList.add(order);
        }

        /**
         * @return the page of entities that the pageable asks for, with the count of all that match
         */
        public Page<E> getPageResult(Pageable pageable) {
            criteria.select(root).where(restrictions(root)).orderBy(orderList);
            List<E> content = entityManager.createQuery(criteria)
                    .setFirstResult((int) pageable.getOffset())
                    .setMaxResults(pageable.getPageSize())
                    .getResultList();
            CriteriaQuery<Long> countCriteria = builder.createQuery(Long.class);
            Root<E> countRoot = countCriteria.from(entityClass);
            countCriteria.select(builder.count(countRoot)).where(restrictions(countRoot));
            return new PageImpl<>(content, pageable, entityManager.createQuery(countCriteria).getSingleResult());
        }

        private Predicate[] restrictions(Root<E> from) {
            return inRestrictions.entrySet().stream()
                    .map(restriction -> from.get(restriction.getKey()).in(restriction.getValue()))
                    .toArray(Predicate[]::new);
        }
    }
}
