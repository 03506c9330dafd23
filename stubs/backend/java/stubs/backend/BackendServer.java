// Replacement for the app's servers (for runs and tests): one local HTTP server on 127.0.0.1 that
// stands in for every host the app calls, each under its own path:
//   /api/...        main API (APIConnection base URL + "api/")      MainApi
//   /login          web login page of the main API                  MainApi.webLogin
//   /opensso/...    company SSO (OAuth2)                             SsoServer
//   /wp-json/...    portfolio WordPress API (+ /ideaboard/wp-json, /wp-content/uploads)  PortfolioApi
//   /search/...     portfolio search index                           SearchIndex
// Further servers (bots) are one handler class each, registered in start() beside these.
// Data comes from seed.json (classpath, else stubs/backend/resources/seed.json, or -Dengage.seed=FILE)
// and portfolio-seed.json (likewise, or -Dengage.portfolio.seed=FILE);
// mails go to the outbox directory (-Dengage.outbox.dir, default target/outbox), one file each.
package stubs.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Accounts accounts;
    private final Path outbox;

    private BackendServer(HttpServer http, ExecutorService pool, Accounts accounts, Path outbox) {
        this.http = http;
        this.pool = pool;
        this.accounts = accounts;
        this.outbox = outbox;
    }

    /** Starts a server on the port (0 = any free port) with the seed data and the default outbox. */
    public static BackendServer start(int port) {
        return start(port, Path.of(System.getProperty("engage.outbox.dir", "target/outbox")));
    }

    public static BackendServer start(int port, Path outbox) {
        try {
            Store store = new Store(Json.obj(Json.parse(readSeed("seed.json", "engage.seed"))));
            Accounts accounts = new Accounts(store, outbox);
            SsoServer sso = new SsoServer(accounts);
            MainApi api = new MainApi(store, accounts, sso);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/api", api);
            http.createContext("/login", api::webLogin);
            http.createContext(SsoServer.MOUNT, sso);
            PortfolioApi portfolio = new PortfolioApi(Json.obj(Json.parse(readSeed("portfolio-seed.json", "engage.portfolio.seed"))), accounts, sso);
            http.createContext(PortfolioApi.MOUNT, portfolio);
            http.createContext(PortfolioApi.IDEA_SEARCH_MOUNT, portfolio);
            http.createContext(PortfolioApi.UPLOADS, portfolio);
            http.createContext(SearchIndex.MOUNT, new SearchIndex(portfolio));
            http.createContext(BotServer.MOUNT, new BotServer(store));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            http.start();
            return new BackendServer(http, pool, accounts, outbox);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String readSeed(String name, String property) throws IOException {
        String file = System.getProperty(property);
        if (file != null) return Files.readString(Path.of(file), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("/" + name)) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs/backend/resources/" + name), StandardCharsets.UTF_8);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Path outbox() {
        return outbox;
    }

    /** The activation code in the last mail this server sent to the e-mail address, or null. */
    public String lastCode(String email) {
        return accounts.lastCode(email);
    }

    /** Sets the app's server settings (Java system properties) to this server. */
    public static void pointAppAt(BackendServer server) {
        String base = server.baseUrl();
        System.setProperty("engage.api.url", base);
        System.setProperty("engage.sso.url", base + SsoServer.MOUNT.substring(1));
        System.setProperty("engage.portal.url", base + "wp-json");
        System.setProperty("engage.search.url", base + "search");
        System.setProperty("engage.bot.url", base + "bot");
    }

    /** Runs standalone: args [port] (default 8089); prints the base URL and serves until killed. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
        System.out.println("outbox: " + server.outbox().toAbsolutePath());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
