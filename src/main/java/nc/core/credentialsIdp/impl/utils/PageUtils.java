package nc.core.credentialsIdp.impl.utils;

import java.util.List;
import java.util.function.Function;

import nc.core.systemutil.base.page.PagedListWithDetails;

import org.springframework.data.domain.Page;

public class PageUtils {

    /**
     * Turns a page of entities into a paged list of details, converting its content with the list function.
     */
    public static <E, D> PagedListWithDetails<D> newPagedListWithDetailsFromListFunction(
            Page<E> page, Function<List<E>, List<D>> listFunction
    ) {
        return new PagedListWithDetails<>(
                listFunction.apply(page.getContent()), page.getNumber(), page.getSize(), page.getTotalElements()
        );
    }
}
