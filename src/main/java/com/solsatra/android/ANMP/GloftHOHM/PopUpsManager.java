/*
 * Keeps one PopUpsManager bound to the current MainActivity. GetInstance makes a new manager, with
 * a new PopUpsWebView, whenever the activity has been recreated. Load, hide and dismiss calls pass
 * to that web view, and the two enums give the integer codes that are sent to the engine.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

/**
 * Owns the game screen's HTML pop-up. One manager serves the running game activity.
 */
public class PopUpsManager {
    private static PopUpsManager instance;
    public Context context;
    public ProgressDialog progressDialog;
    final PopUpsWebView popUpsWebView = new PopUpsWebView(this);

    private PopUpsManager(MainActivity activity) {
        this.context = activity;
    }

    public static PopUpsManager GetInstance() {
        // Compares by identity with MainActivity.instance, so after a recreation the old manager
        // and its web view are dropped.
        if (instance == null || instance.context != MainActivity.instance) {
            instance = new PopUpsManager(MainActivity.instance);
        }
        return instance;
    }

    public Activity getActivity() {
        return (Activity) this.context;
    }

    public RelativeLayout getParentLayout() {
        // The cast needs a MainActivity context, which the only constructor ensures.
        return ((MainActivity) this.context).rootLayout;
    }

    public PopUpsError loadPopUp(boolean show, String path, String params) {
        return this.popUpsWebView.loadPopUp(show, path, params);
    }

    public void closePopUp() {
        this.popUpsWebView.hidePopUp();
    }

    public void dismissPopUp() {
        this.popUpsWebView.close();
    }

    /**
     * Opens url outside the game.
     */
    public void launchUrl(String url) {
        // ACTION_VIEW lets the system pick the app; if no app can handle the URL, startActivity
        // throws ActivityNotFoundException.
        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    public enum PopUpsError {
        E_SUCCESSFUL(0),
        E_UNDEFINED(1),
        E_FILE_NOT_VALID(2),
        E_FAILED_TO_CREATE_WEBVIEW(3);

        private final int value;

        PopUpsError(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum ViewState {
        E_VS_VISIBLE(0),
        E_VS_INVISIBLE(1),
        E_VS_UNDEFINED(2);

        private final int value;

        ViewState(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
