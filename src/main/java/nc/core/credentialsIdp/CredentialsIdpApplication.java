/*
 * Boots the identity provider with Spring Boot, scanning for components from this package
 * downward.
 */
package nc.core.credentialsIdp;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CredentialsIdpApplication {

    public static void main(String[] args) {
        SpringApplication.run(CredentialsIdpApplication.class, args);
    }
}
