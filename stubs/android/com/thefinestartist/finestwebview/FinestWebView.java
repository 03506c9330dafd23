/*
 * Stand-in for the FinestWebView library (com.thefinestartist:finestwebview), which no package
 * registry here serves. It keeps the library's Builder API for the setters the app calls, under the
 * library's method names, and show(url) opens the page in this stand-in's own WebView screen,
 * FinestWebViewActivity (declared in the app's manifest, as the library asks).
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

public class FinestWebView {

    static final String EXTRA_URL = "finestwebview.url";
    static final String EXTRA_TOOLBAR_COLOR = "finestwebview.toolbarColor";
    static final String EXTRA_STATUS_BAR_COLOR = "finestwebview.statusBarColor";
    static final String EXTRA_SWIPE_REFRESH_COLOR = "finestwebview.swipeRefreshColor";
    static final String EXTRA_SHOW_SWIPE_REFRESH = "finestwebview.showSwipeRefreshLayout";
    static final String EXTRA_TITLE_COLOR = "finestwebview.titleColor";
    static final String EXTRA_URL_COLOR = "finestwebview.urlColor";
    static final String EXTRA_ICON_DEFAULT_COLOR = "finestwebview.iconDefaultColor";
    static final String EXTRA_ICON_PRESSED_COLOR = "finestwebview.iconPressedColor";
    static final String EXTRA_ICON_DISABLED_COLOR = "finestwebview.iconDisabledColor";
    static final String EXTRA_PROGRESS_BAR_COLOR = "finestwebview.progressBarColor";
    static final String EXTRA_SHOW_ICON_FORWARD = "finestwebview.showIconForward";

    /**
     * Only these setters exist on this Builder. The library's Builder has many more, such as menu,
     * animation and WebView options, so a call to any other library setter will not compile
     * against this stub.
     */
    public static class Builder {

        private final Context context;
        private int toolbarColor = Color.DKGRAY;
        private int statusBarColor = Color.BLACK;
        private int swipeRefreshColor = Color.DKGRAY;
        private boolean showSwipeRefreshLayout = true;
        private int titleColor = Color.WHITE;
        private int urlColor = Color.LTGRAY;
        private int iconDefaultColor = Color.WHITE;
        private int iconPressedColor = Color.LTGRAY;
        private int iconDisabledColor = Color.GRAY;
        private int progressBarColor = Color.WHITE;
        private boolean showIconForward = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder toolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder swipeRefreshColor(int color) {
            swipeRefreshColor = color;
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            showSwipeRefreshLayout = show;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder urlColor(int color) {
            urlColor = color;
            return this;
        }

        public Builder iconDefaultColor(int color) {
            iconDefaultColor = color;
            return this;
        }

        public Builder iconPressedColor(int color) {
            iconPressedColor = color;
            return this;
        }

        public Builder iconDisabledColor(int color) {
            iconDisabledColor = color;
            return this;
        }

        public Builder progressBarColor(int color) {
            progressBarColor = color;
            return this;
        }

        public Builder showIconForward(boolean show) {
            showIconForward = show;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
                    .putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor)
                    .putExtra(EXTRA_SWIPE_REFRESH_COLOR, swipeRefreshColor)
                    .putExtra(EXTRA_SHOW_SWIPE_REFRESH, showSwipeRefreshLayout)
                    .putExtra(EXTRA_TITLE_COLOR, titleColor)
                    .putExtra(EXTRA_URL_COLOR, urlColor)
                    .putExtra(EXTRA_ICON_DEFAULT_COLOR, iconDefaultColor)
                    .putExtra(EXTRA_ICON_PRESSED_COLOR, iconPressedColor)
                    .putExtra(EXTRA_ICON_DISABLED_COLOR, iconDisabledColor)
                    .putExtra(EXTRA_PROGRESS_BAR_COLOR, progressBarColor)
                    .putExtra(EXTRA_SHOW_ICON_FORWARD, showIconForward);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
