/*
 * Sets up Spring Security for the identity provider. It defines a BCrypt encoder and a
 * CustomAuthenticationProvider built from the user details service, that encoder and the user
 * service, and registers the injected AuthenticationProvider with the authentication manager.
 * Requests to health, a fixed list of login and identity paths, configured public paths and static
 * assets are let through, and every other request needs a login. Form login at /login passes
 * success to a session-timeout handler and sends failures to /login error codes. Users are loaded
 * by username through userDao.
 */
package nc.core.credentialsIdp.impl.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.core.credentialsIdp.impl.dao.UserDao;
import nc.core.credentialsIdp.impl.exceptions.PasswordExpiredException;
import nc.core.credentialsIdp.impl.services.UserService;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.configs.SessionTimeoutAuthenticationSuccessHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.autoconfigure.security.servlet.EndpointRequest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer;
import org.springframework.security.config.annotation.web.configurers.FormLoginConfigurer;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.authentication.ExceptionMappingAuthenticationFailureHandler;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Security configuration
 *
 * */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig extends WebSecurityConfigurerAdapter {
    
    private static final Logger logger = LoggerFactory.getLogger(SecurityConfig.class);

    @Autowired
    private UserDao userDao;

    @Autowired
    private UserService userService;

    /**
     * Falls back to 10 when session.timeout is absent, and is passed unchanged to the success
     * handler.
     */
    @Value("${session.timeout:10}")
    private int sessionLength;

    /**
     * Has no default, so startup fails if defaultWebUri is not set.
     */
    @Value("${defaultWebUri}")
    private String defaultWebUri;

    /**
     * Spring converts a comma-separated property value into the array elements, which are handed
     * to the success handler.
     */
    @Value("${allowedUriList}")
    private String[] allowedUriList;

    @Value("${publicUriList:[]}")
    private String[] publicUriList;

    @Autowired
    private UserDetailsService userDetailsService;
    
    @Autowired
    private AuthenticationProvider authenticationProvider;

    /**
     * Optional: it stays null when the context has no such bean, and is passed as it is to the
     * form login.
     */
    @Autowired(required = false)
    private AuthenticationDetailsSource authenticationDetailsSource;

    @Bean
    public BCryptPasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public AuthenticationProvider idpAuthenticationProvider() {
        // Inside a Configuration class the passwordEncoder() call goes through the container, so
        // the provider shares the encoder bean and does not get a new one.
        return new CustomAuthenticationProvider(userDetailsService, passwordEncoder(), userService);
    }

    /**
     * Autowired makes Spring call this during injection with the context's builder. The provider
     * registered is the injected field, whichever AuthenticationProvider bean the context
     * supplies.
     */
    @Autowired
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        auth.authenticationProvider(authenticationProvider);
    }

    /**
     * Configuration of shared objects inside HttpSecurity - configure authorizeRequests (endpoints whic can be accessed
     * without authentication); configure formsLogin (successHandler, set hardcoded "/login" UI page).
     *
     * @param http
     * @throws Exception
     */
    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // Keys are class names because the failure handler matches the thrown exception's exact
        // class name. Any other exception, subclasses included, goes to the default URL: a
        // DisabledException ends at /login?error=unknown.
        Map<String, String> exceptionMap = new HashMap<>();
        exceptionMap.put(BadCredentialsException.class.getCanonicalName(), "/login?error=badCredentials");
        exceptionMap.put(LockedException.class.getCanonicalName(), "/login?error=locked");
        exceptionMap.put(PasswordExpiredException.class.getCanonicalName(), "/login?error=expired");
        ExceptionMappingAuthenticationFailureHandler
                exceptionMappingAuthenticationFailureHandler = new ExceptionMappingAuthenticationFailureHandler();
        exceptionMappingAuthenticationFailureHandler.setExceptionMappings(exceptionMap);
        exceptionMappingAuthenticationFailureHandler.setDefaultFailureUrl("/login?error=unknown");

        // Matchers are checked in order and the first match decides, so
        // anyRequest().authenticated() must stay last or the permitAll rules could not apply.
        http.csrf().disable()
                .authorizeRequests().requestMatchers(EndpointRequest.to("health")).permitAll()
                .antMatchers(getUrlsToAllowAccess()).permitAll()
                .antMatchers("/images/**").permitAll()
                .antMatchers("/js/**").permitAll()
                .antMatchers("/css/**").permitAll()
                .anyRequest().authenticated()
                .and().formLogin().loginPage("/login").authenticationDetailsSource(authenticationDetailsSource)
                .successHandler(new SessionTimeoutAuthenticationSuccessHandler(sessionLength, defaultWebUri, allowedUriList))
                .failureHandler(exceptionMappingAuthenticationFailureHandler);
    }

    /**
     * Send a list of publicUriList  and allowed uris
     *
     * @return list of uris to be published
     */
    private String[] getUrlsToAllowAccess() {
        List<String> urlList = new ArrayList<>(Arrays.asList("/login", "/health",
                "/passwordChange",
                "/oauth/token",
                "/parameter",
                "/identity/users",
                "/identity/password/set",
                "/identity/password",
                "/identity/username",
                "/identity/login",
                "/identity/user/{uuid}".replaceAll("\\{.+\\}", "*"),
                "/verify"));
        urlList.addAll(Arrays.asList(publicUriList));
        return urlList.toArray(new String[0]);
    }

    /**
     * @return user details service which loades the user using the userDao from the database
     */
    @Bean
    protected UserDetailsService idpUserDetailsService() {
        return username -> {
            // The entity type is fully qualified because the unqualified User built below is a
            // different class.
            nc.core.credentialsIdp.impl.entity.User user = userDao.findByUsername(username);
            if (user != null) {
                // The entity's UUID is passed as a string and the authority list is empty, so a
                // found user carries no granted authorities.
                return new User(
                        username, user.getPassword(), user.getUuid().toString(), true, true, true, true,
                        AuthorityUtils.createAuthorityList());
            }
            // When no user matches, the warning is logged with the exception and the exception is
            // then thrown. For username x the message reads User with username 'x' not found.
            String errorMessage = String.format("User with username '%s' not found", username);
            UsernameNotFoundException exception = new UsernameNotFoundException(errorMessage);
            logger.warn(MarkerUtils.ncMarker(),errorMessage, exception);
            throw exception;
        };
    }

    /**
     * Overridden with Bean so the adapter's AuthenticationManager can be injected elsewhere, since
     * the adapter does not publish it as a bean by itself.
     */
    @Override
    @Bean
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }
}
