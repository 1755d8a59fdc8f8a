/*
 * Exposes VAST and MRAID cache operations to the page's JavaScript by registering itself with the
 * JS engine as "HYPRCacheListener", and turns each call into a coroutine. Each entry point checks
 * its non-null arguments, sometimes logs, then launches a job class in the injected scope and
 * returns at once; resetVastCache alone blocks until its result is known. The constructor fixes
 * the ad width and height in dp, taken either from the arguments or from the device screen.
 * startCacheLoop and forwardCacheResult carry no @JavascriptInterface, so the WebView bridge does
 * not expose them.
 */
package app.preload;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import app.cache.tasks.ImageCacheManager;
import app.common.AdViewUtils;
import app.core.JsEngine;
import app.core.JsEngineImpl;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public final class VastCacheInterface implements VastCacheApi, CoroutineScope {
    public final ClientErrorControllerIf clientErrorController;
    public final AssetCache cacheController;
    public final CoroutineScope coroutineScope;
    public final int height;
    public final ImageCacheManager imageCacheManager;
    public final JsEngine jsEngine;
    public final MraidController mraidController;
    public final int width;

    /**
     * Defaults are resolved before the null checks, so displayMetrics may be passed as null when
     * bit 0x40 is set; it is replaced from the context's resources before it is checked.
     */
    public VastCacheInterface(JsEngine jsEngine, ClientErrorControllerIf clientErrorController, AssetCache cacheController, MraidController mraidController, ImageCacheManager imageCacheManager, Context context, DisplayMetrics displayMetrics, int width, int height, CoroutineScope coroutineScope, int defaultsMask) {
        // Bits of defaultsMask select the default display metrics, width and height.
        if ((defaultsMask & 0x40) != 0) {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "applicationContext.resources");
            displayMetrics = resources.getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(displayMetrics, "applicationContext.resources.displayMetrics");
        }
        // Bit 0x80 replaces the width argument with the screen width in pixels converted by
        // AdViewUtils.pxToDp, and bit 0x100 does the same for height. For example, a mask of 0x180
        // ignores both arguments, while 0x40 alone only loads the metrics and keeps both.
        int resolvedWidth = (defaultsMask & 0x80) != 0 ? AdViewUtils.pxToDp(displayMetrics.widthPixels, context) : width;
        int resolvedHeight = (defaultsMask & 0x100) != 0 ? AdViewUtils.pxToDp(displayMetrics.heightPixels, context) : height;
        Intrinsics.checkParameterIsNotNull(jsEngine, "jsEngine");
        Intrinsics.checkParameterIsNotNull(clientErrorController, "clientErrorController");
        Intrinsics.checkParameterIsNotNull(cacheController, "cacheController");
        Intrinsics.checkParameterIsNotNull(mraidController, "mraidController");
        Intrinsics.checkParameterIsNotNull(imageCacheManager, "imageCacheManager");
        Intrinsics.checkParameterIsNotNull(context, "applicationContext");
        Intrinsics.checkParameterIsNotNull(displayMetrics, "displayMetrics");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        // Every field is assigned before the object is registered with the JS engine at the end of
        // the constructor, so any JS call made through the bridge finds them set.
        this.jsEngine = jsEngine;
        this.clientErrorController = clientErrorController;
        this.cacheController = cacheController;
        this.mraidController = mraidController;
        this.imageCacheManager = imageCacheManager;
        this.width = resolvedWidth;
        this.height = resolvedHeight;
        this.coroutineScope = coroutineScope;
        ((JsEngineImpl) this.jsEngine).addJavascriptInterface(this, "HYPRCacheListener");
    }

    /**
     * Launches InitializeJob in this scope and returns without waiting for it.
     */
    public final void startCacheLoop() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new InitializeJob(this).run(continuation));
    }

    /**
     * Hands the JSON and the value to a SendVastOfferCoroutine launched in this scope; nothing is
     * returned to the caller.
     */
    public final void forwardCacheResult(JSONObject json, String value) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SendVastOfferCoroutine(this, json, value).invoke(continuation));
    }

    @Override
    @JavascriptInterface
    public void cacheVastAssetForOffer(String adId, String assetURL, boolean cancelExistingDownloads) {
        Intrinsics.checkParameterIsNotNull(adId, "adId");
        Intrinsics.checkParameterIsNotNull(assetURL, "assetURL");
        // The log line carries the ad id and the flag but not the asset URL; the job receives the
        // flag first, then the ad id and the URL.
        HyprMXLog.d("cacheVastAssetForOffer adId=" + adId + " cancelExistingDownloads=" + cancelExistingDownloads);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new VastAssetCacher(this, cancelExistingDownloads, adId, assetURL).cache(continuation));
    }

    @Override
    @JavascriptInterface
    public void commitVastOffer(String adState, String adId) {
        Intrinsics.checkParameterIsNotNull(adState, "adState");
        Intrinsics.checkParameterIsNotNull(adId, "adId");
        HyprMXLog.d("commitVastOffer offerState=" + adState + " adId=" + adId);
        // CommitVastOfferJob takes adId before adState, the reverse of this method's parameter
        // order.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CommitVastOfferJob(this, adId, adState).run(continuation));
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Every launch(this, ...) here inherits the injected scope's job and dispatcher, so
        // cancelling that scope also cancels jobs started through this interface.
        return this.coroutineScope.getCoroutineContext();
    }

    @Override
    @JavascriptInterface
    public void onMraidOfferToPreload(String adJSONString, String placementName, long timestamp, String catalogFrameParams) {
        Intrinsics.checkParameterIsNotNull(adJSONString, "adJSONString");
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        Intrinsics.checkParameterIsNotNull(catalogFrameParams, "catalogFrameParams");
        // MraidOfferPreloadJob.run takes no continuation, so it runs to its end inside the
        // coroutine body before Unit is returned.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { new MraidOfferPreloadJob(this, adJSONString, placementName, timestamp, catalogFrameParams).run(); return Unit.INSTANCE; });
    }

    @Override
    @JavascriptInterface
    public void preloadPortraitImage(String portraitUrl, int width, int height, boolean flag) {
        Intrinsics.checkParameterIsNotNull(portraitUrl, "portraitUrl");
        // Launches a PortraitImagePreloadJob for the URL, the same job that preloadUIImage uses.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PortraitImagePreloadJob(this, portraitUrl).run(continuation));
    }

    @Override
    @JavascriptInterface
    public void preloadUIImage(String url, int width, int height, float scale, boolean flag, int offsetX, int offsetY) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PortraitImagePreloadJob(this, url).run(continuation));
    }

    @Override
    @JavascriptInterface
    public void removeVastOffer(String adId) {
        Intrinsics.checkParameterIsNotNull(adId, "adId");
        // RemoveAdCoroutine takes the concrete CacheController, so this call requires the injected
        // AssetCache to be one.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RemoveAdCoroutine((CacheController) cacheController, adId).invoke(continuation));
    }

    @Override
    @JavascriptInterface
    public boolean resetVastCache() throws InterruptedException {
        HyprMXLog.d("resetVastCache");
        // Unlike the other calls, this blocks the calling thread in runBlocking while
        // ResetVastCacheCoroutine runs on the IO dispatcher, outside this scope, until it yields a
        // Boolean. runBlocking throws InterruptedException if that thread is interrupted while
        // waiting.
        return ((Boolean) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new ResetVastCacheCoroutine(this).invoke(continuation))).booleanValue();
    }

    @Override
    @JavascriptInterface
    public void retrieveVastOffer(String adToPreload) {
        Intrinsics.checkParameterIsNotNull(adToPreload, "adToPreload");
        // Launches RetrieveVastOfferCoroutine for the given offer and returns at once.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RetrieveVastOfferCoroutine(this, adToPreload).invoke(continuation));
    }
}
