/*
 * Screen shown when the stored company instance is no longer available; it names that company and
 * offers a way back. backToWelcome resets the stored company preferences according to how many
 * companies the user can still reach. It then restarts at the splash screen in a new task.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.List;

import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class ActivityArchived extends ActivityBase {

    private void startClearTask(Intent intent) {
        // Clearing the task removes this screen and everything below it from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    public void backToWelcome(View v) {
        List<Company> companies = UserInfo.getInstance().getAvailableCompanies();
        // With no companies, all preferences are cleared. With one, it becomes the stored company.
        // With several, the stored company is removed and the multiple-companies flag is set.
        if (companies == null || companies.isEmpty()) {
            AppPreferences.clear();
        } else if (companies.size() == 1) {
            AppPreferences.putCompany(AppPreferences.companyKey, companies.get(0));
        } else if (companies.size() > 1) {
            AppPreferences.remove(AppPreferences.companyKey);
            AppPreferences.putBoolean(AppPreferences.multipleCompaniesKey, true);
        }
        startClearTask(new Intent(this, ActivitySplashView.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_archived);
        getWindow().setBackgroundDrawableResource(R.drawable.blur_bg);
        // On Lollipop and later the status bar gets the primary color; on KitKat only the
        // translucent flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }
        TextView textView = (TextView) findViewById(R.id.archived_text);
        Company company = AppPreferences.getCompany(AppPreferences.companyKey);
        // Without a stored company the layout's own text stays.
        if (company != null) {
            textView.setText(company.getName() + " instance is no longer available.");
        }
        new UiUtils(this).applyLightFont(textView);
    }
}
