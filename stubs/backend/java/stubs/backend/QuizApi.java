// Replacement for the app's servers (for runs and tests): the quiz.
//   GET quiz                  the company's running quizzes, each with the caller's progress
//                             (isFinished, _embedded.QuizUserInfo.level)
//   GET quiz/<id>             one quiz -> {"_embedded": {"Quiz": ...}} with its questions
//                             (_embedded.Questions, each with its Answers and the caller's correctAnswer)
//   POST userquiz             SendQuizAnswers{idQuiz, answers[{idQuizQuestion, answer, level, time, isCorrect}]}
//                             -> QuizStatus: the caller's level is graded once each of its questions has
//                             an answer (fewer answers, as when the user leaves, change nothing)
//   GET quizleaderboard       the company's boards -> {"_embedded": {"Quiz": [{name, idQuiz, total}]}}
//   GET quizleaderboard/<id>  one board (<id> a quiz, or "global" for the points of all the company's
//                             quizzes) -> {"_embedded": {"leaderboard": [QuizLeader...], "total": players}}
// Seed: "Quiz" items carry "x-questions" (each with "Answers" and "correctAnswers": {idUser: hash}) and
// "x-badges" (badge ids earned by finishing the quiz); "UserQuiz" items {idUser, idQuiz, level, points,
// finished} hold the players' progress. The correct answer travels hashed, as the app checks it:
// md5(idQuizQuestion + idQuizQuestionAnswer + idUser + SALT); the app sends the chosen answer as
// md5(idQuizQuestion + idQuizQuestionAnswer + idUser + reversed SALT), which is graded against the
// answer whose hash is the stored one. A correct answer gives POINTS points; a level is passed with
// the quiz's correctAnswersToPassLevel[level - 1] correct answers.
package stubs.backend;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * handle passes the calls it answers, chosen by first path segment and method, to one handler
 * each, and the handlers work on the store's Quiz, UserQuiz and UserBadge entries. companyQuizzes
 * keeps every quiz when the session has no company. A quiz runs while the current time, as text,
 * lies between its startDate and endDate in string order. answer creates the caller's UserQuiz on
 * a first submission and counts each current-level question once; on a pass it raises the level,
 * or finishes the quiz and awards the x-badges. leaders sums each player's points over the chosen
 * quizzes, sorts them highest first and numbers ranks from 1.
 */
final class QuizApi {
    static final String SALT = "QUIZ_HASH_SALT";
    static final int POINTS = 10;

    private final Store store;
    private final Accounts accounts;
    private final MainApi api;

    QuizApi(Store store, Accounts accounts, MainApi api) {
        this.store = store;
        this.accounts = accounts;
        this.api = api;
    }

    /** Answers the call when it is one of these; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        switch (first) {
            case "quiz":
                if (!c.method.equals("GET")) return false;
                if (rest == null) quizzes(c, s);
                else quiz(c, s, rest);
                return true;
            case "userquiz":
                if (rest != null || !c.method.equals("POST")) return false;
                answer(c, s);
                return true;
            case "quizleaderboard":
                if (!c.method.equals("GET")) return false;
                if (rest == null) boards(c, s);
                else board(c, s, rest);
                return true;
            default:
                return false;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Map<String, Object>> companyQuizzes(Accounts.Session s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : store.all("Quiz")) {
            if (s.idCompany == null || s.idCompany.equals(Store.str(q.get("idCompany")))) out.add(q);
        }
        return out;
    }

    private static boolean running(Map<String, Object> quiz) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        String start = String.valueOf(quiz.getOrDefault("startDate", ""));
        String end = String.valueOf(quiz.getOrDefault("endDate", "9999"));
        return start.compareTo(now) <= 0 && end.compareTo(now) >= 0;
    }

    /** The caller's progress in a quiz, or null before they play it. */
    private Map<String, Object> progress(String idUser, String idQuiz) {
        for (Map<String, Object> p : store.all("UserQuiz")) {
            if (idUser.equals(Store.str(p.get("idUser"))) && idQuiz.equals(Store.str(p.get("idQuiz")))) return p;
        }
        return null;
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    /** The quiz as the app reads it: without the seed's x- fields, with the caller's progress. */
    private Map<String, Object> served(Map<String, Object> quiz, String idUser) {
        Map<String, Object> out = new LinkedHashMap<>();
        quiz.forEach((k, v) -> { if (!k.startsWith("x-")) out.put(k, v); });
        Map<String, Object> p = progress(idUser, Store.str(quiz.get("idQuiz")));
        out.put("isFinished", p != null && Boolean.TRUE.equals(p.get("finished")) ? 1 : 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("level", p == null ? 1 : num(p.get("level")));
        info.put("pointstotal", p == null ? 0 : num(p.get("points")));
        Map<String, Object> emb = new LinkedHashMap<>();
        emb.put("QuizUserInfo", info);
        out.put("_embedded", emb);
        return out;
    }

    private void quizzes(Call c, Accounts.Session s) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : companyQuizzes(s)) {
            if (running(q)) out.add(served(q, s.idUser));
        }
        c.json(200, MainApi.embedded("Quiz", out));
    }

    private Map<String, Object> find(Accounts.Session s, String id) {
        for (Map<String, Object> q : companyQuizzes(s)) {
            if (id.equals(Store.str(q.get("idQuiz")))) return q;
        }
        return null;
    }

    private void quiz(Call c, Accounts.Session s, String id) throws IOException {
        Map<String, Object> quiz = find(s, id);
        if (quiz == null) {
            c.message(404, "Not found");
            return;
        }
        Map<String, Object> out = served(quiz, s.idUser);
        List<Object> questions = new ArrayList<>();
        for (Object o : questions(quiz)) {
            Map<String, Object> q = new LinkedHashMap<>();
            Json.obj(o).forEach((k, v) -> { if (!k.equals("correctAnswers")) q.put(k, v); });
            Map<String, Object> hashes = Json.obj(Json.obj(o).get("correctAnswers"));
            q.put("idQuiz", id);
            q.put("correctAnswer", hashes == null ? null : hashes.get(s.idUser));
            questions.add(q);
        }
        Json.obj(out.get("_embedded")).put("Questions", questions);
        c.json(200, MainApi.embedded("Quiz", out));
    }

    private static List<Object> questions(Map<String, Object> quiz) {
        List<Object> q = Json.arr(quiz.get("x-questions"));
        return q == null ? new ArrayList<>() : q;
    }

    /** Whether the sent hash names the answer whose hash, for this user, is the stored correct one. */
    static boolean correct(Map<String, Object> question, String idUser, String sentHash) {
        Map<String, Object> hashes = Json.obj(question.get("correctAnswers"));
        Object stored = hashes == null ? null : hashes.get(idUser);
        List<Object> answers = Json.arr(question.get("Answers"));
        if (stored == null || answers == null || sentHash == null) return false;
        String idQuestion = Store.str(question.get("idQuizQuestion"));
        String reversed = new StringBuilder(SALT).reverse().toString();
        for (Object a : answers) {
            String idAnswer = Store.str(Json.obj(a).get("idQuizQuestionAnswer"));
            if (stored.equals(md5(idQuestion + idAnswer + idUser + SALT))) {
                return sentHash.equals(md5(idQuestion + idAnswer + idUser + reversed));
            }
        }
        return false;
    }

    private void answer(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        Map<String, Object> quiz = body == null ? null : find(s, Store.str(body.get("idQuiz")));
        if (quiz == null) {
            c.message(422, "Unknown quiz");
            return;
        }
        String idQuiz = Store.str(quiz.get("idQuiz"));
        Map<String, Object> p = progress(s.idUser, idQuiz);
        if (p == null) {
            p = new LinkedHashMap<>();
            p.put("idUser", s.idUser);
            p.put("idQuiz", idQuiz);
            p.put("level", 1);
            p.put("points", 0);
            p.put("finished", false);
            p = store.create("UserQuiz", p);
        }
        int level = num(p.get("level"));
        int levels = num(quiz.get("levels"));
        Map<String, Map<String, Object>> ofLevel = new HashMap<>();
        for (Object o : questions(quiz)) {
            if (num(Json.obj(o).get("level")) == level) ofLevel.put(Store.str(Json.obj(o).get("idQuizQuestion")), Json.obj(o));
        }
        Set<String> answered = new HashSet<>();
        int right = 0;
        List<Object> answers = Json.arr(body.get("answers"));
        for (Object o : answers == null ? List.of() : answers) {
            Map<String, Object> a = Json.obj(o);
            String idQuestion = Store.str(a.get("idQuizQuestion"));
            if (!ofLevel.containsKey(idQuestion) || !answered.add(idQuestion)) continue;
            if (correct(ofLevel.get(idQuestion), s.idUser, Store.str(a.get("answer")))) right++;
        }
        boolean graded = !Boolean.TRUE.equals(p.get("finished")) && !ofLevel.isEmpty() && answered.size() == ofLevel.size();
        int pointsLevel = graded ? right * POINTS : 0;
        boolean finished = Boolean.TRUE.equals(p.get("finished"));
        if (graded) {
            List<Object> pass = Json.arr(quiz.get("correctAnswersToPassLevel"));
            int needed = pass != null && level - 1 < pass.size() ? num(pass.get(level - 1)) : ofLevel.size();
            if (right >= needed) {
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("points", num(p.get("points")) + pointsLevel);
                if (level >= levels) {
                    finished = true;
                    update.put("finished", true);
                    award(s.idUser, quiz);
                } else {
                    update.put("level", level + 1);
                }
                p = store.update("UserQuiz", Store.str(p.get("idUserQuiz")), update);
            }
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("badges", badges(s.idUser));
        status.put("correctanswers", right);
        status.put("pointslevel", pointsLevel);
        status.put("pointstotal", num(p.get("points")));
        status.put("status", finished ? 0 : 1);
        status.put("idUserQuiz", Store.str(p.get("idUserQuiz")));
        status.put("idUser", s.idUser);
        status.put("idQuiz", idQuiz);
        status.put("level", num(p.get("level")));
        c.json(200, status);
    }

    private void award(String idUser, Map<String, Object> quiz) {
        List<Object> ids = Json.arr(quiz.get("x-badges"));
        for (Object id : ids == null ? List.of() : ids) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("idUser", idUser);
            b.put("idBadge", Store.str(id));
            store.create("UserBadge", b);
        }
    }

    private List<Map<String, Object>> badges(String idUser) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ub : store.all("UserBadge")) {
            if (!idUser.equals(Store.str(ub.get("idUser")))) continue;
            Map<String, Object> b = store.find("Badge", Store.str(ub.get("idBadge")));
            if (b != null) out.add(b);
        }
        return out;
    }

    private void boards(Call c, Accounts.Session s) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : companyQuizzes(s)) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("name", q.get("name"));
            b.put("idQuiz", Store.str(q.get("idQuiz")));
            b.put("total", leaders(s, Store.str(q.get("idQuiz"))).size());
            out.add(b);
        }
        c.json(200, MainApi.embedded("Quiz", out));
    }

    /** The players of a quiz (or of all the company's quizzes for "global"), best first. */
    private List<Map<String, Object>> leaders(Accounts.Session s, String id) {
        Set<String> quizzes = new HashSet<>();
        for (Map<String, Object> q : companyQuizzes(s)) {
            if (id.equals("global") || id.equals(Store.str(q.get("idQuiz")))) quizzes.add(Store.str(q.get("idQuiz")));
        }
        Map<String, Integer> points = new LinkedHashMap<>();
        for (Map<String, Object> p : store.all("UserQuiz")) {
            if (quizzes.contains(Store.str(p.get("idQuiz")))) points.merge(Store.str(p.get("idUser")), num(p.get("points")), Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : points.entrySet()) {
            Map<String, Object> leader = new LinkedHashMap<>();
            Map<String, Object> user = accounts.user(e.getKey());
            Map<String, Object> member = null;
            for (Map<String, Object> m : store.select("TeamMember", Map.of("idUser", e.getKey()), null, s.idCompany)) member = m;
            leader.put("idUser", e.getKey());
            leader.put("idTeamMember", member == null ? "" : Store.str(member.get("idTeamMember")));
            leader.put("name", member != null ? member.get("name") : user == null ? "" : user.get("display_name"));
            leader.put("idPicture", member != null ? member.get("idPicture") : user == null ? "" : user.get("idPicture"));
            leader.put("points", String.valueOf(e.getValue()));
            leader.put("badges", badges(e.getKey()));
            out.add(leader);
        }
        out.sort(Comparator.comparingInt((Map<String, Object> m) -> -Integer.parseInt((String) m.get("points"))));
        for (int k = 0; k < out.size(); k++) {
            out.get(k).put("positionIndex", k + 1);
            out.get(k).put("rank", k + 1);
        }
        return out;
    }

    private void board(Call c, Accounts.Session s, String id) throws IOException {
        if (!id.equals("global") && find(s, id) == null) {
            c.message(404, "Not found");
            return;
        }
        List<Map<String, Object>> leaders = leaders(s, id);
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("leaderboard", leaders);
        inner.put("total", leaders.size());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("_embedded", inner);
        c.json(200, r);
    }
}
