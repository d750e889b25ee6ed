/*
 * Passes engine calls to the PopUpsManager of the current game screen. Show, hide, dismiss and
 * progress-dialog calls run on the UI thread, and ShowPopUp waits for the result. The bounds,
 * controller, script, parameter and state calls go straight to PopUpsWebView on the caller's
 * thread.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.util.concurrent.FutureTask;

/**
 * The engine's door to the HTML pop-ups. The native methods tell the engine; the static Java
 * entries are the ones it calls. SetBounds comes before a show.
 */
public class PopUpsBridgeClass {
    public static native void OnAssetTracking(String url);

    public static native void OnErrorMessage(int error);

    public static native void OnViewState(int viewState);

    /**
     * Shows the pop-up at path on the UI thread and waits for its PopUpsError value.
     */
    public static int ShowPopUp(String path, String params) {
        FutureTask<PopUpsManager.PopUpsError> task = new FutureTask<>(new PopUpsShowCallable(path, params));
        // From another thread this queues the task and get blocks until it has run; on the UI
        // thread runOnUiThread runs it at once, so get does not wait.
        PopUpsManager.GetInstance().getActivity().runOnUiThread(task);
        try {
            return task.get().getValue();
        } catch (Exception e) {
            // An interrupt or an exception thrown by the callable both map to E_UNDEFINED, value
            // 1.
            return PopUpsManager.PopUpsError.E_UNDEFINED.getValue();
        }
    }

    public static void HidePopUp() {
        PopUpsManager.GetInstance().getActivity().runOnUiThread(new PopUpsHideTask());
    }

    public static void DismissPopUp() {
        PopUpsManager.GetInstance().getActivity().runOnUiThread(new PopUpsDismissTask());
    }

    public static void SetBounds(int x, int y, int width, int height) {
        // Runs on the caller's thread, unlike the show and hide calls.
        PopUpsManager.GetInstance().popUpsWebView.setBounds(x, y, width, height);
    }

    public static void SendControllerEvent(int type, double value) {
        PopUpsManager.GetInstance().popUpsWebView.onControllerEvent2(type, value);
    }

    public static void ExecuteJs(String js) {
        PopUpsManager.GetInstance().popUpsWebView.executeJs(js);
    }

    public static void SetExtraParams(String extraParams) {
        PopUpsManager.GetInstance().popUpsWebView.setExtraParams(extraParams);
    }

    public static int GetViewState() {
        return PopUpsManager.GetInstance().popUpsWebView.getViewState();
    }

    public static void ShowProgressDialog(String message) {
        PopUpsManager manager = PopUpsManager.GetInstance();
        manager.getActivity().runOnUiThread(new ProgressDialogTask(manager, true, message));
    }

    public static void HideProgressDialog() {
        PopUpsManager manager = PopUpsManager.GetInstance();
        manager.getActivity().runOnUiThread(new ProgressDialogTask(manager, false, null));
    }
}
