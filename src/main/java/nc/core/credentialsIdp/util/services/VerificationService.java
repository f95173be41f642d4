/*
 * Checks a username and password pair over POST /verify and answers with a boolean.
 */
package nc.core.credentialsIdp.util.services;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;

import org.springframework.web.bind.annotation.PostMapping;

public interface VerificationService {

    @PostMapping("/verify")
    boolean verify(VerificationDetails verificationDetails);
}
