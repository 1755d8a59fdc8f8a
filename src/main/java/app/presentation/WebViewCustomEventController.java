/*
 * Hands app pause and resume, sharing and ad-close events to task functions through a
 * WebViewBridge built once in the constructor. Each on* method launches its task on
 * Dispatchers.Main in this controller's scope (the injected scope plus a CoroutineName), passes
 * the controller itself and returns at once.
 */
package app.presentation;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import app.cache.tasks.WebViewBridge;
import app.cache.tasks.WebViewEventSource;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * TargetApi only silences lint about API 19 calls; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class WebViewCustomEventController implements CustomEventController, CoroutineScope, WebViewEventSource {
    public final CoroutineScope scope;
    /**
     * Wraps the WebView given to the constructor; it is the only reference to it that this class
     * keeps.
     */
    public final WebViewBridge webViewBridge;

    public WebViewCustomEventController(WebView webView, CoroutineScope scope) {
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        Intrinsics.checkParameterIsNotNull(scope, "scope");
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("DefaultWebViewPresentationCustomEventController"));
        this.webViewBridge = new WebViewBridge(webView);
    }

    public void onSharingClosed() {
        // This returns at once. The send runs as a separate job on Dispatchers.Main instead of on
        // the scope's own dispatcher.
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SendSharingClosedTaskKt.sendSharingClosedTask(this, continuation));
    }

    public void onAppPaused() {
        // The app pause, resume, sharing and ad-close events all follow the onSharingClosed
        // pattern and differ only in the task function launched.
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SendAppPausedTaskKt.sendAppPausedTask(this, continuation));
    }

    public void onAppResumed() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SendAppResumedTaskKt.sendAppResumedTask(this, continuation));
    }

    public void onSharingPresented() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SendSharingPresentedTaskKt.sendSharingPresentedTask(this, continuation));
    }

    public void onAdClosed() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SendAdClosedTaskKt.sendAdClosedTask(this, continuation));
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Launches here add Dispatchers.Main to this context, replacing its dispatcher while
        // keeping its job and name.
        return this.scope.getCoroutineContext();
    }
}
