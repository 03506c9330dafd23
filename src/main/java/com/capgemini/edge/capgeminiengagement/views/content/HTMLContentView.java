/*
 * Renders an HTML fragment inside a WebView built from a raw template resource, making each image
 * open a gallery and each iframe a tappable video thumbnail. setContentText parses the fragment
 * with Jsoup, adds a JavaScript click handler to every img, and turns each iframe into an img
 * whose thumbnail is resolved asynchronously. It then loads the template; each resolved thumbnail
 * edits the shared parsed document and reloads the page. Page scripts call back through the
 * "MyApp" bridge into clickOnElement and resize, and resize sets the view's height to the content
 * height because internal scrolling is suppressed. Link taps are routed by scheme or extension:
 * mailto opens email, pdf and office files go through DownloadService with results handled by
 * DownloadResultReceiver, and anything else opens an in-app browser.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPDFView;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityYouTubeVideo;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;
import com.capgemini.edge.capgeminiengagement.services.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AnalyticsConstants;
import androidx.core.content.ContextCompat;
import org.jsoup.select.Elements;
import unnamed.FormatUtils;
import unnamed.GalleryImage;
import org.jsoup.Jsoup;
import unnamed.Logger;
import unnamed.UiUtils;

public class HTMLContentView extends WebView {

    public static int marker=2147;

    /**
     * Called from DownloadResultReceiver when an office document has downloaded but
     * WRITE_EXTERNAL_STORAGE is not granted; fileExtension, downloadDir and fileName are already
     * set at that point, so openFile can be called once permission exists.
     */
    public interface OnEventListener {
        void onStoragePermissionRequired();
    }

    /**
     * Fired after every page load, including each reload triggered by a resolved video thumbnail,
     * so it can fire several times for one setContentText call.
     */
    public interface WebViewListener {
        void onPageFinished();
    }

    /**
     * The img elements captured in setContentText before iframes are converted, in document order;
     * indexOfImage and openGallery both rely on this order, and converted video thumbnails are not
     * part of it.
     */
    private Elements images;

    private Context context;

    /**
     * Set only by disableClicks and never cleared; once true, clickOnElement ignores every tap
     * from the page.
     */
    private boolean clicksDisabled;
    /**
     * These three are set together by DownloadResultReceiver for office documents and read by
     * openFile, so openFile needs them set first; downloadDir holds the PARAMETER_FILE path of the
     * downloaded file.
     */
    private String downloadDir;
    private String fileExtension;
    private String fileName;

    /**
     * Parsed document that loadContent serializes on every load; thumbnail callbacks modify it in
     * place before each reload.
     */
    private Document content;

    private WebViewListener webViewListener;
    /**
     * Maps each thumbnail URL, which becomes the img src, to the video URL to play, so
     * clickOnElement can look up the video from the src the page passes back.
     */
    private Map<String, String> videoUrls = new HashMap<>();

    private OnEventListener onEventListener;

    public HTMLContentView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the htmlcontent raw resource line by line and rejoins the lines with '\n'; if an
     * IOException occurs, an empty template is returned.
     */
    private String getTemplate(){
        InputStream inputStream = context.getResources().openRawResource(R.raw.htmlcontent);

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String template = "";
        try {
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }

            template = sb.toString();
        } catch (IOException e) {

        }

        return template;
    }

    /**
     * Returns the position of the first captured img whose src attribute matches
     * case-insensitively, or -1 if none matches; that position is the gallery index.
     */
    private int indexOfImage(String src){
        int i = 0;
        for(Element image: images){
            if(image.attr("src").equalsIgnoreCase(src))
                return i;
            i++;
        }
        return -1;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        this.context = context;

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);

        setVerticalScrollBarEnabled(false);

        addJavascriptInterface(this, "MyApp");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Asks the page to report its body height back through MyApp.resize, so the view
                // can take the content's full height; the view does not scroll internally.
                loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);

                if (webViewListener != null) {
                    webViewListener.onPageFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("load url: "+url);
                if (url.startsWith("mailto:")) {
                    UiUtils utils = new UiUtils(getContext());
                    String email = url.substring(7);

                    utils.sendEmail(email,"");
                    return true;
                } else if (url.split("\\.")[url.split("\\.").length - 1].equals("pdf") || isOfficeDocument(url.split("\\.")[url.split("\\.").length - 1])) {
                    String fileType = url.split("\\.")[url.split("\\.").length - 1];
                    // Last path segment, such as "report.pdf"; it is also sent as the title, and
                    // the receiver strips its extension later.
                    String fileId = url.split("/")[url.split("/").length - 1];

                    Intent downloadServiceIntent = new Intent(context, DownloadService.class);
                    downloadServiceIntent.putExtra("PARAMETER_URL", url);
                    downloadServiceIntent.putExtra("PARAMETER_TYPE", fileType);
                    downloadServiceIntent.putExtra("PARAMETER_FILEID", fileId);
                    downloadServiceIntent.putExtra("PARAMETER_TITLE", fileId);
                    downloadServiceIntent.putExtra("ADD_OAUTH", false);
                    // The receiver's Handler is created on the thread handling the URL, so
                    // onReceiveResult is delivered on that thread.
                    downloadServiceIntent.putExtra("PARAMETER_RECEIVER", new DownloadResultReceiver(new Handler()));

                    context.startService(downloadServiceIntent);

                    return true;
                } else {

                    UiUtils uiUtils = new UiUtils(getContext());
                    // When offline, only an alert is shown; the URL is still consumed, so the
                    // WebView does not try to load it itself.
                    if (!uiUtils.isNetworkAvailable()) {
                        new UiUtils(context).showAlert(context.getString(R.string.error_connectionTitle), context.getString(R.string.Error_LinkNoConnection));
                    } else {
                        ((ActivityBase)context).storeSessionValue(AnalyticsConstants.LINK_URL, url);

                        // Open the link in the in-app browser, themed with the primary color
                        new com.thefinestartist.finestwebview.FinestWebView.Builder(context)
                                .toolbarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                                .statusBarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                                .swipeRefreshColor(UserInfo.getInstance().getPrimaryColor().getColor())
                                .showSwipeRefreshLayout(true)
                                .titleColor(HTMLContentView.this.getResources().getColor(android.R.color.white))
                                .iconDefaultColor(HTMLContentView.this.getResources().getColor(android.R.color.white))
                                .iconPressedColor(HTMLContentView.this.getResources().getColor(android.R.color.white))
                                .progressBarColor(HTMLContentView.this.getResources().getColor(android.R.color.white))
                                .urlColor(HTMLContentView.this. getResources().getColor(R.color.textSecondary))
                                .iconDisabledColor(HTMLContentView. this.getResources().getColor(R.color.textSecondary))
                                .showIconForward(false)
                                .show(url);
                    }
                    // Every URL reaching this method is consumed, so the WebView never navigates
                    // away from the rendered template.
                    return true;
                }
            }
        });
    }

    /**
     * Receives an extension rather than a full URL and matches exact lowercase values, so "DOCX"
     * is not treated as an office document.
     */
    private boolean isOfficeDocument(String url) {
        return url.equals("doc") ||
                url.equals("docx") ||
                url.equals("ppt") ||
                url.equals("pptx") ||
                url.equals("xls") ||
                url.equals("xlsx");
    }

    @Override
    public void computeScroll() {
        //Note: this is why you can't scroll the web view!!!!!!
    }

    /**
     * Returning false, together with the empty scrollTo and computeScroll, stops the view from
     * scrolling; applyHeight is what makes all the content visible.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        //Note: this is why you can't scroll the web view!!!!!!
    }

    /**
     * Re-renders the current content, including any thumbnail edits made since the last load.
     */
    private void refresh(){
        loadContent();
    }

    /**
     * Runs once per iframe when its thumbnail URL arrives. It swaps the img src to the thumbnail,
     * records the thumbnail-to-video mapping, marks the parent with the "video" class and adds a
     * tint overlay with a play button. It then posts a full reload through h, the Handler created
     * in resolveIframe, so loadContent runs on that Handler's thread.
     */
    private void onThumbnailReady(VideoUrlResolver resolver, String videoUrl, Element iframe, Handler h, String url){
        String tempUrl = videoUrl;

        // YouTube URLs are rewritten to the watch form before being stored, so openVideo receives
        // the watch URL.
        if(resolver.isYoutubeUrl(videoUrl))
            tempUrl = toYoutubeUrl(videoUrl);

        videoUrls.put(url, tempUrl);

        iframe.attr("src", url);
        iframe.parent().addClass("video");

        iframe.after("<div class='tint'><img class='btnplay' src='ic_btnplay.png'></div>");

        // nextElementSibling is the tint div inserted just above; the URL is escaped because it
        // sits inside a single-quoted JavaScript string within an HTML attribute.
        iframe.nextElementSibling().attr("onclick", "MyApp.clickOnElement('" + escapeJsString(url) + "');");

        h.post(this::refresh);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void applyHeight(float height){
        if(getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)getLayoutParams();
            // The height reported by the page is in CSS pixels, so it is scaled by display
            // density: 300 at density 2.0 gives 600 pixels.
            int sizeInPixels = (int)(height * getResources().getDisplayMetrics().density);
            // Only LinearLayout parents are handled, and for any other layout params nothing
            // changes; the new params keep the left and right margins but set the top and bottom
            // margins to zero.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeInPixels);
            params.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, 0);
            setLayoutParams(params);
        }
    }

    private void loadContent(){
        loadDataWithBaseURL("file:///android_asset/", getTemplate()
                .replace("<htmlContentCustomFont>", "fonts/"+ new UiUtils(getContext()).getFontFileName("R"))
                .replace("<content>", content.toString()), "text/html", "utf-8", "");
    }

    private void openGallery(int index) {
        // Builds the gallery from every captured img in document order, so the index from
        // indexOfImage points at the tapped image.
        ArrayList<GalleryImage> gImages = new ArrayList<>();
        for(Element image: images){
            gImages.add(new GalleryImage(image.attr("src"),""));
        }

        Intent galleryView = new Intent(getContext(), ActivityCGGalleryImage.class);
        galleryView.putExtra("PARAMETER_IMAGES",gImages);
        galleryView.putExtra("PARAMETER_POSITION", index);
        galleryView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getContext().startActivity(galleryView);
    }

    private void openVideo(String videoUrl){
        VideoUrlResolver videoUrlResolver = new VideoUrlResolver();
        // YouTube URLs open the YouTube activity, and every other URL opens the generic video
        // player.
        if(videoUrlResolver.isYoutubeUrl(videoUrl)){
            Intent youtubeVideoIntent = new Intent(context, ActivityYouTubeVideo.class);
            youtubeVideoIntent.putExtra("PARAMETER_VIDEOURL", videoUrl);
            context.startActivity(youtubeVideoIntent);
        }else{
            Intent videoIntent = new Intent(context, ActivityVideoPlayer.class);
            videoIntent.putExtra("PARAMETER_VIDEOURL", videoUrl);
            context.startActivity(videoIntent);
        }
    }

    private void convertIframes(){
        // Each iframe becomes an img that keeps its original src until the thumbnail arrives; its
        // fallback children are removed first. Because images was captured earlier, these elements
        // don't join the gallery.
        for(Element iframe: content.getElementsByTag("iframe")){
            String src = iframe.attr("src");
            iframe.children().remove();
            iframe.tagName("img");
            resolveIframe(src, iframe);
        }
    }
    private String toYoutubeUrl(String url){
        String videoId = url.substring(url.lastIndexOf("/")+1);
        return "https://www.youtube.com/watch?v="+videoId;
    }

    private void resolveIframe(String videoUrl, Element iframe){
        // The Handler binds to the calling thread's Looper, so this method must be called from a
        // thread that has one; onThumbnailReady later posts its reload there.
        Handler h = new Handler();
        VideoUrlResolver resolver = new VideoUrlResolver();
        resolver.setThumbnailListener((url)-> onThumbnailReady(resolver, videoUrl, iframe, h, url));
        resolver.loadThumbnail(videoUrl, VideoUrlResolver.VimeoThumbnailSize.LARGE);
    }

    @JavascriptInterface
    public void clickOnElement(String url){
        if(clicksDisabled)
            return;

        int imageIndex = indexOfImage(url);
        if(imageIndex != -1){
            openGallery(imageIndex);
        }else if(videoUrls.containsKey(url)){
            openVideo(videoUrls.get(url));
        }
    }

    public void disableClicks(){
        clicksDisabled = true;
    }

    @JavascriptInterface
    public void resize(final float height) {
        ((Activity)context).runOnUiThread(()->applyHeight(height));
    }

    /**
     * Copies the downloaded file into downloads under a lowercased name, so title "Report" with
     * extension "DOCX" becomes "report.docx". It then shares the file through the packageName +
     * ".fileprovider" authority with read permission granted. If the copy returns null, an open
     * error is shown; if no app can handle the intent, a different message is shown.
     */
    public void openFile() {
        String mime = FormatUtils.getMimeType(fileExtension);

        Intent openFileIntent = new Intent();
        openFileIntent.setAction(android.content.Intent.ACTION_VIEW);
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File file = UiUtils.copyToDownloads(new File(downloadDir),  fileName.toLowerCase(Locale.ROOT) + "." + fileExtension.toLowerCase(Locale.ROOT));

        if (file == null) {
            new UiUtils(context).showMessage(context.getResources().getString(R.string.Error_Open));
        } else {
            Uri fileURI = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            openFileIntent.setDataAndType(fileURI, mime);

            try {
                ((ActivityBase) context).startActivity(openFileIntent);
            } catch (ActivityNotFoundException ex) {

                new UiUtils(context).showMessage(context.getResources().getString(R.string.Error_NoAppToOpenFile));
            }
        }
    }

    public void setContentText(String value){

        // An empty zero-height paragraph is put before every fragment.
        String css = "<p style=\"height:0px;\"><br></p>\n";

        content = Jsoup.parse(css+value);

        // Images are collected and wired before convertIframes runs, which keeps video thumbnails
        // out of the gallery; the first load shows converted iframes with their original src until
        // thumbnails arrive.
        images = content.getElementsByTag("img");
        for(Element image: images){
            // The page passes this.src, the browser-resolved URL, which indexOfImage compares
            // against the raw src attribute.
            image.attr("onclick", "MyApp.clickOnElement(this.src);");
        }

        convertIframes();
        loadContent();
    }

    public void setContentTextInDivWithClass(String value, String divId){
        // divId is inserted unquoted as the div's class attribute.
        setContentText("<div class="+divId+">"+value+"</div>");
    }

    public void setOnEventListener(OnEventListener listener){
        onEventListener = listener;
    }

    public void setWebViewListener(WebViewListener listener) {
        webViewListener = listener;
    }

    public HTMLContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HTMLContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"ParcelCreator", "RestrictedApi"})
    private class DownloadResultReceiver extends ResultReceiver {

        @SuppressLint("RestrictedApi")
        DownloadResultReceiver(Handler handler) {
            super(handler);
        }

        // Registered as the loading dialog's dismiss listener, so any dismissal sets
        // DownloadService.keepDownloading to false.
        private static void resetDownloadFlag(DialogInterface dialog){
            DownloadService.keepDownloading = false;
        }

        // In determinate mode the dialog shows progress out of 100; otherwise an indeterminate
        // loading dialog is shown. In both modes the dismiss listener is attached afterwards.
        private static void showProgress(boolean determinated, ActivityBase activity){
            if(determinated){
                activity.showLoadingProgress(activity.getResources().getString(R.string.app_downloading), 100);
            }else{
                activity.showLoading();
            }

            activity.loadingDialog.setOnDismissListener(DownloadResultReceiver::resetDownloadFlag);
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            super.onReceiveResult(resultCode, resultData);

            ActivityBase activity = (ActivityBase) context;

            if (resultCode == 666) {
                // download failed
                activity.runOnUiThread(activity::dismissLoading);
                activity.dismissLoading();
                new UiUtils(activity).showMessage(activity.getResources().getString(R.string.Error_Download));

            } else if (resultCode == 1995) {
                // download started, show the progress dialog
                boolean determinatedProgress = resultData.getBoolean("PARAMETER_DETERMINATEDPROGRESS");
                activity.runOnUiThread(()->showProgress(determinatedProgress, activity));

            } else if (resultCode == 9000) {
                // download finished
                String filePath = resultData.getString("PARAMETER_FILE");
                String fileType = resultData.getString("PARAMETER_TYPE");
                // The title arrives as the file id, so "report.docx" becomes "report" here.
                String fileTitle = FormatUtils.stripExtension(resultData.getString("PARAMETER_TITLE"));

                activity.dismissLoading();

                if ((fileType == null) || (filePath == null)) {
                    activity.runOnUiThread(activity::dismissLoading);
                    activity.dismissLoading();

                    new UiUtils(activity).showMessage(activity.getResources().getString(R.string.Error_Download));

                } else if (isOfficeDocument(fileType)) {
                    fileExtension = fileType;
                    downloadDir = filePath;
                    fileName = fileTitle;

                    // Office files are copied to downloads by openFile, so write permission is
                    // checked first; without permission and with no listener set, the file is left
                    // unopened.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        if(onEventListener != null)
                            onEventListener.onStoragePermissionRequired();

                    } else {
                        openFile();
                    }
                } else if (fileType.equals("pdf")) {
                    Intent intent = new Intent(activity, ActivityPDFView.class);
                    intent.putExtra("PARAMETER_PATH", filePath);
                    activity.startActivityForResult(intent, 0);
                }
            } else if (resultCode == 8344) {
                // download progress changed
                activity.postLoadingProgress(resultData.getInt("PARAMETER_PROGRESS"));
            }
        }
    }
}
