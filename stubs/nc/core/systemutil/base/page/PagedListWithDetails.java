/*
 * Small working replacement of the maker's shared module nc.core.systemutil, which cannot be had here.
 */
package nc.core.systemutil.base.page;

import java.util.List;

/**
 * One page of a list, with the page's number and size and the total count of elements.
 */
public class PagedListWithDetails<T> {

    private final List<T> list;
    private final int page;
    private final int size;
    private final long total;

    public PagedListWithDetails(List<T> list, int page, int size, long total) {
        this.list = list;
        this.page = page;
        this.size = size;
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public long getTotal() {
        return total;
    }
}
