/*
 * Small working replacement of the maker's shared module nc.core.util, which cannot be had here.
 */
package nc.core.util.interfaces.services.base;

import org.springframework.web.bind.annotation.PostMapping;

public interface StaticConfigurationService {

    @PostMapping("/parameter")
    void setStaticParameter(String key, String value);
}
