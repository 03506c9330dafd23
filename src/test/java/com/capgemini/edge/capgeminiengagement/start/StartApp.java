package com.capgemini.edge.capgeminiengagement.start;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityAgreement;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivitySelectCompany;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the app as Android would (application, then the launcher activity) against the backend
 * replacement and reports the screen reached: its visible texts in target/start/screen.txt and a
 * picture in target/start/screen.png. With -Dstart.user=EMAIL it signs that seeded user in
 * (welcome, mailed code or for a company SSO user the SSO page, company -Dstart.company or the
 * first listed, agreement) up to home.
 * Run: mvn -o -q test -Dtest=StartApp [-Dstart.user=anna@corp-one.example]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A 1080 x 1920 phone (xxhdpi), the size the pictures are drawn at, so the window lays out as drawn.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            // Without a user, only the launcher runs and the first screen it starts is reported.
            String user = System.getProperty("start.user", "");
            Activity screen;
            if (user.isEmpty()) {
                app.launch();
                screen = app.follow();
            } else {
                screen = app.signIn(user);
                if (screen instanceof ActivitySelectCompany) {
                    // The company is matched by a row's exact text; empty or unmatched falls back
                    // to the first row.
                    screen = chooseCompany(app, screen, System.getProperty("start.company", ""));
                }
                if (screen instanceof ActivityAgreement) {
                    screen.findViewById(R.id.agree_bt).performClick();
                    screen = app.follow();
                    // A start screen after the agreement is skipped to the screen it starts.
                    screen = screen instanceof ActivitySplashView ? app.follow() : screen;
                }
            }
            // The window gets its size (a 1080 x 1920 screen) before layouts that measure it settle.
            app.frames(screen, 5);
            // A second of app time lets data arrive; the 40 frames below then add 2 s more so
            // animations settle before the report.
            app.run(1000);
            app.frames(screen, 40);
            report(screen);
        } finally {
            // Stopping in finally shuts the server down even when a step fails.
            app.stop();
        }
    }

    private static Activity chooseCompany(AppDriver app, Activity choose, String company) {
        RecyclerView list = choose.findViewById(R.id.companies);
        // Measuring unspecified and laying out at 1080 x 1920 creates the row views, without which
        // the view holders are null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int position = 0;
        // The last row whose texts hold the company wins; collect never returns empty strings, so
        // an empty name stays at 0.
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            if (AppDriver.texts(list.findViewHolderForAdapterPosition(k).itemView).contains(company)) {
                position = k;
            }
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        choose.findViewById(R.id.btn_login).performClick();
        Activity next = app.follow();
        return next instanceof ActivitySplashView ? app.follow() : next;
    }

    private static void report(Activity screen) throws Exception {
        Path dir = Path.of("target", "start");
        Files.createDirectories(dir);
        StringBuilder text = new StringBuilder("Screen: ").append(screen.getClass().getSimpleName()).append('\n');
        for (String line : AppDriver.texts(screen)) {
            text.append("  ").append(line).append('\n');
        }
        // Only the latest dialog is reported, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("Dialog on top:\n");
            for (String line : AppDriver.texts(dialog)) {
                text.append("  ").append(line).append('\n');
            }
        }
        AppDriver.savePng(screen, dir.resolve("screen.png"));
        text.append("Picture: ").append(dir.resolve("screen.png").toAbsolutePath()).append('\n');
        Files.writeString(dir.resolve("screen.txt"), text, StandardCharsets.UTF_8);
        // The report also goes to standard output, so the run shows the screen without opening the
        // file.
        System.out.print(text);
    }
}
