// Stands in for the ad SDK's native AdLoader and its Builder (ads are not served here): a load never fills.
package unnamed;

import android.content.Context;

/**
 * Unlike the SDK, each loadAd posts a no-fill failure to the builder's AdListener, if set;
 * install-ad listeners never fire.
 */
public class AdLoader implements AdRequest.ListenerSource {
    private final AdLoaderBuilder builder;

    private AdLoader(AdLoaderBuilder builder) {
        this.builder = builder;
    }

    @Override
    public AdListener getAdListener() {
        return builder.adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(this);
    }

    public static class AdLoaderBuilder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.NativeAdListener appInstallListener;
        private AdListener adListener;

        public AdLoaderBuilder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public AdLoaderBuilder forAppInstallAd(NativeAd.NativeAdListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public AdLoaderBuilder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
