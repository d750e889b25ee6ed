/*
 * Holds a pop-up's position and size: x and y become the container's left and top padding, and
 * width and height size the WebView.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class LayoutBounds {
    final PopUpsWebView owner;
    public int height;
    public int paddingLeft;
    public int paddingTop;
    public int width;

    public LayoutBounds(PopUpsWebView owner, int x, int y, int wd, int ht) {
        this.owner = owner;
        this.paddingLeft = x;
        this.paddingTop = y;
        this.width = wd;
        this.height = ht;
    }
}
