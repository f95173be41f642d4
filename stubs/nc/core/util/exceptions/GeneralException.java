/*
 * Small working replacement of the maker's shared module nc.core.util, which cannot be had here.
 */
package nc.core.util.exceptions;

import nc.core.util.enums.MessageCodes;

public class GeneralException extends RuntimeException {

    private final MessageCodes msgCode;

    public GeneralException(MessageCodes msgCode, String message) {
        super(message);
        this.msgCode = msgCode;
    }

    public MessageCodes getMsgCode() {
        return msgCode;
    }
}
