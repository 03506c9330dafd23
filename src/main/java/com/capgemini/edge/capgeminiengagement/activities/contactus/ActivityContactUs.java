/*
 * Contact form that sends a message with an optional subject and topic through
 * SendEmailRepository. onCreate reads optional extras that make it a custom contact (preset texts,
 * target addresses, support categories). setupContent then fills the topic spinner and texts, and
 * bindListeners hooks up validation and sending; each step relies on fields and views set by the
 * one before. On send, the addresses come from a chosen topic's address lookup, the intent's
 * target addresses, a matching support category or the company defaults, and sendEmail builds the
 * request. Results arrive on the main thread as a message or an alert, and onDestroy disposes any
 * pending requests.
 */
package com.capgemini.edge.capgeminiengagement.activities.contactus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.ContactAddress;
import com.capgemini.edge.capgeminiengagement.api.SendEmail;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.ContactAddressRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.SendEmailRepository;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AnalyticsConstants;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Logger;
import androidx.core.content.res.ResourcesCompat;
import unnamed.UiUtils;

public class ActivityContactUs extends ActivityBaseMenu {

    // region ****************************** LINKS TO UI ******************************


    private TextView contactTitleView;
    private TextView contactLeadView;
    private Spinner topicSpinner;
    private EditText subjectField;
    private EditText messageField;
    private Button sendButton;
    private LinearLayout contentLayout;

    /**
     * Labels shown by the spinner; index 0 is the placeholder whenever the list is non-empty, so a
     * spinner position indexes this list directly.
     */
    private ArrayList<String> topicNames;
    /**
     * Label of the chosen topic, or null for the placeholder or no selection; sendEmail adds it as
     * the topic, and onSendClicked matches it against section values or category descriptions.
     */
    private String selectedTopic;

    /**
     * A new wait dialog is built for each send and dismissed by onEmailSent or by a failed address
     * lookup.
     */
    private MaterialDialog progressDialog;

    // custom contact data
    private boolean customContact;
    /**
     * All set from intent extras in onCreate; null when the extra is absent.
     */
    private String customTitle;
    private String customSubject;
    private String customLead;
    private String customMainTitle;
    private String customContactInfo;
    /**
     * Null when the intent has extras but no TARGETADDRESSES, because getStringArrayList then
     * returns null; onSendClicked checks for this.
     */
    private ArrayList<String> targetAddresses;

    /**
     * Must be set before setupContent runs, because support category descriptions join the topics
     * only when it is true.
     */
    private boolean supportCategories;
    private ArrayList<SettingCompany> supportCategoryCompanies;

    /**
     * Holds the send and lookup subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    // endregion

    // region ******************************** INITIALIZATION ********************************

    private void setupContent() {
        // region * UI *

        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_CONTACTUS.toString()));

        contactTitleView = (TextView) findViewById(R.id.tv_contacttitle);
        contactLeadView = (TextView) findViewById(R.id.tv_contactlead);
        topicSpinner = (Spinner) findViewById(R.id.contact_spinner);
        subjectField = (EditText) findViewById(R.id.et_subject);
        messageField = (EditText) findViewById(R.id.et_message);
        sendButton = (Button) findViewById(R.id.contact_button);
        contentLayout = (LinearLayout) findViewById(R.id.ll_blockcontent);

        UiUtils uiUtils = new UiUtils(this);

        uiUtils.applyMediumFont(contactTitleView);
        uiUtils.applyLightFont(contactLeadView);
        uiUtils.applyLightFont(subjectField);
        uiUtils.applyLightFont(messageField);
        uiUtils.applyRegularFont(sendButton);

        // endregion

        // region * DATA *
        selectedTopic = null;

        // topics for setting company
        ArrayList<SettingCompany> companies = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.CONTACTUSSECTIONS.toString());
        topicNames = new ArrayList<>();

        for (SettingCompany company : companies) {
            topicNames.add(company.getValue());
        }


        // support categories
        supportCategoryCompanies = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.SUPPORTCONTACTCATEGORIES.toString());
        // Category descriptions come after the section values, so with supportCategories on, the
        // list holds sections first and then categories.
        if (supportCategories) {
            for (SettingCompany settingCompany : supportCategoryCompanies) {
                topicNames.add(settingCompany.getValueDescription());
            }
        }

        String topicChooseText = getString(R.string.ContactUs_Topic);
        SettingCompany topicTextCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.CONTACTUSTOPICTEXT.toString());
        // The company setting replaces the placeholder text only when it exists and is non-empty.
        if (topicTextCompany != null && !topicTextCompany.getValue().isEmpty()) {
            topicChooseText = topicTextCompany.getValue();
        }


        // placeholder entry at the top of the topic list
        if (topicNames.size() > 0) {
            // For example, sections Billing and Access become placeholder, Billing, Access; an
            // empty list stays empty, so the spinner is hidden further down.
            topicNames.add(0, topicChooseText);
        }

        // endregion

        if (customContact) {
            // Each preset text is applied only when its extra was given; the others keep their
            // layout defaults.
            if (customSubject != null) {
                subjectField.setText(customSubject);
            }

            if (customTitle != null) {
                contactTitleView.setText(customTitle);
            }

            if (customLead != null) {
                contactLeadView.setText(customLead);
            }

            if (customMainTitle != null) {
                super.setToolbarTitle(customMainTitle);
            }
        }
        else {
            showDefaultContent();
        }

        // topic options are visible when contact categories are enabled or for a custom contact
        boolean showTopics = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USECONTACTCATEGORIES.toString()) || customContact;

        if (showTopics && topicNames.size() > 0) {
            Spinner spinner = (Spinner) findViewById(R.id.contact_spinner);
            // The placeholder at position 0 is grey in the dropdown and uses the placeholder color
            // in the closed view; real topics are black in both.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, topicNames) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);

                    uiUtils.applyRegularFont((TextView) view);
                    TextView tv = (TextView) view;
                    if(position == 0){
                        tv.setTextColor(Color.GRAY);
                    }
                    else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    uiUtils.applyRegularFont((TextView) v);
                    TextView tv = (TextView) v;
                    if(position == 0){
                        tv.setTextColor(getResources().getColor(R.color.placeHolderColor));
                    }
                    else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return v;
                }
            };
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // close the dropdown when the placeholder option is selected
                    if (position == 0) {
                        selectedTopic = null;
                        dismissSpinnerDropdown(spinner);

                    } else {
                        // The position indexes topicNames directly because the adapter is built on
                        // that same list.
                        selectedTopic = topicNames.get(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedTopic = null;
                }
            });

        }
        else {
            // Hidden when categories are off for a non-custom contact, or when there are no
            // topics; selectedTopic then stays null, so the default addresses are used.
            topicSpinner.setVisibility(View.GONE);
        }


    }

    // endregion

    // region ******************************** AUX METHODS ********************************

    /**
     * The form's own heading and lead, for a contact without custom texts.
     */
    private void showDefaultContent() {
        contactTitleView.setText(R.string.contact_title);
        contactLeadView.setText(R.string.contact_lead);
        contactTitleView.setVisibility(View.VISIBLE);
        contactLeadView.setVisibility(View.VISIBLE);
    }

    /**
     * A custom contact shows only the heading and lead it was given.
     */
    private void showCustomContent() {
        contactTitleView.setVisibility(customTitle != null ? View.VISIBLE : View.GONE);
        contactLeadView.setVisibility(customLead != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls Spinner's own onDetachedFromWindow through reflection to close an open dropdown; any
     * exception, such as the method not being found, is only printed.
     */
    public static void dismissSpinnerDropdown(Spinner spinner) {
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches first dismiss the wait dialog built in onSendClicked; an error shows a
     * not-sent alert, success a sent message.
     */
    private void onEmailSent(String s, Throwable throwable) {
        if (throwable != null) {
            progressDialog.dismiss();
            new UiUtils(this).showAlert(getString(R.string.error), getString(R.string.contact_notSent));
        } else {
            progressDialog.dismiss();
            new UiUtils(this).showMessage(getString(R.string.contact_sent));
        }
    }

    private void onAddressesLoaded(ArrayList addresses, Throwable throwable) {
        dismissLoading();
        // On a failed lookup the loading dialog is dismissed and nothing is sent; the user is told
        // the message was not sent.
        if (throwable == null) {
            Logger.log("got list");

            ArrayList<String> emails = new ArrayList<>();

            // Each ContactAddress adds its email, in list order, to the request; the wait dialog
            // stays up until onEmailSent.
            for (ContactAddress address : (ArrayList<ContactAddress>) addresses) {
                emails.add(address.getEmail());
            }

            sendEmail(emails);
        } else {
            progressDialog.dismiss();
            new UiUtils(this).showAlert(getString(R.string.error), getString(R.string.contact_notSent));
        }
    }


    private void sendEmail(ArrayList<String> addresses) {
        Logger.log("Send email, addreses:");

        for (String s : addresses) {
            Logger.log(s);
        }

        // Message, topic and subject are set only when they hold text, so an empty field is never
        // sent as an empty string.
        SendEmail sendEmail = new SendEmail();

        // send body
        if (!UiUtils.isEmpty(messageField)) {
            sendEmail.setContent(messageField.getText().toString());
        }

        sendEmail.setAddresses(addresses);

        // add topic only if one is selected
        if (selectedTopic != null && selectedTopic.length() > 0) {
            sendEmail.setTopic(selectedTopic);
        }



        // set subject
        if (!UiUtils.isEmpty(subjectField)) {
            sendEmail.setSubject(subjectField.getText().toString());
        }

        sendEmail.setIdUser(UserInfo.getInstance().getUser().getIdUser());

        // The request runs on the io scheduler and reports to onEmailSent on the main thread,
        // because that callback touches dialogs.
        disposables.add(
            new SendEmailRepository().sendEmail(sendEmail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEmailSent)
        );
    }




    private void bindListeners() {

        // Covers every view under contentLayout that is not an edit text.
        setupUI(contentLayout);

        messageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Validating when the field loses focus shows the error styling before the user
                // presses send.
                if(!view.hasFocus()) {
                    validateMessage();
                }
            }
        });

        sendButton.setOnClickListener(v -> onSendClicked());
    }


    private void onSendClicked (){
        // Nothing is sent while the message is empty; validateMessage has already marked the
        // field.
        if (validateMessage()) {
            progressDialog = new UiUtils(this).buildMessageDialog(getResources().getString(R.string.app_pleaseWait));

            if (!customContact) {
                ArrayList<SettingCompany> topics = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.CONTACTUSSECTIONS.toString());
                SettingCompany selectedCompany = null;

                // A non-custom send looks the selected label up among section values; a null topic
                // or a support category description matches nothing and falls back to the default
                // addresses.
                for (SettingCompany topic : topics) {
                    if (topic.getValue().equals(selectedTopic)) {
                        selectedCompany = topic;
                        break;
                    }
                }


                // no topic selected, send to default email(s)
                if (selectedCompany == null) {
                    // An empty string records that no topic was chosen.
                    storeSessionValue(AnalyticsConstants.CONTACT_TOPIC, "");

                    Logger.log("no topic selected");
                    ArrayList<SettingCompany> defaultTopics = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.CONTACTUSDEFAULT.toString());

                    ArrayList<String> addresses = new ArrayList<>();
                    for (SettingCompany topic : defaultTopics) {
                        addresses.add(topic.getValue());
                    }

                    sendEmail(addresses);
                }
                // topic selected, recover destination address
                else {
                    storeSessionValue(AnalyticsConstants.CONTACT_TOPIC, selectedCompany.getValue());

                    Logger.log("topic selected");
                    // The chosen section's address list is fetched first; onAddressesLoaded then
                    // sends to those addresses.
                    disposables.add(
                        new ContactAddressRepository().listEmailAddressesByCategory(selectedCompany.getIdSettingCompany())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onAddressesLoaded)
                    );
                }
            }
            // custom pre-defined email address
            else {
                // Null contact info is stored as an empty string.
                if (customContactInfo == null) {
                    customContactInfo = "";
                }
                storeSessionValue(AnalyticsConstants.CONTACT_INFO, customContactInfo);

                // target addresses coming from the intent extras
                if (targetAddresses != null && targetAddresses.size() > 0) {
                    sendEmail(targetAddresses);
                }
                else {
                    // 2 options to check, support categories style or default if no matching topic
                    boolean categorySent = false;
                    // A category is matched by its description, which is the text the spinner
                    // shows, and its value split on semicolons gives the addresses, so
                    // first;second becomes two. Each matching category sends its own message, and
                    // the default addresses are used only when none match.
                    if (supportCategories && supportCategoryCompanies != null && selectedTopic != null) {
                        for (SettingCompany category : supportCategoryCompanies) {
                            // we compare by value description
                            if (selectedTopic.equals(category.getValueDescription())) {
                                ArrayList<String> mails = new ArrayList<>();
                                // addresses separated by semicolons
                                mails.addAll(Arrays.asList(category.getValue().split(";")));
                                sendEmail(mails);
                                categorySent = true;
                            }
                        }
                    }
                    if (!categorySent) {
                        // setting sender to default
                        ArrayList<SettingCompany> defaultTopics = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.CONTACTUSDEFAULT.toString());

                        ArrayList<String> addresses = new ArrayList<>();
                        for (SettingCompany topic : defaultTopics) {
                            addresses.add(topic.getValue());
                        }
                        sendEmail(addresses);
                    }
                }
            }
        }
    }

    private boolean validateMessage(){
        // Only an exactly empty string is invalid, so text of only spaces passes; invalid shows
        // the error border and hint color, and valid restores the normal ones.
        if (messageField.getText().toString().equals("")) {
            messageField.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_border_invalid, null));
            messageField.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.errorColor, null));
            return false;
        }
        else {
            messageField.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_border, null));
            messageField.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
            return true;
        }

    }

    // hides the keyboard when touching anything but an edit text
    public void setupUI(View view) {
        // The listener returns false, so after the keyboard is hidden the touch still reaches the
        // view's own handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UiUtils.hideKeyboard(ActivityContactUs.this);
                    return false;
                }
            });
        }

        // Recurses into every child so nested views get the listener as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // endregion

    // region ******************************** BASE OVERRIDES ********************************




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactus);


        // Fields are reset before the extras are read, so a launch without extras gives a plain
        // contact form; supportCategories keeps its default of false.
        targetAddresses = new ArrayList<>();

        customContactInfo = null;
        customMainTitle = null;
        customSubject = null;
        customLead = null;
        customTitle = null;

        customContact = false;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing boolean extra reads as false and a missing string as null.
            customContact = extras.getBoolean("CUSTOMCONTACT");
            customTitle = extras.getString("CUSTOMTITLE");
            customSubject = extras.getString("CUSTOMSUBJECT");
            customLead = extras.getString("CUSTOMLEAD");
            customMainTitle = extras.getString("CUSTOMMAINTITLE");
            customContactInfo = extras.getString("CUSTOMCONTACTINFO");
            targetAddresses = extras.getStringArrayList("TARGETADDRESSES");
            supportCategories = extras.getBoolean("SUPPORTCATEGORIES");
        }

        super.setupToolbar();

        // Must come after the extras are read, because setupContent uses customContact, the preset
        // texts and supportCategories, and before bindListeners, which uses the views that
        // setupContent finds.
        setupContent();

        bindListeners();

        // Default content shows both texts; a custom contact hides the heading or lead it was not
        // given.
        if (!customContact) {
            showDefaultContent();
        } else {
            showCustomContent();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing cancels any running send or lookup, so their callbacks do not reach a
        // destroyed activity.
        disposables.dispose();
    }

    // endregion


}
