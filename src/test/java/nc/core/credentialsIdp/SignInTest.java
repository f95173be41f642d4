/*
 * Exercises sign-in through the HTTP layer: the health endpoint, the login page, and a successful
 * sign-in with its session timeout. It also covers lockout after wrong tries and password expiry
 * driven by the PASSWORD_DAYS_VALID parameter.
 */
package nc.core.credentialsIdp;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class SignInTest extends IdpTestSupport {

    @Test
    void healthIsUp() throws Exception {
        mockMvc.perform(get("/health")).andExpect(status().isOk()).andExpect(jsonPath("$.status").value("UP"));
    }

    @Test
    void loginPageShowsFormAndError() throws Exception {
        mockMvc.perform(get("/login").param("error", "locked"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("action=\"/login\"")))
                .andExpect(content().string(containsString("name=\"username\"")))
                .andExpect(content().string(containsString("name=\"password\"")))
                .andExpect(content().string(containsString("locked")));
    }

    @Test
    void signInLeadsToUser() throws Exception {
        String uuid = register("signin", "secret");
        // Before signing in, /user redirects to the login page.
        mockMvc.perform(get("/user")).andExpect(redirectedUrl("http://localhost/login"));

        // A successful sign-in redirects to /user, and the session it created is reused for the
        // next request.
        MockHttpSession session = (MockHttpSession) signIn("signin", "secret")
                .andExpect(redirectedUrl("/user")).andReturn().getRequest().getSession();
        // The session may stay idle for 600 seconds, which is ten minutes.
        assertEquals(10 * 60, session.getMaxInactiveInterval());
        mockMvc.perform(get("/user").session(session))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.principal.uuid").value(uuid));
    }

    @Test
    void wrongTriesLockTheUser() throws Exception {
        String uuid = register("lockout", "secret");
        signIn("nobody", "secret").andExpect(redirectedUrl("/login?error=badCredentials"));
        signIn("lockout", "wrong").andExpect(redirectedUrl("/login?error=badCredentials"));
        // One wrong password leaves the stored count at "1". The attempt with the unknown name
        // counts against no user.
        listByUuid(uuid).andExpect(jsonPath(
                "$.list[0].userAttributeList[?(@.type=='USER_PASSWORD_WRONG_TRY_COUNT')].value", hasItem("1")));
        // Four more wrong tries bring the count to 5, each still answered as bad credentials.
        for (int i = 0; i < 4; i++) {
            signIn("lockout", "wrong").andExpect(redirectedUrl("/login?error=badCredentials"));
        }
        // the sixth attempt finds five wrong tries and sets the block; the one after it is refused
        signIn("lockout", "wrong").andExpect(redirectedUrl("/login?error=badCredentials"));
        // Once blocked, even the right password is refused with the locked error.
        signIn("lockout", "secret").andExpect(redirectedUrl("/login?error=locked"));

        // a count already past the limit blocks too
        String pastLimit = register("pastLimit", "secret");
        // Saving a count of 6 puts the user past the limit without five real tries.
        putJson("/identity/users", "[{\"uuid\":\"" + pastLimit
                + "\",\"username\":\"pastLimit\",\"userAttributeList\":[{\"type\":\"USER_PASSWORD_WRONG_TRY_COUNT\",\"value\":\"6\"}]}]");
        // A wrong try on a count past the limit still answers bad credentials, and the right
        // password after it is refused as locked.
        signIn("pastLimit", "wrong").andExpect(redirectedUrl("/login?error=badCredentials"));
        signIn("pastLimit", "secret").andExpect(redirectedUrl("/login?error=locked"));
    }

    @Test
    void passwordExpiresAfterDaysValid() throws Exception {
        register("expiry", "secret");
        // With zero valid days, the password set at registration is already expired.
        mockMvc.perform(post("/parameter").param("key", "PASSWORD_DAYS_VALID").param("value", "0"))
                .andExpect(status().isOk());
        try {
            signIn("expiry", "secret").andExpect(redirectedUrl("/login?error=expired"));
        } finally {
            // Runs even when the expectation fails, putting back 30 days so tests sharing the
            // application are not left with expired passwords.
            mockMvc.perform(post("/parameter").param("key", "PASSWORD_DAYS_VALID").param("value", "30"));
        }
        // With 30 days restored, the same password signs in again.
        signIn("expiry", "secret").andExpect(redirectedUrl("/user"));
    }
}
