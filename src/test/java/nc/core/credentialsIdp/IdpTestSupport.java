/*
 * Base of the integration tests. It starts the full application on an in-memory H2 database and
 * wraps MockMvc with helpers for the JSON API, form sign-in and verification. Subclasses with this
 * same configuration share one application context and database, so usernames must differ between
 * tests.
 */
package nc.core.credentialsIdp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Starts the application on an in-memory database; the tests call it through its HTTP paths.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:idp")
@AutoConfigureMockMvc
abstract class IdpTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    protected ResultActions postJson(String path, String json) throws Exception {
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    protected ResultActions putJson(String path, String json) throws Exception {
        return mockMvc.perform(put(path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Registers a login and returns its uuid.
     */
    protected String register(String username, String password) throws Exception {
        // The JSON is built by concatenation, so username and password must not contain quotes or
        // backslashes.
        String body = postJson("/identity/login", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The endpoint answers with a JSON string, so stripping the quotes leaves the bare uuid.
        return body.replace("\"", "");
    }

    protected ResultActions signIn(String username, String password) throws Exception {
        // Sends form parameters, not JSON, as the login form does.
        return mockMvc.perform(post("/login").param("username", username).param("password", password));
    }

    protected ResultActions verify(String username, String password) throws Exception {
        return postJson("/verify", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
    }

    protected ResultActions listByUuid(String uuid) throws Exception {
        // Lists the users whose uuid is in a one-element filter.
        return postJson("/identity/users", "{\"uuidList\":[\"" + uuid + "\"]}");
    }
}
