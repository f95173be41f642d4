/*
 * REST front for verification: it forwards the body to the implementation VerificationService and
 * returns that service's boolean result.
 */
package nc.core.credentialsIdp.impl.controller;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;
import nc.core.credentialsIdp.util.services.VerificationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class VerificationController implements VerificationService{

    @Autowired
    private nc.core.credentialsIdp.impl.services.VerificationService verificationService;

    /**
     * Sets the delegate directly, without relying on field injection.
     */
    public VerificationController(nc.core.credentialsIdp.impl.services.VerificationService verificationService) {
        this.verificationService = verificationService;
    }

    /**
     * With two constructors and neither marked Autowired, Spring uses this no-arg one and then
     * fills the field through its Autowired annotation.
     */
    protected VerificationController() {
    }

    @Override
    public boolean verify(@RequestBody VerificationDetails verificationDetails) {
        return verificationService.verify(verificationDetails);
    }
}
