/*
 * Small working replacement of the maker's shared module nc.core.systemutil, which cannot be had here.
 */
package nc.core.systemutil.base.response;

public class ResponseMessage {

    public enum Type {
        success,
        error
    }

    private final Type type;
    private final String message;
    private final String title;
    private final String details;
    private final Object data;

    public ResponseMessage(Type type, String message, String title, String details, Object data) {
        this.type = type;
        this.message = message;
        this.title = title;
        this.details = details;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public Object getData() {
        return data;
    }
}
