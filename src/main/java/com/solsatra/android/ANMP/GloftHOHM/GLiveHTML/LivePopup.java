/*
 * Builds a vertical box that holds any header and icon images, the message text and an OK button,
 * and centers it in a RelativeLayout. The view work is done on the UI thread. Each show first
 * hides the previous box, so one LivePopup shows at most one box. hide removes the box from the
 * layout it was added to.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small popup over a layout: header image, icon, text and a close button. It is shown on the UI
 * thread, as the server tasks call it from their own threads.
 */
public class LivePopup {
    public boolean isVisible = false;
    LinearLayout view;
    /**
     * Kept so that hide removes the box from the layout it was added to, even when a later show
     * uses another layout.
     */
    private RelativeLayout parent;

    /**
     * Shows the page's message, its three strings a line each, over the GLive screen.
     */
    public void show(String text1, String text2, String text3) {
        GLLiveActivity activity = GLLiveActivity.instance;
        // Goes through GLLiveActivity.instance, so it needs a GLive screen to exist; with no
        // images passed, the box holds only text.
        showTrophy(activity, activity.mainLayout, text1 + "\n" + text2 + "\n" + text3, true, null, null);
    }

    /**
     * Shows message with the images that are not null, on layout, when show is set.
     */
    public void showTrophy(Activity activity, RelativeLayout layout, String message, boolean show, Bitmap icon, Bitmap header) {
        // When show is false nothing happens, and a box that is already visible stays.
        if (show) {
            activity.runOnUiThread(() -> present(activity, layout, message, icon, header));
        }
    }

    private void present(Activity activity, RelativeLayout layout, String message, Bitmap icon, Bitmap header) {
        // Removes any earlier box first, so repeated calls replace the popup and do not stack
        // boxes.
        hide();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xE0202040);
        box.setPadding(16, 16, 16, 16);
        // The header is added before the icon, so it sits above it; null entries are skipped.
        for (Bitmap image : new Bitmap[]{header, icon}) {
            if (image != null) {
                ImageView imageView = new ImageView(activity);
                imageView.setImageBitmap(image);
                box.addView(imageView);
            }
        }
        TextView text = new TextView(activity);
        text.setTextColor(0xFFFFFFFF);
        text.setText(message);
        box.addView(text);
        Button close = new Button(activity);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> hide());
        box.addView(close);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(box, params);
        this.view = box;
        this.parent = layout;
        this.isVisible = true;
    }

    public void hide() {
        if (this.view != null) {
            this.parent.removeView(this.view);
            this.view = null;
        }
        this.isVisible = false;
    }
}
