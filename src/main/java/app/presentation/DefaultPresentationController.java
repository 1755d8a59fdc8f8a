/*
 * Receives presentation events both from the JS engine, where it registers itself as
 * "HYPRPresentationListener", and from other code, and hands each one to a top-level task
 * function. Each handler checks its non-null arguments and launches a coroutine in the
 * controller's own scope (the injected scope plus a CoroutineName), passing this controller, whose
 * getters expose its context, delegator, platform data, user id and event channel. The showOffer
 * overloads run on the caller's thread instead: they parse the ad, create a fresh event channel,
 * park a new presenter in AdLifecycleHelper.pendingPresenter and start HyprMXOfferViewerActivity.
 * A parse error is routed through onAdDismissed(false).
 */
package app.presentation;

import app.cache.tasks.Result;
import app.core.AdLifecycleHelper;
import app.common.AdViewUtils;
import app.core.ActivityIntentFactory;
import app.core.JsEngine;
import app.core.JsEngineImpl;
import app.data.ads.AdOffer;
import app.offer.OfferEvent;
import app.placement.PlacementImpl;
import app.platform.PlatformData;
import app.power.PowerSaveModeListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity;
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.assert_.ThreadAssert;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

@SuppressLint({"AddJavascriptInterface"})
public final class DefaultPresentationController implements PresentationCallbacks, PresentationCallbacks.WebEventListener, PresentationEventHandler, CoroutineScope {
    // Builds the offer presenter and supplies the shared storage used for the offer's view in
    // showOffer.
    public final ActivityIntentFactory applicationModule;
    public final ClientErrorControllerIf clientErrorController;
    public final Context context;
    // Null until the first successful showOffer, then replaced by a new channel on each one; it is
    // the only field the constructor does not set.
    public Channel<OfferEvent> eventChannel;
    public final JsEngine jsEngine;
    public final PlatformData platformData;
    public final PresentationDelegate presentationDelegator;
    // The injected scope plus a CoroutineName; getCoroutineContext returns its context, so every
    // launch here runs as a child of the injected scope's job.
    public final CoroutineScope scope;
    public final String userId;

    // Parses the offer and opens the offer viewer; a parse failure is reported with false.
    public final void showOffer(String adJSONString, long timestamp, String params, String omCustomData) {
        // Runs synchronously on the caller's thread. create is called with true and the client
        // error controller; only Success and Error are handled, so any other Result leaves nothing
        // shown and nothing reported.
        Result<AdOffer> result = AdOffer.AdOfferFactory.create(adJSONString, true, this.clientErrorController);
        if (result instanceof Result.Success) {
            Intent intent = new Intent(this.context, HyprMXOfferViewerActivity.class);
            // The context need not be an Activity, and Android requires this flag to start an
            // activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The channel is created before the presenter, because the presenter is handed
            // this same channel.
            this.eventChannel = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);
            // The new channel buffers events at the default capacity and suspends senders when it
            // is full. The presenter gets that channel, the parsed offer and a view created from
            // the JS engine, shared storage, userId and offer type. It is stored in the static
            // pendingPresenter before startActivity, so it is already set when the launch is
            // requested.
            AdOffer adOffer = (AdOffer) ((Result.Success) result).value;
            AdLifecycleHelper.pendingPresenter = this.applicationModule.createOfferPresenter(adOffer, this, omCustomData, timestamp, params, this.eventChannel, AdViewUtils.createForOffer(this.jsEngine, this.applicationModule.getSharedStorage(), this.userId, adOffer.getType()));
            this.context.startActivity(intent);
        } else if (result instanceof Result.Error) {
            // Reported as a dismissal that was not fully watched: the tracker is reset and
            // adDismissed runs with false.
            onAdDismissed(false);
        }
    }

    public DefaultPresentationController(ActivityIntentFactory applicationModule, String userId, ClientErrorControllerIf clientErrorController, Context context, JsEngine jsEngine, PresentationDelegate presentationDelegator, PlatformData platformData, PowerSaveModeListener powerSaveModeListener, ThreadAssert threadAssert, CoroutineScope scope) {
        Intrinsics.checkParameterIsNotNull(applicationModule, "applicationModule");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(clientErrorController, "clientErrorController");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(jsEngine, "jsEngine");
        Intrinsics.checkParameterIsNotNull(presentationDelegator, "presentationDelegator");
        Intrinsics.checkParameterIsNotNull(platformData, "platformData");
        Intrinsics.checkParameterIsNotNull(powerSaveModeListener, "powerSaveModeListener");
        Intrinsics.checkParameterIsNotNull(threadAssert, "assert");
        Intrinsics.checkParameterIsNotNull(scope, "scope");
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("DefaultPresentationController"));
        // All fields are assigned before the object is registered with the JS engine at the end of
        // the constructor, so JS calls arriving after registration find them set.
        this.applicationModule = applicationModule;
        this.userId = userId;
        this.clientErrorController = clientErrorController;
        this.context = context;
        this.jsEngine = jsEngine;
        this.presentationDelegator = presentationDelegator;
        this.platformData = platformData;
        ((JsEngineImpl) this.jsEngine).addJavascriptInterface(this, "HYPRPresentationListener");
    }

    // The form the Show*OfferTask functions call; it forwards omCustomData alone.
    public final void showOffer(String adJSONString, long timestamp, String params, String uiComponentsString, String omCustomData, String placementName) {
        showOffer(adJSONString, timestamp, params, omCustomData);
    }

    @Override
    public void start() {
        // Launches initialize with this controller and returns before it runs.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> InitializeContinuationKt.initialize(this, continuation));
    }

    @Override
    public void showPlacement(PlacementImpl placement) {
        Intrinsics.checkParameterIsNotNull(placement, "placement");
        // The placement is checked for null before the launch, so a null fails on the caller's
        // thread rather than inside the job.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowAdTaskKt.showAdTask(this, placement, continuation));
    }

    @Override
    public void onRequiredInfoCompleted(String requiredInfoParams) {
        Intrinsics.checkParameterIsNotNull(requiredInfoParams, "requiredInfoParams");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RequiredInfoCompletedTaskKt.requiredInfoCompletedTask(this, requiredInfoParams, continuation));
    }

    @Override
    public void onAdDismissed(boolean wasFullyWatched) {
        // The tracker is reset synchronously before the launch, so it is cleared at once even if
        // the dismissal job runs later or the scope is already cancelled.
        AdLifecycleHelper.tracker.reset();
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdDismissedContinuationKt.adDismissed(this, wasFullyWatched, continuation));
    }

    @Override
    @JavascriptInterface
    public void adCanceled(String placementName) {
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        // Each JS handler returns to the bridge as soon as its job is launched, so JS never waits
        // for the task or sees its outcome.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdCanceledContinuationKt.adCanceled(this, placementName, continuation));
    }

    @Override
    @JavascriptInterface
    public void adDisplayError(String placementName, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
        // adDisplayError hands errorMsg to its task before placementName, the reverse of this
        // method's order.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdDisplayErrorContinuationKt.adDisplayError(this, errorMsg, placementName, continuation));
    }

    @Override
    @JavascriptInterface
    public void adFinished(String placementName) {
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdFinishedContinuationKt.adFinished(this, placementName, continuation));
    }

    @Override
    @JavascriptInterface
    public void adRewarded(String placementName, String rewardText, String rewardQuantity) {
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        Intrinsics.checkParameterIsNotNull(rewardText, "rewardText");
        Intrinsics.checkParameterIsNotNull(rewardQuantity, "rewardQuantity");
        // rewardText and rewardQuantity are passed on as the strings JS sent; nothing here parses
        // the quantity.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdRewardedListenerContinuationKt.adRewarded(this, placementName, rewardText, rewardQuantity, continuation));
    }

    @Override
    @JavascriptInterface
    public void adStarted(String placementName) {
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdStartedContinuationKt.adStarted(this, placementName, continuation));
    }

    @Override
    public void onRequiredInfoCancelled() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RequiredInfoPresentationCancelledContinuationKt.requiredInfoPresentationCancelled(this, continuation));
    }

    @Override
    public void onPayoutComplete() {
        // Payout completion goes to onAdRewarded with no arguments, a separate path from the JS
        // adRewarded callback above.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> OnAdRewardedContinuationKt.onAdRewarded(this, continuation));
    }

    public final ClientErrorControllerIf getClientErrorController() {
        return this.clientErrorController;
    }

    public final Context getContext() {
        return this.context;
    }

    public final PlatformData getPlatformData() {
        return this.platformData;
    }

    public final PresentationDelegate getPresentationDelegator() {
        return this.presentationDelegator;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Jobs launched through this controller inherit this context, including the CoroutineName.
        return this.scope.getCoroutineContext();
    }

    public final Channel<OfferEvent> getEventChannel() {
        // Returns null before the first successful showOffer and afterwards the channel from the
        // latest one; a caller holding an earlier channel keeps that one.
        return this.eventChannel;
    }

    public final String getUserId() {
        return this.userId;
    }

    @Override
    @JavascriptInterface
    public void onTrampolineError(String error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // Trampoline error and received events are forwarded unchanged to their tasks; all four
        // strings of a received trampoline must be non-null.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TrampolineErrorContinuationKt.onTrampolineError(this, error, continuation));
    }

    @Override
    @JavascriptInterface
    public void onTrampolineReceived(String trampoline, String completionUrl, String sdkConfig, String impressions) {
        Intrinsics.checkParameterIsNotNull(trampoline, "trampoline");
        Intrinsics.checkParameterIsNotNull(completionUrl, "completionUrl");
        Intrinsics.checkParameterIsNotNull(sdkConfig, "sdkConfig");
        Intrinsics.checkParameterIsNotNull(impressions, "impressions");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TrampolineReceivedContinuationKt.onTrampolineReceived(this, trampoline, completionUrl, sdkConfig, impressions, continuation));
    }

    @Override
    @JavascriptInterface
    public void showMraidOffer(String adJSONString, String uiComponentsString, String placementName, long timestamp, String params) {
        Intrinsics.checkParameterIsNotNull(adJSONString, "adJSONString");
        Intrinsics.checkParameterIsNotNull(uiComponentsString, "uiComponentsString");
        Intrinsics.checkParameterIsNotNull(placementName, "placementName");
        Intrinsics.checkParameterIsNotNull(params, "params");
        // showMraidOfferTask is a plain call inside the coroutine, so the job ends when it
        // returns; timestamp and params come before uiComponentsString and placementName in its
        // arguments.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { ShowMraidOfferTaskKt.showMraidOfferTask(this, adJSONString, timestamp, params, uiComponentsString, placementName); return Unit.INSTANCE; });
    }

    @Override
    @JavascriptInterface
    public void showNoAd(String uiComponentsString) {
        Intrinsics.checkParameterIsNotNull(uiComponentsString, "uiComponentsString");
        // Like the MRAID, web and webtraffic handlers, this runs its task as a plain call in the
        // launched coroutine and returns Unit.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { ShowNoAdTaskKt.showNoAdTask(this, uiComponentsString); return Unit.INSTANCE; });
    }

    @Override
    @JavascriptInterface
    public void showRequiredInfo(String requiredInfoString, String uiComponentsString) {
        Intrinsics.checkParameterIsNotNull(requiredInfoString, "requiredInfoString");
        Intrinsics.checkParameterIsNotNull(uiComponentsString, "uiComponentsString");
        // The required-info string and the UI components reach the task in the order JS sent them.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { ShowRequiredInfoTaskKt.showRequiredInfoTask(this, requiredInfoString, uiComponentsString); return Unit.INSTANCE; });
    }

    @Override
    @JavascriptInterface
    public void showVastOffer(String adJSONString, long timestamp, String params, String omCustomData) {
        Intrinsics.checkParameterIsNotNull(adJSONString, "adJSONString");
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(omCustomData, "omCustomData");
        // omCustomData is required here, although showOffer accepts null for it when called
        // through the six-argument showOffer.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { ShowVastOfferTaskKt.showVastOfferTask(this, adJSONString, timestamp, params, omCustomData); return Unit.INSTANCE; });
    }

    @Override
    @JavascriptInterface
    public void showWebOffer(String adJSONString, String uiComponentsString, long timestamp, String params) {
        Intrinsics.checkParameterIsNotNull(adJSONString, "adJSONString");
        Intrinsics.checkParameterIsNotNull(uiComponentsString, "uiComponentsString");
        Intrinsics.checkParameterIsNotNull(params, "params");
        // showWebOfferTask and showWebtrafficOfferTask take the same argument order: JSON,
        // timestamp, params, then UI components.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { ShowWebOfferTaskKt.showWebOfferTask(this, adJSONString, timestamp, params, uiComponentsString); return Unit.INSTANCE; });
    }

    @Override
    @JavascriptInterface
    public void showWebtrafficOffer(String adJSONString, String uiComponentsString, long timestamp, String params) {
        Intrinsics.checkParameterIsNotNull(adJSONString, "adJSONString");
        Intrinsics.checkParameterIsNotNull(uiComponentsString, "uiComponentsString");
        Intrinsics.checkParameterIsNotNull(params, "params");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { ShowWebtrafficOfferTaskKt.showWebtrafficOfferTask(this, adJSONString, timestamp, params, uiComponentsString); return Unit.INSTANCE; });
    }
}
