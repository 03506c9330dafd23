// Replacement for the app's servers (for runs and tests): the company bots, under /bot
// (engage.bot.url points the app here).
//   POST /bot/voice/<idCompany>   body: the question as a WAV recording -> the spoken answer (WAV);
//                                 400 when the body is no 16 kHz mono 16-bit WAV
// Speech goes through SpeechStandIn (a stand-in, no speech engine). Answers come from the seed's
// "BotAnswer" items of the company: the one whose keywords share the most words with the question,
// else the company's item without keywords.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BotServer implements HttpHandler {
    static final String MOUNT = "/bot";
    private final Store store;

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

    /** The company's answer that shares the most keywords with the question, else its fallback; null when it has none. */
    String answer(String idCompany, String question) {
        Set<String> words = new HashSet<>(Arrays.asList(question.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
        String best = null;
        String fallback = null;
        int bestScore = 0;
        for (Map<String, Object> a : store.all("BotAnswer")) {
            if (!idCompany.equals(Store.str(a.get("idCompany")))) continue;
            List<Object> keywords = Json.arr(a.get("keywords"));
            if (keywords == null || keywords.isEmpty()) {
                fallback = Store.str(a.get("text"));
                continue;
            }
            int score = 0;
            for (Object k : keywords) if (words.contains(k.toString().toLowerCase(Locale.ROOT))) score++;
            if (score > bestScore) {
                bestScore = score;
                best = Store.str(a.get("text"));
            }
        }
        return best != null ? best : fallback;
    }
}
