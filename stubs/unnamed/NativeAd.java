// Stands in for the ad SDK's NativeAppInstallAd and its OnAppInstallAdLoadedListener (ads are not served here).
package unnamed;

import java.util.List;

/**
 * Unlike the SDK's abstract NativeAppInstallAd, this can be built directly and holds only five
 * assets.
 */
public class NativeAd extends NativeAdData {
    public interface NativeAdListener {
        void onAppInstallAdLoaded(NativeAd nativeAd);
    }

    private final CharSequence headline, body, callToAction;
    private final NativeAdImage icon;
    private final List<NativeAdImage> images;

    public NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAdImage icon, List<NativeAdImage> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public NativeAdImage getIcon() {
        return icon;
    }

    public List<NativeAdImage> getImages() {
        return images;
    }
}
