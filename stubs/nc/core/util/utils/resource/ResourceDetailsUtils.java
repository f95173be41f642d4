/*
 * Small working replacement of the maker's shared module nc.core.util, which cannot be had here.
 */
package nc.core.util.utils.resource;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ResourceDetailsUtils {

    public static <E, D> List<D> newDetailsList(List<E> entityList, Function<E, D> toDetails) {
        return entityList.stream().map(toDetails).collect(Collectors.toList());
    }
}
