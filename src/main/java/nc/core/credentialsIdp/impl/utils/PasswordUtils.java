/*
 * Hashes and checks passwords with one shared BCrypt encoder.
 */
package nc.core.credentialsIdp.impl.utils;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class PasswordUtils {

    private static final BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();

    public static String encodePassword(String rawPassword) {
        return encoder.encode(rawPassword);
    }

    /**
     * True when the raw password matches the encoded one.
     */
    public static boolean equals(String encodedPassword, String rawPassword) {
        // Parameters come encoded-first, the reverse of matches, which takes the raw password
        // first.
        return encoder.matches(rawPassword, encodedPassword);
    }
}
