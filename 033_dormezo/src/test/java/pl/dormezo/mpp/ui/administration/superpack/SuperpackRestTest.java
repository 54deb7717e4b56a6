/*
 * HTTP tests of the running GUI. A user stored with an encoded password signs in through the login
 * form, and the cookie from that response is sent with later requests. One test builds a superpack
 * from an XML descriptor that creates a profile. It downloads that pack, uploads the returned
 * archive and checks the profile now exists. The other checks the SameSite attribute of the login
 * cookie.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.util.LinkedMultiValueMap;

import pl.dormezo.mpp.ui.GuiTestBase;

/**
 * The GUI's views and superpack handlers over HTTP, for a user signed in by the GUI's login form.
 */
class SuperpackRestTest extends GuiTestBase {

    @Autowired
    TestRestTemplate http;
    @Autowired
    @Qualifier("hyperonPasswordEncoder")
    PasswordEncoder encoder;

    @Test
    void aSuperpackDownloadedFromTheGuiIsUploadedBack() {
        saveUser(encoder.encode("pw"));
        LinkedMultiValueMap<String, Object> login = new LinkedMultiValueMap<>();
        login.add("username", u);
        login.add("password", "pw");
        HttpHeaders headers = new HttpHeaders();
        // Only the first Set-Cookie header of the login response is sent back, as the cookie for
        // every later request.
        headers.add(HttpHeaders.COOKIE, http.postForEntity("/login", login, String.class).getHeaders().getFirst(HttpHeaders.SET_COOKIE));
        // Getting the root page with Vaadin's bootstrap call shows the cookie gives access to the
        // UI.
        assertThat(http.exchange("/", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()).contains("vaadin.initApplication");
        // Every request after this one is a multipart upload of a single file.
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);

        // The target code derives from the test profile, for example "PGZZ" gives "PGZZT", so the
        // profile is new to the database.
        String target = profile + "T";
        // The download returns the built archive as raw bytes, which are then uploaded back under
        // the name pack.zip.
        byte[] zip = post("/superpack/download", "pack.xml", ("<mppPack name=\"t\"><createProfile code=\"" + target + "\"/></mppPack>")
                .getBytes(StandardCharsets.UTF_8), headers, byte[].class).getBody();
        ResponseEntity<String> upload = post("/superpack/upload", "pack.zip", zip, headers, String.class);

        // On an unexpected status the response body becomes the assertion's description.
        assertThat(upload.getStatusCode()).as(upload.getBody()).isEqualTo(HttpStatus.OK);
        assertThat(profiles.exists(target)).isTrue();
    }

    @Test
    void theSessionCookieIsNotSentWithFormsOfOtherSites() {
        saveUser(encoder.encode("pw"));
        LinkedMultiValueMap<String, Object> login = new LinkedMultiValueMap<>();
        login.add("username", u);
        login.add("password", "pw");

        // SameSite=Lax keeps browsers from attaching the cookie to cross-site form posts.
        assertThat(http.postForEntity("/login", login, String.class).getHeaders().getFirst(HttpHeaders.SET_COOKIE))
                .contains("SameSite=Lax");
    }

    /**
     * Sends the content as the multipart part named file. The anonymous resource overrides
     * getFilename, since a ByteArrayResource has no file name of its own and the part would
     * otherwise carry none.
     */
    private <T> ResponseEntity<T> post(String path, String fileName, byte[] content, HttpHeaders headers, Class<T> type) {
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        return http.postForEntity(path, new HttpEntity<>(body, headers), type);
    }
}
