/*
 * Declares what the presentation controller offers: start and showPlacement for app code, and, in
 * the nested WebEventListener, the calls a page may make over the JS bridge.
 */
package app.presentation;

import android.webkit.JavascriptInterface;

import app.placement.PlacementImpl;

public interface PresentationCallbacks {
    void showPlacement(PlacementImpl placement);

    void start();

    public interface WebEventListener {
        @JavascriptInterface
        void adCanceled(String placementName);

        @JavascriptInterface
        void adDisplayError(String placementName, String errorMsg);

        @JavascriptInterface
        void adFinished(String placementName);

        @JavascriptInterface
        void adRewarded(String placementName, String rewardText, String rewardQuantity);

        @JavascriptInterface
        void adStarted(String placementName);

        @JavascriptInterface
        void onTrampolineError(String error);

        @JavascriptInterface
        void onTrampolineReceived(String trampoline, String completionUrl, String sdkConfig, String impressions);

        @JavascriptInterface
        void showMraidOffer(String adJSONString, String uiComponentsString, String placementName, long timestamp, String params);

        @JavascriptInterface
        void showNoAd(String uiComponentsString);

        @JavascriptInterface
        void showRequiredInfo(String requiredInfoString, String uiComponentsString);

        /**
         * timestamp is a Java long; a JS number arrives converted, and values beyond 2^53 cannot
         * be sent exactly from JS.
         */
        @JavascriptInterface
        void showVastOffer(String adJSONString, long timestamp, String params, String omCustomData);

        @JavascriptInterface
        void showWebOffer(String adJSONString, String uiComponentsString, long timestamp, String params);

        @JavascriptInterface
        void showWebtrafficOffer(String adJSONString, String uiComponentsString, long timestamp, String params);
    }
}
