// Replacement for the app's servers (for runs and tests): users, e-mailed activation codes, the
// outbox they are "mailed" to, and the app tokens with the company each session is in.
package stubs.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {
    static final class Session {
        final String idUser;
        volatile String idCompany;

        Session(String idUser, String idCompany) {
            this.idUser = idUser;
            this.idCompany = idCompany;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store store;
    private final Path outbox;
    private final List<Path> sent = new ArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();

    Accounts(Store store, Path outbox) {
        this.store = store;
        this.outbox = outbox;
    }

    static String randomToken() {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 32; k++) b.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return b.toString();
    }

    Map<String, Object> userByEmail(String email) {
        return email == null ? null : store.findBy("User", "email", email.trim());
    }

    Map<String, Object> user(String idUser) {
        return store.find("User", idUser);
    }

    static boolean active(Map<String, Object> user) {
        return user != null && "1".equals(Store.str(user.get("state")));
    }

    /** The ids of the companies a user belongs to: field "companies", else the user's idCompany. */
    static List<String> companiesOf(Map<String, Object> user) {
        List<String> ids = new ArrayList<>();
        List<Object> list = Json.arr(user.get("companies"));
        if (list != null) for (Object o : list) ids.add(Store.str(o));
        if (ids.isEmpty() && user.get("idCompany") != null) ids.add(Store.str(user.get("idCompany")));
        return ids;
    }

    List<Map<String, Object>> companyRecords(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : companiesOf(user)) {
            Map<String, Object> c = store.find("Company", id);
            if (c != null) out.add(c);
        }
        return out;
    }

    /** The company whose "domains" list holds the e-mail's domain, or null. */
    Map<String, Object> companyForDomain(String email) {
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase(Locale.ROOT);
        for (Map<String, Object> c : store.all("Company")) {
            List<Object> domains = Json.arr(c.get("domains"));
            if (domains != null && domains.stream().anyMatch(d -> domain.equalsIgnoreCase(String.valueOf(d)))) return c;
        }
        return null;
    }

    /** Makes a new 4-digit code for the e-mail (replacing an unused one); it is accepted once. */
    String newCode(String email) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(email.trim().toLowerCase(Locale.ROOT), code);
        return code;
    }

    String mailCode(String email) {
        String code = newCode(email);
        mail(email, "Your activation code", "Enter this code in the app to sign in.\nCode: " + code + "\n");
        return code;
    }

    boolean takeCode(String email, String code) {
        return email != null && code != null && codes.remove(email.trim().toLowerCase(Locale.ROOT), code.trim());
    }

    /** Starts a session for the user in their first company; the token is then asked on every call. */
    String issueToken(Map<String, Object> user) {
        String token = randomToken();
        List<String> companies = companiesOf(user);
        tokens.put(token, new Session(Store.str(user.get("idUser")), companies.isEmpty() ? null : companies.get(0)));
        return token;
    }

    /** The session of an "Authorization: Bearer <token>" header, or null. */
    Session session(String authorization) {
        if (authorization == null) return null;
        String t = authorization.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Session s = tokens.get(t);
        return s != null && user(s.idUser) != null ? s : null;
    }

    synchronized void mail(String to, String subject, String body) {
        try {
            Files.createDirectories(outbox);
            String name = String.format("%d-%03d-%s.txt", System.currentTimeMillis(), sent.size(), to.replaceAll("[^A-Za-z0-9@._-]", "_"));
            Path file = outbox.resolve(name);
            Files.writeString(file, "To: " + to + "\nSubject: " + subject + "\n\n" + body, StandardCharsets.UTF_8);
            sent.add(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The code in the last mail this server sent to the address, read back from the outbox; null if none. */
    synchronized String lastCode(String email) {
        Pattern p = Pattern.compile("(?m)^Code: (\\d{4})$");
        for (int k = sent.size() - 1; k >= 0; k--) {
            try {
                String text = Files.readString(sent.get(k), StandardCharsets.UTF_8);
                if (!text.toLowerCase(Locale.ROOT).startsWith("to: " + email.trim().toLowerCase(Locale.ROOT) + "\n")) continue;
                Matcher m = p.matcher(text);
                if (m.find()) return m.group(1);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return null;
    }
}
