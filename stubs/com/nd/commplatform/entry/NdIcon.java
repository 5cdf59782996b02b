/* Stand-in for the account platform under the incentive wall (sign-in), not the real platform: see README. */
package com.nd.commplatform.entry;

import android.graphics.Bitmap;

public class NdIcon {
    private final Bitmap img;

    public NdIcon(Bitmap img) {
        this.img = img;
    }

    public Bitmap getImg() {
        return img;
    }
}
