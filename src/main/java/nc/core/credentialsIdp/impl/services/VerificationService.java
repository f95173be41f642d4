/*
 * Declares a single check that answers true or false for supplied login details.
 */
package nc.core.credentialsIdp.impl.services;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;

/**
 * Verification service
 */
public interface VerificationService {
    
    boolean verify(VerificationDetails verificationDetails);
    
}
