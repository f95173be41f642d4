/*
 * Serves the sign-in page as a plain HTML string. An optional error line sits above a form that
 * posts username and password fields back to /login.
 */
package nc.core.credentialsIdp.impl.controller;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.HtmlUtils;

/**
 * The login page that SecurityConfig names; the form posts to the login processing of Spring Security.
 */
@RestController
public class LoginController {

    @GetMapping(value = "/login", produces = MediaType.TEXT_HTML_VALUE)
    public String login(@RequestParam(value = "error", required = false) String error) {
        // A missing error parameter yields no paragraph. A given one is HTML-escaped, so a value
        // such as <b> shows as text and cannot add markup.
        String errorLine = error == null ? "" : "<p class=\"error\">" + HtmlUtils.htmlEscape(error) + "</p>\n";
        return "<!DOCTYPE html>\n<html>\n<head><title>Login</title></head>\n<body>\n" + errorLine
                + "<form method=\"post\" action=\"/login\">\n"
                + "<label>Username <input type=\"text\" name=\"username\"></label>\n"
                + "<label>Password <input type=\"password\" name=\"password\"></label>\n"
                + "<button type=\"submit\">Sign in</button>\n"
                + "</form>\n</body>\n</html>\n";
    }
}
