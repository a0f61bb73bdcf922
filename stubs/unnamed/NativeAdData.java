// Stands in for the ad SDK's NativeAd base class and its Image asset (ads are not served here).
package unnamed;

import android.graphics.drawable.Drawable;

public class NativeAdData {
    public static class NativeAdImage {
        private final Drawable drawable;

        public NativeAdImage(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
