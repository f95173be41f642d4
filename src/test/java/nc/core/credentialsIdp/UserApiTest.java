/*
 * Exercises the user API over HTTP: verification, password changes by uuid and by username, the
 * password history kept by set, renaming and deleting. It also covers filtered and paged listing,
 * and saving details with a status that clears the block. Each test registers users under its own
 * names because the database is shared.
 */
package nc.core.credentialsIdp;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.util.NestedServletException;

class UserApiTest extends IdpTestSupport {

    /**
     * JSON path to the wrong-try count value of the first user in a saved list. It yields a list,
     * hence the hasItem checks.
     */
    private static final String COUNT_PATH = "$[0].userAttributeList[?(@.type=='USER_PASSWORD_WRONG_TRY_COUNT')].value";

    @Test
    void registeredLoginVerifies() throws Exception {
        register("verified", "secret");
        verify("verified", "secret").andExpect(content().string("true"));
        verify("verified", "wrong").andExpect(content().string("false"));
        // An unknown username answers false rather than an error.
        verify("unknown", "secret").andExpect(content().string("false"));
    }

    @Test
    void changePasswordByUuid() throws Exception {
        String uuid = register("byUuid", "first");
        String change = "{\"uuidInIdp\":\"" + uuid + "\",\"oldPassword\":\"%s\",\"newPassword\":\"%s\"}";
        // Failures on this path are not turned into a response, so MockMvc rethrows them wrapped
        // in NestedServletException. A wrong old password and an unchanged password both fail this
        // way.
        assertThrows(NestedServletException.class, () -> postJson("/identity/password", String.format(change, "wrong", "second")));
        assertThrows(NestedServletException.class, () -> postJson("/identity/password", String.format(change, "first", "first")));
        // Neither failed call changed the password.
        verify("byUuid", "first").andExpect(content().string("true"));

        postJson("/identity/password", String.format(change, "first", "second")).andExpect(status().isOk());
        verify("byUuid", "second").andExpect(content().string("true"));
    }

    @Test
    void changePasswordByUsername() throws Exception {
        register("byName", "first");
        String change = "{\"username\":\"%s\",\"oldPassword\":\"%s\",\"newPassword\":\"%s\"}";
        // This path instead answers 500 with a JSON body whose type is error and whose message is
        // a key naming the cause.
        postJson("/passwordChange", String.format(change, "byName", "wrong", "second"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.type").value("error"))
                .andExpect(jsonPath("$.message").value("LOCALIDP_OldPassDoesNotMatch"));
        postJson("/passwordChange", String.format(change, "byName", "first", "first"))
                .andExpect(jsonPath("$.message").value("LOCALIDP_NewPassMatchesCurrent"));
        postJson("/passwordChange", String.format(change, "nobody", "first", "second"))
                .andExpect(jsonPath("$.message").value("LOCALIDP_UserNotFound"));
        // The rejected calls left the first password in place.
        verify("byName", "first").andExpect(content().string("true"));

        postJson("/passwordChange", String.format(change, "byName", "first", "second"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.type").value("success"));
        verify("byName", "second").andExpect(content().string("true"));
    }

    @Test
    void setPasswordKeepsLastThreeInHistory() throws Exception {
        String uuid = register("history", "p0");
        for (String password : List.of("p1", "p2", "p3", "p4")) {
            // Sets the password without an old one, four times: p1, p2, p3, p4.
            postJson("/identity/password/set", "{\"uuidInIdp\":\"" + uuid + "\",\"newPassword\":\"" + password + "\"}")
                    .andExpect(status().isOk());
        }
        verify("history", "p4").andExpect(content().string("true"));

        String body = listByUuid(uuid).andReturn().getResponse().getContentAsString();
        List<String> values = JsonPath.read(body,
                "$.list[0].userAttributeList[?(@.type=='USER_OLD_PASSWORD_LIST')].value");
        // Hashes are joined with semicolons. After four sets starting from p0, the history holds
        // p1, p2 and p3 in that order: the oldest, p0, has been dropped, and the current p4 is not
        // included.
        String[] history = values.get(0).split(";");
        assertEquals(3, history.length);
        // BCrypt hashes are salted, so each entry is checked with matches rather than compared as
        // text.
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        for (int i = 0; i < 3; i++) {
            assertTrue(encoder.matches("p" + (i + 1), history[i]));
        }
    }

    @Test
    void changeUsername() throws Exception {
        String uuid = register("oldName", "secret");
        postJson("/identity/username", "{\"uuidInIdp\":\"" + uuid + "\",\"newUsername\":\"newName\"}")
                .andExpect(status().isOk());
        verify("newName", "secret").andExpect(content().string("true"));
        // The old name no longer verifies, so the rename replaced it rather than adding a second
        // login.
        verify("oldName", "secret").andExpect(content().string("false"));
    }

    @Test
    void deleteUser() throws Exception {
        String uuid = register("deleted", "secret");
        mockMvc.perform(delete("/identity/user/" + uuid)).andExpect(status().isOk());
        // total counts all matches, so 0 shows the user is gone.
        listByUuid(uuid).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void listFiltersPagesAndOrdersByUuid() throws Exception {
        // UUIDs sorted as strings give the order the list is expected to return.
        List<String> uuids = Stream.of(register("listA", "a"), register("listB", "b"), register("listC", "c"))
                .sorted().collect(Collectors.toList());
        String uuidList = "\"uuidList\":[\"" + String.join("\",\"", uuids) + "\"]";

        // Page 1 of size 1 holds only the middle uuid, while total still counts all 3 matches.
        // Passwords are not returned.
        postJson("/identity/users", "{" + uuidList + ",\"page\":1,\"size\":1}")
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.list[*].uuid", contains(uuids.get(1))))
                .andExpect(jsonPath("$.list[0].password", nullValue()));
        // The uuid and username filters apply together, so only listA passes both, and the unknown
        // name "other" adds nothing.
        postJson("/identity/users", "{" + uuidList + ",\"userNameList\":[\"listA\",\"other\"]}")
                .andExpect(jsonPath("$.list[*].username", contains("listA")));
        String all = postJson("/identity/users", "{\"size\":1000}").andReturn().getResponse().getContentAsString();
        List<String> allUuids = JsonPath.read(all, "$.list[*].uuid");
        // Other tests' users share the database, so the check is containment, not equality.
        assertTrue(allUuids.containsAll(uuids));
    }

    @Test
    void saveReplacesDetailsAndActiveClearsTheBlock() throws Exception {
        String uuid = register("saved", "secret");
        String details = "[{\"uuid\":\"" + uuid + "\",\"username\":\"renamed\",%s\"userAttributeList\":"
                + "[{\"type\":\"USER_PASSWORD_WRONG_TRY_COUNT\",\"value\":\"4\"}]}%s]";
        // The second entry has no uuid and is left out of the answer. The first is renamed and its
        // count saved as given.
        putJson("/identity/users", String.format(details, "", ",{\"username\":\"noUuid\"}"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].username").value("renamed"))
                .andExpect(jsonPath(COUNT_PATH, hasItem("4")));
        // Sending ACTIVE sets the wrong-try count and the block timestamp to "0" instead of
        // keeping the sent count of 4.
        putJson("/identity/users", String.format(details, "\"resourceStatusEnum\":\"ACTIVE\",", ""))
                .andExpect(jsonPath(COUNT_PATH, hasItem("0")))
                .andExpect(jsonPath("$[0].userAttributeList[?(@.type=='USER_BLOCKED_UNTIL_TIMESTAMP')].value", hasItem("0")));
        // The details carried no password, and the stored one still verifies under the new name.
        verify("renamed", "secret").andExpect(content().string("true"));
    }
}
