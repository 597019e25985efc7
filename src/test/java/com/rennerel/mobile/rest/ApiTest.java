/*
 * Runs Api's registration call against a local UserServer, and checks Api's JSON, query-string,
 * field, numeric, date and distance helpers. Before each test it builds a fresh Robolectric
 * activity. It then starts a new UserServer on the port taken from the activity's new-user URL,
 * using the activity's credentials. After each test it stops that server. Because of this,
 * registered usernames and the Id counter never carry over between tests. Each test therefore sees
 * Ids counting from 1 and no duplicates from earlier tests.
 */
package com.rennerel.mobile.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.rennerel.mobile.HomeFragmentTest;
import com.rennerel.mobile.R;
import com.rennerel.mobile.model.User;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import userserver.UserServer;

/** Registering a user against the stand-in user server, and Api's helpers. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * The Api calls take this activity as their context, and its string resources supply the
     * server's port and credentials.
     */
    private Activity activity;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the port is read from the URL, because UserServer always binds localhost.
        int port = Uri.parse(activity.getString(R.string.url_new_user)).getPort();
        // UserServer accepts only an Authorization header equal to "Basic " plus the Base64 of
        // this string, so Api must send these same credentials or get 401.
        server = UserServer.start(port, activity.getString(R.string.auth_credentials));
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener at once, so the next test's startServer can bind the
        // same port again.
        server.stop(0);
    }

    private static User user(String username) {
        User user = new User();
        user.Username = username;
        user.Email = username + "@example.com";
        return user;
    }

    @Test
    public void newUserReturnsEachRegisteredUserWithItsOwnId() throws Exception {
        User ada = Api.newUser(activity, user("ada"));
        User bob = Api.newUser(activity, user("bob"));
        assertEquals("ada", ada.Username);
        assertEquals("bob@example.com", bob.Email);
        assertTrue(ada.Id > 0);
        // Within one test the server hands out Ids 1 and then 2, so the two users must differ.
        assertNotEquals(ada.Id, bob.Id);
    }

    @Test
    public void newUserThrowsTheServersMessage() throws Exception {
        Api.newUser(activity, user("ada"));
        // The second "ada" gets a 409 with a Status/Message Result, and newUser is expected to
        // throw that Message text rather than the raw JSON body.
        Exception repeated = assertThrows(Exception.class, () -> Api.newUser(activity, user("ada")));
        assertEquals("Username ada is already registered", repeated.getMessage());
    }

    @Test
    public void offlineNewUserAsksToConnectAndIsConnectedSaysNo() {
        assertTrue(Api.isConnected(activity));
        HomeFragmentTest.setOnline(activity, false);
        assertFalse(Api.isConnected(activity));
        // Offline, the failure carries the app's own prompt, not a server message.
        Exception offline = assertThrows(Exception.class, () -> Api.newUser(activity, user("ada")));
        assertEquals("Kindly connect to the internet to continue using this application!", offline.getMessage());
    }

    /**
     * Fields cover an int, a set String, a null String and an empty String, to show how each
     * helper treats null versus empty.
     */
    static class Sample {
        public String name = "a";
        public int age = 3;
        public String city = null;
        public String note = "";
    }

    @Test
    public void objectHelpers() throws Exception {
        JSONObject json = Api.toJsonObject(user("ada"));
        assertEquals("ada", json.getString("Username"));
        assertEquals(0, json.getLong("Id"));
        assertEquals(0, Api.toJsonObject(null).length());
        // The null city is dropped while the empty note stays, and fields keep their declaration
        // order.
        assertEquals("{\"name\":\"a\",\"age\":3,\"note\":\"\"}", Api.toJsonString(new Sample()));

        // Unlike toJsonString, the query string drops the empty note as well as the null city,
        // after a leading v=1.
        assertEquals("?v=1&name=a&age=3", Api.getQueryString(new Sample()));
        assertEquals("?v=1", Api.getQueryString(null));

        // getFields throws on a null field value, so the map check sets city first; values come
        // back as strings, e.g. age 3 becomes "3".
        assertThrows(NullPointerException.class, () -> Api.getFields(new Sample()));
        Sample complete = new Sample();
        complete.city = "Lagos";
        assertEquals(Map.of("name", "a", "age", "3", "city", "Lagos", "note", ""), Api.getFields(complete));
    }

    @Test
    public void checks() {
        assertTrue(Api.isNumeric("12.5"));
        assertFalse(Api.isNumeric("12a"));
        assertFalse(Api.isNumeric(null));

        // 2020 is a leap year, so 29 February is accepted, while 31 February is rejected rather
        // than rolled over.
        assertTrue(Api.isDate("29-02-2020"));
        assertFalse(Api.isDate("31-02-2020"));

        // 111195 m is one degree of arc on a 6371 km sphere (6371000 × π / 180 ≈ 111194.9),
        // checked with a tolerance of 1.
        assertEquals(111195, Api.getDistance(0, 1, 10, 10), 1);
    }
}
