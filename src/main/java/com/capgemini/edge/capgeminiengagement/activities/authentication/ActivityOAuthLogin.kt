/*
 * Hosts an OAuth sign-in page in a WebView built in code, watches its navigations for a "gport:"
 * redirect that carries a code query parameter, and passes that code to the view model's login
 * with the device id, device name and stored email. The view model's loginResponse then drives the
 * screen. Loading shows an authenticating dialog. Success stores the token, user id and logged-in
 * flag, then opens company selection or the splash screen. Error logs and shows an alert. Back and
 * the toolbar's up arrow both drop the stored email and return to the welcome screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthConnection
import com.capgemini.edge.capgeminiengagement.application.CGApplication

import java.util.ArrayList

import unnamed.UiUtils
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.Logger
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.ViewModelOAuthLogin

class ActivityOAuthLogin : AppCompatActivity() {

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var viewModel: ViewModelOAuthLogin

    /**
     * Assigned only in showProgress, so dismissProgress must check isInitialized before touching
     * it.
     */
    lateinit var progress: MaterialDialog

    lateinit var webViewContainer: FrameLayout
    private var toolbar: Toolbar? = null
    private var title: TextView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web_view)
        viewModel = ViewModelProviders.of(this).get(ViewModelOAuthLogin::class.java)
        toolbar = findViewById(R.id.tb_maintoolbar)
        title = findViewById(R.id.tv_title)
        progressBar = findViewById(R.id.progressBar)

        title!!.isAllCaps = false

        // The WebView is created here rather than inflated, and placed in the container, so
        // releaseWebView can detach it from that container and destroy it.
        webView = WebView(this)
        webViewContainer = findViewById(R.id.wv_webLoginWebView)
        webViewContainer.addView(webView)
        setSupportActionBar(toolbar)

        UiUtils(this@ActivityOAuthLogin).setStatusBarColor(resources.getColor(R.color.text))
        UiUtils(this).applyRegularFont(title)
        val backArrow = UiUtils(this).getBackIcon()

        backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(backArrow)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setElevation(0f)
        }

        webView.settings.javaScriptEnabled = true

        // Tests the FLAG_DEBUGGABLE bit of the application flags, so remote WebView debugging is
        // switched on only in debuggable builds.
        if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Keeps the default user agent and appends the package name to it, so every page request
        // carries that extra token.
        webView.settings.userAgentString = webView.settings.userAgentString + " " + "com.capgemini.edge.capgeminiengage"

        webView.settings.setBuiltInZoomControls(false)

        webView.webViewClient = object : WebViewClient() {

            // Older callback that receives a plain URL string; the API N overload below receives a
            // WebResourceRequest, and both defer to handleRedirectUrl.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return handleRedirectUrl(url)
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
                return handleRedirectUrl(request.url.toString())
            }

            private fun handleRedirectUrl(url: String): Boolean {
                if (url.startsWith("gport:", true)) {
                    val code = Uri.parse(url).getQueryParameter("code")
                    if (code != null) {

                        val context: Context = CGApplication.getAppContext()
                        val deviceId = Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

                        var deviceName = Build.MODEL
                        // On an emulator the model gets a prefix, e.g. "Android Emulator
                        // sdk_phone" instead of "sdk_phone".
                        if (UiUtils.isEmulator()) {
                            deviceName = "Android Emulator " + Build.MODEL
                        }

                        viewModel.login(code, deviceId, deviceName, AppPreferences.getString(AppPreferences.KEY_EMAIL))
                        return true
                    }
                }
                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

                // A JavaScript alert from a page under baseURL + "login" is treated as carrying a
                // code. Its message goes back to the caller in the "code" extra with result code 1
                // and the activity finishes. Returning true suppresses the default alert dialog;
                // alerts from other pages get the default handling.
                if (url.startsWith(APIConnection.getInstance().baseURL + "login")) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("code", message)
                    setResult(1, returnIntent)
                    finish()
                } else {
                    return super.onJsAlert(view, url, message, result)
                }
                return true
            }

            // A finished load (100) is shown as 0, so the bar empties instead of staying full; 40
            // is shown as 40.
            override fun onProgressChanged(view: WebView, progress: Int) {
                var p = progress
                if (p == 100) {
                    p = 0
                }
                progressBar.setProgress(p)
                super.onProgressChanged(view, p)
            }
        }

        // Cache, history and cookies are cleared before the authorize URL loads, so the page
        // starts without earlier session state.
        webView.clearCache(true)
        webView.clearHistory()

        UiUtils(this).clearCookies()

        val url = OAuthConnection.getAuthorizeURL()
        webView.loadUrl(url)

        // The observer is bound to this activity's lifecycle; every state other than Loading
        // dismisses any open dialog before being handled.
        viewModel.loginResponse.observe(this, Observer {
            if (it is Resource.Loading) {
                showProgress()
            } else {
                dismissProgress()
            }

            if (it is Resource.Success) {
                it.value?.let { response ->
                    APIConnection.getInstance().token = response.token
                    AppPreferences.putString(AppPreferences.KEY_TOKEN, response.token)
                    AppPreferences.putString(AppPreferences.KEY_TOKEN, response.token)
                    AppPreferences.putString(AppPreferences.KEY_USER_ID, response.idUser)
                    AppPreferences.putBoolean(AppPreferences.KEY_LOGGED_IN, true)

                    // Only more than one company leads to selection: a size of 3 stores the list
                    // and opens ActivitySelectCompany, while a size of 1, 0 or null goes to the
                    // splash screen. This activity does not finish itself in either branch.
                    if (response.companies?.size != null && (response.companies?.size ?: 0) > 1) {
                        AppPreferences.putBoolean(AppPreferences.KEY_HAS_COMPANIES, true)
                        AppPreferences.putList(AppPreferences.KEY_COMPANIES, ArrayList(response.companies!!))
                        val intent = Intent(this, ActivitySelectCompany::class.java)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ActivitySplashView::class.java)
                        startActivity(intent)
                    }
                }
            }

            if(it is Resource.Error) {
                Logger.log("error: " + it.message)
                UiUtils(this@ActivityOAuthLogin).showAlert(getString(R.string.error_title), getString(R.string.error_application_dialog_content))
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the WebView from its container before destroy() detaches it from the view tree
        // first.
        if (webView != null) {
            releaseWebView()
        }
    }

    private fun releaseWebView() {
        if (webView != null) {
            webViewContainer.removeAllViews()
            webView.destroy()
        }
    }

    private fun dismissProgress() {
        if (this::progress.isInitialized) {
            progress.dismiss()
        }
    }

    /**
     * Each Loading state builds a new dialog and overwrites the field, so dismissProgress can
     * close only the latest one.
     */
    private fun showProgress() {
        progress = UiUtils(this).buildMessageDialog(resources.getString(R.string.login_authenticating))
        progress.setCancelable(true)
    }

    /**
     * The system back key follows the same path as the toolbar's up arrow.
     */
    override fun onBackPressed() {
        navigateToWelcome()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                navigateToWelcome()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun navigateToWelcome() {
        AppPreferences.remove(AppPreferences.KEY_EMAIL)

        val intent = Intent(this, ActivityWelcome::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivityWelcome to the front and removes the
        // activities above it; finish() then also closes this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

}
