/*
 * Exposes POST /passwordChange, which forwards the body to the user service and answers with a
 * ResponseMessage instead of letting an Exception propagate.
 */
package nc.core.credentialsIdp.impl.controller;

import nc.core.credentialsIdp.impl.services.UserService;
import nc.core.credentialsIdp.util.domain.passwordChange.IDPPasswordChange;
import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.exceptions.GeneralException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class IDPController {

    private static final Logger LOGGER = LoggerFactory.getLogger(IDPController.class);

    @Autowired
    private UserService userService;

    @RequestMapping(value = "/passwordChange", method = RequestMethod.POST)
    public ResponseEntity passwordChange(@RequestBody IDPPasswordChange passwordChange) {
        // Built as success up front and replaced in the catch, so success is returned only when
        // changeUserPassword completes.
        ResponseEntity response = new ResponseEntity(new ResponseMessage(ResponseMessage.Type.success, null, null, null, null), HttpStatus.OK);
        try {
            userService.changeUserPassword(passwordChange);
        } catch (Exception e) {
            // The username is logged with the stack trace before the response is rebuilt.
            LOGGER.error(MarkerUtils.ncMarker(),
                    String.format("Failed to change password for user '%s'", passwordChange.getUsername()), e);
            // A GeneralException contributes the name of its message code, and any other exception
            // gives unknown; either way the status is 500. A NullPointerException, for example,
            // yields the error message unknown with 500.
            String message = e instanceof GeneralException ? ((GeneralException) e).getMsgCode().name() : "unknown";
            response = new ResponseEntity(new ResponseMessage(ResponseMessage.Type.error,
                    message, null, null, null), HttpStatus.INTERNAL_SERVER_ERROR);
        }
        return response;
    }

}
