package com.capgemini.edge.capgeminiengagement.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityOAuthLogin;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubs.backend.BackendServer;

/**
 * Runs the app as Android would under Robolectric against the backend replacement: starts the
 * launcher activity, then each activity the app starts, letting the main looper, the clock and
 * the network threads move on in between.
 */
public final class AppDriver {

    /**
     * Started on a free port with a temporary outbox directory.
     */
    public final BackendServer server;
    public final Application app;
    public Activity current;

    public AppDriver() {
        try {
            // Port 0 lets the system pick a free port, so parallel or repeated runs don't collide.
            server = BackendServer.start(0, Files.createTempDirectory("outbox"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The app must be pointed at this server before it makes any API call.
        BackendServer.pointAppAt(server);
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives every run the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // A new process: no user info or token of an earlier run in memory.
        reset(UserInfo.class);
        reset(APIConnection.class);
        reset(unnamed.CacheRepository.class);
        // and no database of an earlier run: its cached answers would look fresh on the restarted clock
        reset(com.capgemini.edge.capgeminiengagement.data.database.EngageDatabase.class);
    }

    /**
     * Requires a static field named instance; sets it to null, or throws IllegalStateException if
     * the class has none.
     */
    private static void reset(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the user in as the app leads them: launcher, welcome (e-mail), then the mailed code or,
     * for a company SSO user, the SSO page (as ActivityOAuthLogin's web view loads it), and returns
     * the first screen after the start screen that follows (company choice, agreement, home...).
     */
    public Activity signIn(String email) {
        launch();
        Activity welcome = follow();
        ((EditText) welcome.findViewById(R.id.input_email)).setText(email);
        welcome.findViewById(R.id.btn_send).performClick();
        // Accepts the dialog shown after the e-mail is sent.
        positive(dialog());
        Activity login = follow();
        if (login instanceof ActivityOAuthLogin) {
            WebView webView = ((ActivityOAuthLogin) login).webView;
            try {
                // Only '@' is escaped, e.g. a@b becomes a%40b; other reserved characters go in
                // unescaped.
                HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()
                        + "&email=" + email.replace("@", "%40")).openConnection();
                // Redirects are not followed, so the Location header can be handed to the web view
                // client as the page's redirect.
                connection.setInstanceFollowRedirects(false);
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, connection.getHeaderField("Location"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            enterCode(login, mailedCode(email));
            login.findViewById(R.id.btn_login).performClick();
        }
        Activity next = follow();
        // A start screen after sign-in is skipped to the screen it starts.
        return next instanceof ActivitySplashView ? follow() : next;
    }

    /** Signs Ben in and picks his company at this place of the list (0 Contoso, 1 Northwind). */
    public void signInBenTo(int position) {
        Activity choose = signIn("ben@corp-one.example");
        RecyclerView companies = choose.findViewById(R.id.companies);
        // 200 ms lets the company list load; measuring unspecified and laying out at 1000 x 1000
        // creates the row views that findViewHolderForAdapterPosition needs.
        run(200);
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        companies.findViewHolderForAdapterPosition(position).itemView.performClick();
        choose.findViewById(R.id.btn_login).performClick();
        follow();
    }

    /** Signs Ben in to his first listed company (Contoso), through its agreement, up to home. */
    public Activity signInToContoso() {
        signInBenTo(0);
        // Agreement, then the screen it starts, then the one after that, which is returned.
        follow().findViewById(R.id.agree_bt).performClick();
        follow();
        return follow();
    }

    /**
     * One character per pin box: a code "12" gives "1", "2", "", ""; characters after the fourth
     * are dropped.
     */
    public static void enterCode(Activity login, String code) {
        int[] ids = {R.id.pin_edittext1, R.id.pin_edittext2, R.id.pin_edittext3, R.id.pin_edittext4};
        for (int k = 0; k < ids.length; k++) {
            ((EditText) login.findViewById(ids[k])).setText(k < code.length() ? code.substring(k, k + 1) : "");
        }
    }

    /** Taps the side menu entry with the title (or the navigation code), as the user does. */
    public void menuItem(Activity activity, String entry) {
        ListView menu = activity.findViewById(R.id.main_menu_list_view);
        for (int k = 0; k < menu.getAdapter().getCount(); k++) {
            unnamed.MenuOption option = (unnamed.MenuOption) menu.getAdapter().getItem(k);
            if (entry.equals(option.getTitle()) || entry.equals(option.getNavigation())) {
                // No row view is passed; the position also serves as the id.
                menu.performItemClick(null, k, k);
                run(100);
                return;
            }
        }
        // The message lists the menu's texts to show what was there.
        throw new AssertionError("No menu entry " + entry + " in " + texts(menu));
    }

    /** The screen's texts once one of them is the text (the screen is laid out in between). */
    public List<String> awaitTexts(Activity activity, String text) {
        // Each poll lays out one frame first, so texts of newly added views count.
        return await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> {
            frames(activity, 1);
            List<String> texts = texts(activity);
            return texts.contains(text) ? texts : null;
        });
    }

    /** Taps the row (or button) showing the text. */
    public void tap(Activity activity, String text) {
        frames(activity, 1);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" in " + texts(activity));
        }
        tap(view);
    }

    /** Taps the view, or the row (or button) holding it that takes taps. */
    public static void tap(View view) {
        // Walks up to the first view that has a click listener; if none has one, the root gets the
        // click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible view showing exactly this text, or null. */
    public static View find(View view, String text) {
        // Hidden or gone subtrees are skipped; the first match depth-first wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                View found = find(((ViewGroup) view).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the positive button of a dialog of the app. */
    public static void positive(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Points the company's images server (its IMAGESSERVERURL setting) at a closed local port. */
    public void imagesServerOutOfReach() throws IOException {
        // The port is free when bound and closed when the try ends, so nothing listens there
        // unless another socket takes it.
        try (ServerSocket closed = new ServerSocket(0)) {
            APIConnection.getInstance().setImagesUrl("http://localhost:" + closed.getLocalPort());
        }
    }

    public void stop() {
        // Order matters: image loads finish while the server still answers, queued requests are
        // cancelled, RxJava work drains, and the server stops last.
        awaitImageLoads();
        // the run's pending requests end with it: their answers would reach the next test's main looper
        com.android.volley.RequestQueue queue = ReflectionHelpers.getField(app, "requestQueue");
        if (queue != null) queue.cancelAll(request -> true);
        awaitRxWork();
        server.stop();
    }

    /**
     * Lets answers that RxJava threads are still working on reach the main looper while the user is
     * signed in (two seconds at most): posted after the test, they would run in the next one.
     */
    private void awaitRxWork() {
        // At most 40 polls of 50 ms real time, 2 s in all; step(0, ...) runs only what is due and
        // doesn't move the app's clock.
        for (int k = 0; k < 40 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("Rx") && t.getState() == Thread.State.RUNNABLE); k++) {
            step(0, 50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the run's image loads answer while its user is signed in (two seconds at most): the
     * image loader outlives the test, and a late answer would reach the next test's main looper.
     */
    private void awaitImageLoads() {
        // Null when Glide was never initialised in this run, so there is nothing to wait for.
        Object glide = ReflectionHelpers.getStaticField(com.bumptech.glide.Glide.class, "glide");
        if (glide == null) return;
        Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "jobs");
        for (int k = 0; k < 40; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the step and acted on after it, so one more step runs once both job
            // maps are empty.
            boolean done = ((java.util.Map<?, ?>) ReflectionHelpers.getField(jobs, "jobs")).isEmpty()
                    && ((java.util.Map<?, ?>) ReflectionHelpers.getField(jobs, "onlyCacheJobs")).isEmpty();
            step(0, 50);
            if (done) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity as the home screen would. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, ActivitySplashView.class.getName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // The intent must name its activity class explicitly; an implicit intent has no
            // component.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes it visible.
            current = Robolectric.buildActivity(type, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity " + intent.getComponent(), e);
        }
    }

    /** Lets posted work, network answers and delays run for a while of app time. */
    public void run(long millis) {
        // Steps of 50 ms app time: run(100) is two steps, run(120) three (150 ms).
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    private void step() {
        step(50, 5);
    }

    /** Lets the app's clock run appMillis (0: only what is due now) and the machine realMillis. */
    private void step(long appMillis, long realMillis) {
        // Advancing the main looper's clock runs the tasks due; the real sleep lets network and
        // worker threads progress meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appMillis));
        try {
            Thread.sleep(realMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits (up to 20 s of app time, and at least 15 s of real time, for the server's answers on a
     * busy machine) until the condition holds.
     */
    public <T> T await(String what, Supplier<T> condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        // At least 400 polls (400 × 50 ms = 20 s of app time) and at least 15 s of real time; past
        // poll 400 the app clock stands and polls come every 20 ms.
        for (int k = 0; k < 400 || System.nanoTime() < deadline; k++) {
            T value = condition.get();
            // Any non-null value other than FALSE counts as done and is returned to the caller.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            step(k < 400 ? 50 : 0, k < 400 ? 5 : 20);
        }
        throw new AssertionError("Timed out waiting for " + what + " on " + current);
    }

    /** The next activity the app starts. */
    public Intent nextStarted() {
        // Robolectric hands out each started intent once, so successive calls see successive
        // starts.
        return await("a started activity", () -> shadowOf(app).getNextStartedActivity());
    }

    /** Starts the next activity the app starts and makes it the current one. */
    public Activity follow() {
        return start(nextStarted());
    }

    /** The app's latest shown dialog with buttons (message dialogs, not the loading one). */
    public Dialog dialog() {
        return await("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog whose positive button is visible counts, which leaves out the
            // loading dialog.
            return d instanceof MaterialDialog && d.isShowing()
                    && ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE ? d : null;
        });
    }

    /** The texts of a dialog of the app. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The code of the last mail the server sent to the address. */
    public String mailedCode(String email) {
        return await("a mailed code", () -> server.lastCode(email));
    }

    /** GET of a main API path with the signed-in user's token: the server's state. */
    public String serverGet(String path) throws IOException {
        // baseUrl is used with "api/" appended directly, so it has to end in a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + APIConnection.getInstance().getToken());
        connection.setRequestProperty("Accept", APIConnection.getInstance().getAcceptHeaderValue());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts of the visible text views of the activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins; an empty view shows its hint in brackets, e.g. hint Email becomes
            // "[Email]".
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                collect(group.getChildAt(k), out);
            }
        }
    }

    /** Lets the activity's window lay out and draw frames for a while (animations move on). */
    public void frames(Activity activity, int count) {
        View root = activity.getWindow().getDecorView();
        // One bitmap is reused for every frame.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int k = 0; k < count; k++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Without this the drawing time stays at 0 and view animations never advance.
            drawingTimeNow(root);
            root.draw(new Canvas(bitmap));
            // Each frame moves the app's clock 50 ms.
            step();
        }
    }

    /**
     * Gives the window the clock's time as its drawing time, as a device's frame does; view
     * animations (the home cards' layout animation) run on it and stand still at 0.
     */
    private static void drawingTimeNow(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            // Under Robolectric uptimeMillis follows the looper clock that step advances.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
    }

    /** Draws the activity's window at 1080 x 1920 into a PNG file. */
    public static void savePng(Activity activity, Path file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        drawingTimeNow(root);
        root.draw(new Canvas(bitmap));
        // toAbsolutePath gives a bare file name a parent directory to create.
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            // PNG is lossless; the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
