/*
 * Checks a username and password pair against the stored user and answers with a boolean instead
 * of throwing.
 */
package nc.core.credentialsIdp.impl.services.impl;

import nc.core.credentialsIdp.impl.dao.UserDao;
import nc.core.credentialsIdp.impl.entity.User;
import nc.core.credentialsIdp.impl.services.VerificationService;
import nc.core.credentialsIdp.impl.utils.PasswordUtils;
import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Verification service implementation
 */
@Service
@Transactional(rollbackFor = Throwable.class)
public class VerificationServiceImpl implements VerificationService {
    
    @Autowired
    private UserDao userDao;
    
    /**
     * Sets the same field that field injection fills, so the bean has its DAO whichever
     * constructor is used.
     */
    public VerificationServiceImpl(UserDao userDao) {
        this.userDao = userDao;
    }
    
    protected VerificationServiceImpl() {
    
    }
    
    @Override
    public boolean verify(VerificationDetails verificationDetails) {
        // An unknown username returns false, the same answer as a wrong password, so the result
        // does not distinguish the two.
        User user = userDao.findByUsername(verificationDetails.getUsername());
        if (user != null) {
            return PasswordUtils.equals(user.getPassword(), verificationDetails.getPassword());
        } else {
            return false;
        }
    }
    
}
