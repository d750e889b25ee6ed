/*
 * Shows a long custom toast, centred vertically, built from the custom_toast layout with the
 * signal icon and the IDS_NO_SIGNAL2 text.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class ShowToastTask implements Runnable {
    final MainActivity mainActivity;

    ShowToastTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        View customToastView = this.mainActivity.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) this.mainActivity.findViewById(R.id.llToastBg));
        ((ImageView) customToastView.findViewById(R.id.ivToast)).setImageResource(R.drawable.signaltoast2);
        ((TextView) customToastView.findViewById(R.id.tvToast)).setText(R.string.IDS_NO_SIGNAL2);
        // The toast is created with the application context of MainActivity.instance rather than
        // with this task's activity.
        Toast customToast = new Toast(MainActivity.instance.getApplicationContext());
        customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(customToastView);
        customToast.show();
    }
}
