// Stands in for the ad SDK's InterstitialAd (ads are not served here): a load never fills, so nothing is ever shown.
package unnamed;

import android.content.Context;

public class InterstitialAd implements AdRequest.ListenerSource {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
