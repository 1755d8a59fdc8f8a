package app.presentation;

import android.annotation.TargetApi;
import android.webkit.WebView;

import app.cache.tasks.WebViewBridge;
import app.cache.tasks.WebViewEventSource;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * TargetApi only quiets lint for API 19 calls; it adds no runtime check on older devices.
 */
@TargetApi(19)
public final class WebViewCustomEventController implements CustomEventController, CoroutineScope, WebViewEventSource {
    public final CoroutineScope scope;
    public final WebViewBridge webViewBridge;

    public WebViewCustomEventController(WebView webView, CoroutineScope scope) {
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        Intrinsics.checkParameterIsNotNull(scope, "scope");
        // The name labels this controller's coroutines. The returned scope keeps the parent's job,
        // so cancelling the given scope cancels these sends.
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("DefaultWebViewPresentationCustomEventController"));
        this.webViewBridge = new WebViewBridge(webView);
    }

    public void onPageLoaded() {
        // This returns at once. The send runs as a separate job on Dispatchers.c() instead of on
        // the scope's own dispatcher.
        BuildersKt.launch$default(this, Dispatchers.c(), null, new SendAdClosedTask(this, null), 2, null);
    }

    public void onPageFinished() {
        BuildersKt.launch$default(this, Dispatchers.c(), null, new SendAppPausedTask(this, null), 2, null);
    }

    public void onPageError() {
        BuildersKt.launch$default(this, Dispatchers.c(), null, new SendAppResumedTask(this, null), 2, null);
    }

    public void onAdShown() {
        BuildersKt.launch$default(this, Dispatchers.c(), null, new SendSharingClosedTask(this, null), 2, null);
    }

    public void onAdClosed() {
        BuildersKt.launch$default(this, Dispatchers.c(), null, new SendSharingPresentedTask(this, null), 2, null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }
}
