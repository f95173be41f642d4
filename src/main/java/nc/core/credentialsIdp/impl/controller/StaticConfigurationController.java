/*
 * Lets a caller set one entry in StaticParameters through a REST controller; key and value arrive
 * as request parameters, both required by RequestParam's default.
 */
package nc.core.credentialsIdp.impl.controller;

import nc.core.systemutil.configs.StaticParameters;
import nc.core.util.interfaces.services.base.StaticConfigurationService;

import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class StaticConfigurationController implements StaticConfigurationService {

    @Override
    public void setStaticParameter(@RequestParam(value = "key") String key, @RequestParam(value = "value") String value) {
        StaticParameters.setParameter(key, value);
    }
}
