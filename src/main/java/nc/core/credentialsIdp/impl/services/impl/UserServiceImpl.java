/*
 * Manages local identity-provider users and the login state kept as string attributes on each
 * user: a wrong-try count, a blocked-until instant and a password change date (both in epoch
 * milliseconds), and a list of earlier passwords. Registration seeds all four, and each password
 * change rotates the history and restarts the expiry window. At login, checkIfAllowedToLogin
 * rejects blocked or expired users and turns a count of five or more into a fifteen-minute block;
 * increaseWrongLoginTryCount and resetWrongLoginTryCount only move the counter. Every public
 * method runs in a transaction that rolls back on any Throwable, so a thrown exception discards
 * that call's writes.
 */
package nc.core.credentialsIdp.impl.services.impl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import nc.core.credentialsIdp.impl.dao.UserDao;
import nc.core.credentialsIdp.impl.entity.User;
import nc.core.credentialsIdp.impl.exceptions.PasswordExpiredException;
import nc.core.credentialsIdp.impl.services.UserService;
import nc.core.credentialsIdp.impl.utils.PageUtils;
import nc.core.credentialsIdp.impl.utils.PasswordUtils;
import nc.core.credentialsIdp.impl.utils.UserAttributesUtils;
import nc.core.credentialsIdp.impl.utils.UserUtils;
import nc.core.credentialsIdp.impl.utils.exception.UserServiceExceptionUtils;
import nc.core.credentialsIdp.util.domain.UserAttributeDetails;
import nc.core.credentialsIdp.util.domain.UserDetails;
import nc.core.credentialsIdp.util.domain.UserFilter;
import nc.core.credentialsIdp.util.domain.login.LoginRegistration;
import nc.core.credentialsIdp.util.domain.passwordChange.IDPPasswordChange;
import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.domain.usernameChange.UsernameChange;
import nc.core.systemSettings.util.utils.enums.SystemSettingsEnum;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.systemutil.configs.StaticParameters;
import nc.core.systemutil.utils.DateUtils;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.systemutil.utils.TimeUtils;
import nc.core.user.util.enums.UserAttributeTypeEnum;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.exceptions.GeneralException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * User service implementation
 */
@Service
@Transactional(rollbackFor = Throwable.class)
public class UserServiceImpl implements UserService {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(UserServiceImpl.class);
    /**
     * Validity period in days used when the PASSWORD_DAYS_VALID setting is absent or cannot be
     * read as a number.
     */
    private static final int DEFAULT_PASSWORD_DAYS_VALID = 30;
    /**
     * A block is set only when the count reaches or passes this value, and only during
     * checkIfAllowedToLogin.
     */
    private static final int PASSWORD_MAX_WRONG_TRY = 5;
    /**
     * Maximum length of the earlier-password history; addOldPasswordsToList drops the oldest entry
     * when an append goes past it.
     */
    private static final int MAX_SAVED_OLD_PASSWORDS = 3;
    
    /**
     * Length of the login block; getUserBlockTimestamp turns it into 15 * 60 * 1000 = 900000
     * milliseconds.
     */
    private static final long LOGIN_BLOCK_TIME_MINUTES = 15;
    
    /**
     * Filled by field injection; after the no-argument constructor runs it stays null until Spring
     * sets it.
     */
    @Autowired
    private UserDao userDao;
    
    public UserServiceImpl() {
        
    }
    
    /**
     * The raw password is encoded before it is stored. The default attributes are set before the
     * first save because the login checks parse the count and blocked-until values with
     * Integer.parseInt and Long.valueOf, which throw on a missing value.
     */
    @Override
    public UUID registerNewUser(LoginRegistration loginRegistration) {
        User user = new User(loginRegistration.getUsername(), PasswordUtils.encodePassword(loginRegistration.getPassword()));
        setDefaultAttributeValues(user);
        user = userDao.save(user);
        return user.getUuid();
    }
    
    @Override
    public void changeUserUsername(UsernameChange usernameChange) {
        // Optional.get throws NoSuchElementException for an unknown uuid, whereas the
        // password-change methods report LOCALIDP_UserNotFound.
        User user = userDao.findById(usernameChange.getUuidInIdp()).get();
        user.setUsername(usernameChange.getNewUsername());
        userDao.save(user);
    }
    
    @Override
    public void changeUserPassword(IDPPasswordChange idpPasswordChange) {
        
        // Resolves the username to the stored uuid and delegates to the uuid overload, so both
        // entry points share the old-password check and the history rotation.
        User user = userDao.findByUsername(idpPasswordChange.getUsername());
        throwIfNotFound(user, idpPasswordChange.getUsername());
        PasswordChange passwordChange = new PasswordChange(user.getUuid(), idpPasswordChange.getOldPassword(), idpPasswordChange.getNewPassword());
        changeUserPassword(passwordChange);
        
        
    }
    
    @Override
    public void changeUserPassword(PasswordChange passwordChange) {
        
        User user = userDao.findById(passwordChange.getUuidInIdp()).orElse(null);
        throwIfNotFound(user, passwordChange.getUuidInIdp());
        
        // The stored password is compared with the supplied old one before anything changes; a
        // mismatch throws LOCALIDP_OldPassDoesNotMatch and leaves the user as it was.
        if (PasswordUtils.equals(user.getPassword(), passwordChange.getOldPassword())) {
            UserServiceExceptionUtils.throwIfNewPasswordMatchesCurrent(passwordChange);
            // The new-password rule runs before any change. The current stored password goes into
            // the history before it is overwritten, so the history holds the value being replaced.
            addOldPasswordsToList(user, user.getPassword());
            user.setPassword(PasswordUtils.encodePassword(passwordChange.getNewPassword()));
            // Resetting the change date restarts the window that throwIfPasswordExpired measures
            // from.
            updatePasswordChangeDate(user);
            userDao.save(user);
        } else {
            throw new GeneralException(MessageCodes.LOCALIDP_OldPassDoesNotMatch, "Old password is not correct");
        }
        
    }
    
    /**
     * The identifier is either a username or a uuid and is used only in the message.
     */
    private void throwIfNotFound(User user, Object identifier) {
        if (user == null) {
            throw new GeneralException(MessageCodes.LOCALIDP_UserNotFound, String.format("User with identifier %s not found", identifier));
        }
    }
    
    @Override
    public void checkIfAllowedToLogin(String username) throws AuthenticationException {
        // An unknown username raises BadCredentialsException, an AuthenticationException, so login
        // callers handle it like the other refusals.
        User user = getByUsername(username);
        if (user == null) {
            throw new BadCredentialsException(String.format("User with username %s not found", username));
        }
        
        // Order matters here. The block check reads the stored blocked-until value before
        // blockUserIfMaxLoginCountReached may write a new one, so a block set during this call is
        // enforced from the next call. Example: with a count of 5 and a blocked-until of 0, both
        // checks pass, the count becomes 0 and blocked-until becomes now + 900000.
        throwIfBlocked(user);
        
        throwIfPasswordExpired(user);
        
        blockUserIfMaxLoginCountReached(user);
    }

    // If user has reached max limit of login attempts, set block timestamp
    private void blockUserIfMaxLoginCountReached(User user) {
        // Integer.parseInt throws NumberFormatException when the attribute is missing or not
        // numeric; users created by registerNewUser start at "0".
        String passwordWrongTryCount = user.getAttribute(UserAttributeTypeEnum.USER_PASSWORD_WRONG_TRY_COUNT);
        if (Integer.parseInt(passwordWrongTryCount) >= PASSWORD_MAX_WRONG_TRY) {
            // The counter is zeroed together with setting the block, so once the 15 minutes pass
            // the user again has five tries.
            user.setAttribute(UserAttributeTypeEnum.USER_PASSWORD_WRONG_TRY_COUNT, "0");
            user.setAttribute(UserAttributeTypeEnum.USER_BLOCKED_UNTIL_TIMESTAMP, getUserBlockTimestamp());
            userDao.save(user);
        }
    }
    
    @Override
    public void increaseWrongLoginTryCount(String username) {
        // Unknown usernames are ignored. This only increments (for example "4" becomes "5") and
        // leaves blocking to checkIfAllowedToLogin.
        User user = getByUsername(username);
        if (user != null) {
            String passwordWrongTryCount = user.getAttribute(UserAttributeTypeEnum.USER_PASSWORD_WRONG_TRY_COUNT);
            Integer currentWrongTryCount = Integer.valueOf(passwordWrongTryCount);
            user.setAttribute(UserAttributeTypeEnum.USER_PASSWORD_WRONG_TRY_COUNT, Integer.toString(currentWrongTryCount + 1));
            userDao.save(user);
        }
    }

    @Override
    public void resetWrongLoginTryCount(String username) {
        // Clears both the counter and any active block, then saves the user.
        User user = getByUsername(username);
        resetWrongLoginTryCount(user);
        userDao.save(user);
    }
    
    /**
     * Shared by the public reset and by merge. It changes only the entity, so the caller must save
     * it.
     */
    private void resetWrongLoginTryCount(User user) {
        user.setAttribute(UserAttributeTypeEnum.USER_PASSWORD_WRONG_TRY_COUNT, "0");
        user.setAttribute(UserAttributeTypeEnum.USER_BLOCKED_UNTIL_TIMESTAMP, "0");
    }

    @Override
    public void delete(UUID userUuid) {
        userDao.deleteById(userUuid);
    }
    
    @Override
    public void setUserPassword(PasswordChange passwordChange) {
        // Sets a password without checking the old one, but still records the replaced password in
        // the history and restarts the expiry window. Optional.get throws NoSuchElementException
        // for an unknown uuid.
        User user = userDao.findById(passwordChange.getUuidInIdp()).get();
        
        addOldPasswordsToList(user, user.getPassword());
        user.setPassword(PasswordUtils.encodePassword(passwordChange.getNewPassword()));
        updatePasswordChangeDate(user);
        
        userDao.save(user);
    }
    
    @Override
    public PagedListWithDetails<UserDetails> list(UserFilter filter) {
        
        Page<User> page = userDao.list(filter);
        // PageUtils maps the DAO's page of entities into details with UserUtils.toDetailsList.
        return PageUtils.newPagedListWithDetailsFromListFunction(page, UserUtils::toDetailsList);
        
    }
    
    @Override
    public List<UserDetails> save(List<UserDetails> detailsList) {
    
        List<User> entityList = detailsList.stream().map(details -> {
        
            UUID uuid = details.getUuid();
            User entity = null;
            // Only details carrying a uuid are merged into a stored user; the others are skipped.
            if (uuid != null) {
                // Optional.get throws NoSuchElementException for a uuid with no stored user, and
                // the transaction then rolls back the whole batch.
                entity = userDao.findById(uuid).get();
                entity = merge(entity, details);
            }
            return entity;
        
        }).filter(Objects::nonNull).collect(Collectors.toList());
        
        // The result holds details only for the merged users, so it can be shorter than the input.
        entityList = userDao.saveAll(entityList);
        return UserUtils.toDetailsList(entityList);
    }
    
    
    /**
     * Example with the limit of 3: history [a, b, c] plus d gives [a, b, c, d]; that is more than
     * 3, so index 0 is removed, leaving [b, c, d]. One removal per call keeps a list that started
     * within the limit at no more than 3 entries.
     */
    private void addOldPasswordsToList(User user, String password) {
        String oldPasswordList = user.getAttribute(UserAttributeTypeEnum.USER_OLD_PASSWORD_LIST);
        List<String> passwords = UserAttributesUtils.getUserPasswordListFromString(oldPasswordList);
        passwords.add(password);
        if (passwords.size() > MAX_SAVED_OLD_PASSWORDS) {
            passwords.remove(0);
        }
        
        String value = UserAttributesUtils.getUserPasswordStringFromList(passwords);
        user.setAttribute(UserAttributeTypeEnum.USER_OLD_PASSWORD_LIST, value);
    }
    
    /**
     * Seeds each attribute the login checks parse: an empty history, a zero count, the current
     * time as the change date, and a blocked-until of 0, which is the epoch instant.
     */
    private void setDefaultAttributeValues(User user) {
        user.setAttribute(UserAttributeTypeEnum.USER_OLD_PASSWORD_LIST, "");
        user.setAttribute(UserAttributeTypeEnum.USER_PASSWORD_WRONG_TRY_COUNT, "0");
        user.setAttribute(UserAttributeTypeEnum.USER_PASSWORD_CHANGE_DATE, String.valueOf(DateUtils.nowTimeStamp().getTime()));
        user.setAttribute(UserAttributeTypeEnum.USER_BLOCKED_UNTIL_TIMESTAMP, "0");
    }
    
    private User getByUsername(String username) {
        return userDao.findByUsername(username);
    }

    private void updatePasswordChangeDate(User user) {
        user.setAttribute(UserAttributeTypeEnum.USER_PASSWORD_CHANGE_DATE, String.valueOf(DateUtils.nowTimeStamp().getTime()));
    }
    
    /**
     * Returns now plus 900000 milliseconds as an epoch-millisecond string, the format that
     * throwIfBlocked parses.
     */
    private String getUserBlockTimestamp() {
        return Long.toString(TimeUtils.getTimestampAfterNow(LOGIN_BLOCK_TIME_MINUTES * 60 * 1000).getTime());
    }

    private void throwIfBlocked(User user) {
        String blockedUntilAttributeValue = user.getAttribute(UserAttributeTypeEnum.USER_BLOCKED_UNTIL_TIMESTAMP);
        // Long.valueOf throws NumberFormatException if the attribute is absent; the default "0"
        // maps to the epoch instant.
        Timestamp blockedUntil = new Timestamp(Long.valueOf(blockedUntilAttributeValue));
        Timestamp now = DateUtils.nowTimeStamp();
        if (DateUtils.isDateInSequence(now, blockedUntil)) {
            throw new LockedException(String.format("User with username %s is blocked", user.getUsername()));
        }
    }
    
    private void throwIfPasswordExpired(User user) throws PasswordExpiredException {
        String lastPassChangeAttributeValue = user.getAttribute(UserAttributeTypeEnum.USER_PASSWORD_CHANGE_DATE);
        // A user with no change date is never treated as expired.
        if (lastPassChangeAttributeValue != null) {
            
            int days = getPasswordDaysValid();
            Timestamp lastPassChange = new Timestamp(Long.valueOf(lastPassChangeAttributeValue));
            // Example: a password changed at time T with 30 valid days expires once now is
            // strictly after T plus 30 days.
            Date expireDate = DateUtils.addDays(lastPassChange, days);
            
            Timestamp nowTime = DateUtils.nowTimeStamp();
            if (nowTime.after(expireDate)) {
                throw new PasswordExpiredException(String.format("Password for user '%s' is expired", user.getUuid()));
            }
        }
    }
    
    private Integer getPasswordDaysValid() {
        int validDays = DEFAULT_PASSWORD_DAYS_VALID;
        try {
            // A null setting keeps the default. If the lookup throws NumberFormatException, the
            // error is logged and the default is also kept.
            Integer validDaysValue = StaticParameters.getAsInt(SystemSettingsEnum.PASSWORD_DAYS_VALID.toString());
            if (validDaysValue != null) {
                validDays = validDaysValue;
            }
        } catch (NumberFormatException e) {
            LOGGER.error(MarkerUtils.ncMarker(), "Failed to get PASSWORD_DAYS_VALID setting from StaticParameters component. Using default value.", e);
        }
        return validDays;
    }
    
    // Applies the given details onto the stored entity; an active status also clears the login block
    private User merge(User savedEntity, UserDetails newDetails) {
        List<UserAttributeDetails> userAttributeList = newDetails.getUserAttributeList();
        if (userAttributeList != null) {
            // Each supplied attribute is written onto the entity by its type through setAttribute.
            userAttributeList.forEach(userAttributeDetails ->
                savedEntity.setAttribute(userAttributeDetails.getType(), userAttributeDetails.getValue())
            );
        }
        
        savedEntity.setUsername(newDetails.getUsername());
        
        // The reset runs after the supplied attributes are applied, so an ACTIVE status overrides
        // any count or block sent in the details.
        if (newDetails.getResourceStatusEnum() == ResourceStatusEnum.ACTIVE) {
            resetWrongLoginTryCount(savedEntity);
        }
        
        return savedEntity;
        
    }
}
