// Replacement for the app's servers (for runs and tests): the company bots, under /bot
// (engage.bot.url points the app here).
//   POST /bot/conversations                 Bearer <company's BOTSECRET> -> {conversationId, token}
//   GET  /bot/conversations/<id>            Bearer secret: the same, to go on with a conversation
//   POST /bot/conversations/<id>/activities Bearer token, a message activity -> {id}; the bot
//                                           answers it with a message (its quick replies as a
//                                           hero card's buttons); both go to the user's
//                                           ConversationLog (the history the main API serves)
//   GET  /bot/conversations/<id>/activities?watermark=  Bearer secret -> {activities, watermark}
//   POST /bot/voice/<idCompany>   body: the question as a WAV recording -> the spoken answer (WAV);
//                                 400 when the body is no 16 kHz mono 16-bit WAV
// Speech goes through SpeechStandIn (a stand-in, no speech engine). Answers come from the seed's
// "BotAnswer" items of the company: the one whose keywords share the most words with the question,
// else the company's item without keywords.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BotServer implements HttpHandler {
    static final String MOUNT = "/bot";
    private final Store store;
    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();

    private static final class Conversation {
        final String id = UUID.randomUUID().toString();
        final String token = UUID.randomUUID().toString();
        final String idCompany;
        final List<Map<String, Object>> activities = new ArrayList<>();

        Conversation(String idCompany) {
            this.idCompany = idCompany;
        }
    }

    BotServer(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Call c = new Call(ex, MOUNT);
        try {
            String[] seg = c.path.split("/");
            if (seg.length == 2 && seg[0].equals("voice") && c.method.equals("POST")) {
                voice(c, seg[1]);
            } else if (seg[0].equals("conversations") && seg.length <= 3) {
                conversation(c, seg);
            } else {
                c.message(404, "Unknown bot call " + c.path);
            }
        } catch (RuntimeException e) {
            c.message(500, e.toString());
        }
    }

    private void voice(Call c, String idCompany) throws IOException {
        String question = SpeechStandIn.hearWav(c.ex.getRequestBody().readAllBytes());
        if (question == null) {
            c.message(400, "Not a 16 kHz mono 16-bit WAV recording");
            return;
        }
        String answer = answer(idCompany, question);
        if (answer == null) {
            c.message(404, "No bot for company " + idCompany);
            return;
        }
        byte[] wav = SpeechStandIn.speakWav(answer);
        c.ex.getResponseHeaders().set("Content-Type", "audio/wav");
        c.ex.sendResponseHeaders(200, wav.length);
        try (var out = c.ex.getResponseBody()) {
            out.write(wav);
        }
    }

    private void conversation(Call c, String[] seg) throws IOException {
        String bearer = c.header("Authorization");
        bearer = bearer != null && bearer.startsWith("Bearer ") ? bearer.substring(7) : "";
        if (seg.length == 1) {
            String idCompany = companyOfSecret(bearer);
            if (!c.method.equals("POST")) {
                c.message(405, "Method not allowed");
            } else if (idCompany == null) {
                c.message(403, "Unknown bot secret");
            } else {
                Conversation conv = new Conversation(idCompany);
                conversations.put(conv.id, conv);
                c.json(201, conversationJson(conv));
            }
            return;
        }
        Conversation conv = conversations.get(seg[1]);
        if (conv == null) {
            c.message(404, "Unknown conversation " + seg[1]);
            return;
        }
        boolean bySecret = conv.idCompany.equals(companyOfSecret(bearer));
        if (seg.length == 2 && c.method.equals("GET") && bySecret) {
            c.json(200, conversationJson(conv));
        } else if (seg.length == 3 && c.method.equals("GET") && bySecret) {
            int from = 0;
            try {
                from = Math.max(0, Integer.parseInt(c.query.getOrDefault("watermark", "0")));
            } catch (NumberFormatException ignored) {
                // no watermark: every activity
            }
            Map<String, Object> r = new LinkedHashMap<>();
            synchronized (conv) {
                r.put("activities", new ArrayList<>(conv.activities.subList(Math.min(from, conv.activities.size()), conv.activities.size())));
                r.put("watermark", String.valueOf(conv.activities.size()));
            }
            c.json(200, r);
        } else if (seg.length == 3 && c.method.equals("POST") && (bearer.equals(conv.token) || bySecret)) {
            Map<String, Object> activity = Json.obj(c.bodyJson());
            if (activity == null || !"message".equals(activity.get("type"))) {
                c.message(400, "A message activity is expected");
                return;
            }
            Map<String, Object> from = Json.obj(activity.get("from"));
            String idUser = from == null ? null : Store.str(from.get("id"));
            String text = activity.get("text") == null ? "" : activity.get("text").toString();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("type", "message");
            reply.put("from", Map.of("id", "bot"));
            Map<String, Object> answer = answerItem(conv.idCompany, text);
            reply.put("text", answer == null ? "" : Store.str(answer.get("text")));
            List<Object> replies = answer == null ? null : Json.arr(answer.get("replies"));
            if (replies != null && !replies.isEmpty()) {
                List<Object> buttons = new ArrayList<>();
                for (Object r : replies) buttons.add(Map.of("type", "imBack", "title", r.toString(), "value", r.toString()));
                reply.put("attachments", List.of(Map.of("contentType", "application/vnd.microsoft.card.hero", "content", Map.of("buttons", buttons))));
            }
            String id;
            synchronized (conv) {
                id = add(conv, activity, idUser);
                add(conv, reply, idUser);
            }
            c.json(200, Map.of("id", id));
        } else {
            c.message(401, "Unauthorized");
        }
    }

    /** Adds the activity (numbered in the conversation) and logs it for the user. */
    private String add(Conversation conv, Map<String, Object> activity, String idUser) {
        String id = conv.id + "|" + conv.activities.size();
        activity.put("id", id);
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        activity.put("timestamp", now);
        conv.activities.add(activity);
        if (idUser != null) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("idUser", idUser);
            log.put("idCompany", conv.idCompany);
            log.put("idConversation", conv.id);
            log.put("author", Store.str(Json.obj(activity.get("from")).get("id")));
            log.put("message", activity.get("text"));
            log.put("date", now);
            log.put("messageJSON", Json.write(activity));
            store.create("ConversationLog", log);
        }
        return id;
    }

    private Map<String, Object> conversationJson(Conversation conv) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("conversationId", conv.id);
        r.put("token", conv.token);
        // This token never expires, although 1800 seconds are reported; Direct Line tokens stop
        // working after that time.
        r.put("expires_in", 1800);
        return r;
    }

    /** The company whose BOTSECRET setting is the secret, or null. */
    private String companyOfSecret(String secret) {
        if (secret.isEmpty()) return null;
        for (Map<String, Object> sc : store.all("SettingCompany")) {
            if ("BOTSECRET".equals(sc.get("code")) && secret.equals(sc.get("value"))) return Store.str(sc.get("idCompany"));
        }
        return null;
    }

    /** The company's answer that shares the most keywords with the question, else its fallback; null when it has none. */
    String answer(String idCompany, String question) {
        Map<String, Object> a = answerItem(idCompany, question);
        return a == null ? null : Store.str(a.get("text"));
    }

    private Map<String, Object> answerItem(String idCompany, String question) {
        Set<String> words = new HashSet<>(Arrays.asList(question.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
        Map<String, Object> best = null;
        Map<String, Object> fallback = null;
        int bestScore = 0;
        for (Map<String, Object> a : store.all("BotAnswer")) {
            if (!idCompany.equals(Store.str(a.get("idCompany")))) continue;
            List<Object> keywords = Json.arr(a.get("keywords"));
            if (keywords == null || keywords.isEmpty()) {
                fallback = a;
                continue;
            }
            int score = 0;
            for (Object k : keywords) if (words.contains(k.toString().toLowerCase(Locale.ROOT))) score++;
            if (score > bestScore) {
                bestScore = score;
                best = a;
            }
        }
        return best != null ? best : fallback;
    }
}
