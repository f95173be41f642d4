/*
 * Small working replacement of the maker's shared module nc.core.util, which cannot be had here.
 */
package nc.core.util.configs;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;

/**
 * Gives the session an inactive interval of sessionLength minutes, then redirects to the page that the sign-in
 * interrupted when its URL starts with an entry of allowedUriList, else to defaultWebUri.
 */
public class SessionTimeoutAuthenticationSuccessHandler implements AuthenticationSuccessHandler {

    private final RequestCache requestCache = new HttpSessionRequestCache();
    private final int sessionLength;
    private final String defaultWebUri;
    private final String[] allowedUriList;

    public SessionTimeoutAuthenticationSuccessHandler(int sessionLength, String defaultWebUri, String[] allowedUriList) {
        this.sessionLength = sessionLength;
        this.defaultWebUri = defaultWebUri;
        this.allowedUriList = allowedUriList;
    }

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
                                        Authentication authentication) throws IOException {
        request.getSession().setMaxInactiveInterval(sessionLength * 60);
        SavedRequest savedRequest = requestCache.getRequest(request, response);
        requestCache.removeRequest(request, response);
        String target = defaultWebUri;
        if (savedRequest != null && Arrays.stream(allowedUriList).anyMatch(savedRequest.getRedirectUrl()::startsWith)) {
            target = savedRequest.getRedirectUrl();
        }
        response.sendRedirect(target);
    }
}
