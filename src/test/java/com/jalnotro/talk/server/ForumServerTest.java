/*
 * Makes raw HTTP calls to the test server with the JDK client, without the app's request classes.
 * A form-encoded password grant to oauth/token returns an access_token. The token is then sent as
 * a Bearer header to api/v1/users/me, which must return the account's user, and an unknown token
 * must get status 401.
 */
package com.jalnotro.talk.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnotro.talk.ServerTestBase;

import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Smoke test of the server stand-in over plain HTTP: log in, then fetch the token's user. */
public class ForumServerTest extends ServerTestBase {

    private final HttpClient http = HttpClient.newHttpClient();

    @Test
    public void passwordLoginGivesATokenThatUsersMeAccepts() throws Exception {
        // The form body is URL-encoded: %40 stands for "@" and %21 for "!", so the server receives
        // the email address and the password "Passw0rd!".
        HttpResponse<String> login = http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "oauth/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("grant_type=password&username=mumof2%40example.org&password=Passw0rd%21"))
                .build(), HttpResponse.BodyHandlers.ofString());
        String token = JsonParser.parseString(login.body()).getAsJsonObject().get("access_token").getAsString();

        HttpResponse<String> me = getMe("Bearer " + token);
        JsonObject user = JsonParser.parseString(me.body()).getAsJsonObject().getAsJsonObject("user");
        assertEquals("mumof2", user.get("username").getAsString());
        // getAsString turns a JSON boolean true into the string "true", so this passes whether the
        // field is sent as a boolean or as a string.
        assertEquals("true", user.get("is_confirmed").getAsString());
        assertEquals(401, getMe("Bearer not-a-token").statusCode());
    }

    /**
     * Sends a GET to the users/me endpoint with the given Authorization header as it stands. A
     * valid token and a bad one share this path.
     */
    private HttpResponse<String> getMe(String authorization) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/users/me"))
                .header("Authorization", authorization).build(), HttpResponse.BodyHandlers.ofString());
    }
}
