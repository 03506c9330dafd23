package com.capgemini.edge.capgeminiengagement.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The backend replacement's rules that news, comments, reactions, bookmarks and in-app sharing
 * rest on, through its HTTP API as the app calls it.
 */
public class ContentServerRulesTest {

    private static final String ACCEPT = "application/vnd.example.mobileapi-v2.0.4150+json";
    private BackendServer server;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0, Files.createTempDirectory("outbox"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private String signIn(String email) throws Exception {
        call(null, "POST", "register", "{\"email\":\"" + email + "\",\"allowOAuth\":false}");
        String code = server.lastCode(email);
        JSONObject r = new JSONObject(call(null, "POST", "codevalidate",
                "{\"email\":\"" + email + "\",\"code\":\"" + code + "\",\"deviceID\":\"d\",\"deviceName\":\"n\",\"deviceType\":\"android\"}").body());
        return r.getString("token");
    }

    private HttpResponse<String> call(String token, String method, String path, String body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/" + path)).header("Accept", ACCEPT);
        if (token != null) b.header("Authorization", "Bearer " + token);
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    private JSONArray list(String token, String path, String element) throws Exception {
        return new JSONObject(call(token, "GET", path, null).body()).getJSONObject("_embedded").getJSONArray(element);
    }

    private static List<String> values(JSONArray items, String field) throws Exception {
        List<String> out = new ArrayList<>();
        for (int k = 0; k < items.length(); k++) out.add(items.getJSONObject(k).optString(field));
        return out;
    }

    private JSONObject news(String token, String id) throws Exception {
        return new JSONObject(call(token, "GET", "news/" + id, null).body());
    }

    @Test
    public void newsListsPublishedItemsSortedAndFilteredByContentFieldOptions() throws Exception {
        String anna = signIn("anna@corp-one.example");
        String ben = signIn("ben@corp-one.example");
        assertEquals(List.of("Quarterly update", "Team day in Madrid", "New collaboration tools", "Green office kick-off"),
                values(list(anna, "news?_sort=LIKES%20DESC", "News"), "headline"));
        assertEquals(List.of("Green office kick-off", "New collaboration tools", "Team day in Madrid", "Quarterly update"),
                values(list(anna, "news?_sort=DATE%20DESC&_page=1&_perpage=40", "News"), "headline"));
        // the preview item only for a user with the permission, and only when asked for
        assertFalse(values(list(anna, "news?_fields=_showPreview", "News"), "headline").contains("Office move next month"));
        assertFalse(values(list(ben, "news", "News"), "headline").contains("Office move next month"));
        assertTrue(values(list(ben, "news?_fields=_showPreview", "News"), "headline").contains("Office move next month"));
        // option 721 (Iberia) of the Region field
        assertEquals(List.of("Quarterly update", "Team day in Madrid"), values(list(anna, "news?_fields=721&_sort=DATE%20ASC", "News"), "headline"));
        assertEquals(List.of("New collaboration tools"), values(list(anna, "news?_fields=722,%20721x&_page=1&_perpage=40", "News"), "headline"));
    }

    @Test
    public void likesAreOnePerUserAndKeepTheCountAndEventAnswersReplaceEachOther() throws Exception {
        String ben = signIn("ben@corp-one.example");
        String like = "{\"type\":\"LIKE\",\"idContent\":\"1003\",\"deleteReaction\":\"\"}";
        call(ben, "POST", "usercontentreaction", like);
        call(ben, "POST", "usercontentreaction", like);
        assertEquals(1, news(ben, "3").getInt("likes"));
        JSONArray reactions = list(ben, "usercontentreaction?_onlyOwn=0&_idContent=1003&_simplified=1", "UserContentReaction");
        assertEquals(1, reactions.length());
        assertEquals("Ben Ortiz", reactions.getJSONObject(0).getJSONObject("_embedded").getJSONObject("TeamMember").getString("name"));
        call(ben, "POST", "usercontentreaction", "{\"type\":\"LIKE\",\"idContent\":\"1003\",\"deleteReaction\":\"1\"}");
        assertEquals(0, news(ben, "3").getInt("likes"));

        call(ben, "POST", "usercontentreaction", "{\"type\":\"EVENTREGISTER\",\"idContent\":\"1002\"}");
        call(ben, "POST", "usercontentreaction", "{\"type\":\"EVENTNOTINTERESTED\",\"idContent\":\"1002\"}");
        assertEquals(List.of("EVENTNOTINTERESTED"), values(list(ben, "usercontentreaction?_onlyOwn=1&_idContent=1002", "UserContentReaction"), "type"));
        assertEquals(422, call(ben, "POST", "usercontentreaction", "{\"type\":\"\",\"idContent\":\"1002\"}").statusCode());
    }

    @Test
    public void commentsNestAnswersCountAndOnlyTheirAuthorMayChangeThem() throws Exception {
        String anna = signIn("anna@corp-one.example");
        String ben = signIn("ben@corp-one.example");
        JSONObject first = new JSONObject(call(anna, "POST", "contentcomment", "{\"idContent\":\"1001\",\"commentText\":\"Great quarter\"}").body());
        String id = first.getString("idContentComment");
        call(ben, "POST", "contentcomment", "{\"idContent\":\"1001\",\"commentText\":\"Agreed\",\"idContentCommentParent\":\"" + id + "\"}");
        assertEquals(422, call(ben, "POST", "contentcomment", "{\"idContent\":\"1001\",\"commentText\":\"  \"}").statusCode());
        assertEquals(422, call(ben, "POST", "contentcomment", "{\"idContent\":\"9999\",\"commentText\":\"Lost\"}").statusCode());
        assertEquals(2, news(anna, "1").getInt("commentsCounter"));

        JSONArray comments = list(ben, "contentcomment?idContent=1001", "ContentComment");
        assertEquals(1, comments.length());
        JSONObject comment = comments.getJSONObject(0);
        assertFalse(comment.getBoolean("canBeDeleted"));
        assertEquals("Anna Berg", comment.getJSONObject("_embedded").getJSONObject("TeamMember").getString("name"));
        JSONArray answers = comment.getJSONObject("_embedded").getJSONArray("Comments");
        assertEquals("Agreed", answers.getJSONObject(0).getString("commentText"));
        assertTrue(answers.getJSONObject(0).getBoolean("canBeDeleted"));

        assertEquals(404, call(ben, "DELETE", "contentcomment/" + id, null).statusCode());
        assertEquals(200, call(anna, "DELETE", "contentcomment/" + id, null).statusCode());
        assertEquals(0, list(ben, "contentcomment?idContent=1001", "ContentComment").length());
        assertEquals(0, news(anna, "1").getInt("commentsCounter"));
    }

    @Test
    public void sharingNotifiesTheChosenColleaguesWithAnAccountOnly() throws Exception {
        String anna = signIn("anna@corp-one.example");
        String ben = signIn("ben@corp-one.example");
        // 202 is Ben; 203 has no user; 201 is Anna herself
        JSONObject r = new JSONObject(call(anna, "POST", "sharecontent", "{\"idContent\":\"1001\",\"ids\":[\"202\",\"203\",\"201\"]}").body());
        assertEquals(1, r.getInt("result"));
        JSONArray benInfo = new JSONObject(call(ben, "GET", "userinfo", null).body()).getJSONObject("userinfo").getJSONArray("pendingNotificationContent");
        JSONObject notification = benInfo.getJSONObject(benInfo.length() - 1).getJSONObject("_embedded").getJSONObject("Notification");
        assertEquals("1", notification.getString("idNews"));
        assertEquals("Quarterly update", notification.getString("body"));
        assertEquals(422, call(anna, "POST", "sharecontent", "{\"idContent\":\"1001\",\"ids\":[]}").statusCode());
    }

    @Test
    public void aBookmarkIsOnePerContentAndComesWithTheItemItMarks() throws Exception {
        String anna = signIn("anna@corp-one.example");
        String body = "{\"idUserBookmarkContent\":\"\",\"idUser\":\"1\",\"idContent\":\"1002\"}";
        String id = new JSONObject(call(anna, "POST", "userbookmarkcontent", body).body()).getJSONObject("UserBookmarkContent").getString("idUserBookmarkContent");
        assertEquals(id, new JSONObject(call(anna, "POST", "userbookmarkcontent", body).body()).getJSONObject("UserBookmarkContent").getString("idUserBookmarkContent"));
        JSONArray bookmarks = new JSONObject(call(anna, "GET", "userinfo", null).body()).getJSONObject("userinfo").getJSONArray("bookmarks");
        assertEquals(1, bookmarks.length());
        JSONObject embedded = bookmarks.getJSONObject(0).getJSONObject("_embedded");
        assertEquals("Team day in Madrid", embedded.getJSONObject("News").getString("headline"));
        assertEquals("11", embedded.getJSONObject("Content").getString("idType"));
        assertEquals(200, call(anna, "DELETE", "userbookmarkcontent/" + id, null).statusCode());
        assertEquals(422, call(anna, "POST", "userbookmarkcontent", "{\"idContent\":\"nope\"}").statusCode());
    }
}
