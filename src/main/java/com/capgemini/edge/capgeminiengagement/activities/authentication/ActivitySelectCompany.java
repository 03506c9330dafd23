/*
 * Lists the companies the user can access, sorted by SelectCompanyComparator, and records the one
 * chosen. The adapter is handed companySubject; each Company emitted on it becomes selectedCompany
 * and is passed back to the adapter. Login stores that selection in preferences and in the
 * UserInfo singleton, then opens the splash screen. A request-access list fetched on the io
 * scheduler enables or greys out the request-access button. Its subscription lives in the
 * composite disposable cleared in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityRequestEngageAccess;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.api.SelectCompanyComparator;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.RequestAccessRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import unnamed.CompanyAdapter;
import unnamed.UiUtils;

public class ActivitySelectCompany extends AppCompatActivity
{
    /**
     * Assigned in setupCompanyList, so bindClickListeners must run after it.
     */
    Button loginButton;
    Button requestAccessButton;
    CompanyAdapter adapter;
    /**
     * Stays null until the user picks a company; onLoginClicked checks it before storing anything.
     */
    Company selectedCompany;

    /**
     * Created in the constructor, so it exists before the subscription and the adapter in
     * setupCompanyList use it.
     */
    public final PublishSubject<Company> companySubject;

    @SuppressLint("CheckResult")
    private void setupCompanyList()
    {
        TextView title = (TextView) findViewById(R.id.tv_title);
        loginButton = (Button) findViewById(R.id.btn_login);
        new UiUtils(this).applyMediumFont(title);
        new UiUtils(this).applyMediumFont(loginButton);

        RecyclerView listView = (RecyclerView) findViewById(R.id.companies);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(this));

        List<Company> companies = UserInfo.getInstance().getAvailableCompanies();
        // Collections.sort reorders the list object returned by getAvailableCompanies in place,
        // and that same list is passed to the adapter.
        Collections.sort(companies, new SelectCompanyComparator());

        // Errors emitted on the subject are recorded through Crashlytics instead of reaching a
        // default error handler.
        this.companySubject.subscribe(this::onCompanySelected, FirebaseCrashlytics.getInstance()::recordException);

        // Set adapter to list view.
        adapter = new CompanyAdapter(this, companies, this.companySubject);
        listView.setAdapter(adapter);

       // Called last; it looks up the request-access button and starts its fetch after the list is
       // set up.
       setupRequestAccess();
    }

    /**
     * Created in the constructor; onDestroy disposes it, which also cancels a request-access fetch
     * still running.
     */
    CompositeDisposable disposables;

    private void setupRequestAccess(){
        this.requestAccessButton = (Button) findViewById(R.id.btn_request_access);
        this.disposables.add(
                new RequestAccessRepository().getRequestedAccessInstances()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::updateRequestButton)
        );
        new UiUtils(this).applyMediumFont(requestAccessButton);
    }

    private void onCompanySelected(final Company company)
    {
        selectedCompany = company;
        // notifyDataSetChanged redraws every row so the adapter can reflect the new selection.
        adapter.setSelectedCompany(company); adapter.notifyDataSetChanged();
    }

    /**
     * Only emptiness of the raw list is read. On an error the method returns early and the button
     * keeps the state the layout gave it.
     */
    private void updateRequestButton(List list, Throwable error) {
        if(error != null){
            // TODO: Handle error!
            return;
        }
        // Disable button if list is empty
        this.requestAccessButton.setEnabled(!list.isEmpty());
        // The gray tint is multiplied over the existing background only when the list was empty,
        // for example a list of zero entries disables and greys the button.
        if(!this.requestAccessButton.isEnabled()) this.requestAccessButton.getBackground().setColorFilter(ContextCompat.getColor(this, android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);
    }

    private void onLoginClicked(View view)
    {
        // Without a selection an alert is shown and nothing is stored or started.
        if (selectedCompany == null)
        {
            new UiUtils(this).showAlert(getResources().getString(R.string.selectcompany_nocompanyselected), getResources().getString(R.string.error_nocompanyselected));
        }
        else
        {
            // The cached company entry is removed before the new company is saved, so no cached
            // data from an earlier choice is left under that key.
            AppPreferences.remove(AppPreferences.KEY_COMPANY_CACHE);
            AppPreferences.putObject(AppPreferences.KEY_COMPANY, selectedCompany);
            UserInfo.getInstance().setCompany(selectedCompany);
            this.startActivity(new Intent(this, ActivitySplashView.class));
        }
    }

    private void onRequestAccessClicked(View view) {
        // Opens the access request screen through its factory method, passing the localized title.
        this.startActivity(
                ActivityRequestEngageAccess.createIntent(this, getString(R.string.request_access_title))
        );
    }

    private void bindClickListeners()
    {
        // Both buttons must already be assigned, which setupCompanyList and setupRequestAccess do.
        loginButton.setOnClickListener(view -> this.onLoginClicked(view));
        requestAccessButton.setOnClickListener(view -> this.onRequestAccessClicked(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);

        Window window = getWindow();
        // Replaces the translucent status bar with a solid primaryDark colour drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        setupCompanyList();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.disposables != null) this.disposables.dispose();
    }

    public ActivitySelectCompany() {
        this.companySubject = PublishSubject.create();
        this.disposables = new CompositeDisposable();
    }
}
