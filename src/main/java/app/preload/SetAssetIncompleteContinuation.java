/*
 * Records the suspended state of CacheController.setAssetIncomplete (a resume label, the last
 * result and five saved locals) and, when resumed, calls that method again with itself as the
 * continuation.
 */
package app.preload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.hyprmx.android.sdk.preload.CacheController", f = "CacheController.kt", l = {291}, m = "setAssetIncomplete")
public final class SetAssetIncompleteContinuation extends ContinuationImpl {
    public final CacheController cacheController;
    public int label;
    public Object result;
    public Object savedLocal0;
    public Object savedLocal1;
    public Object savedLocal2;
    public Object savedLocal3;
    public Object savedLocal4;

    public SetAssetIncompleteContinuation(CacheController cacheController, Continuation continuation) {
        super(continuation);
        this.cacheController = cacheController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on the label before re-entry, which marks the call as a resume of
        // this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.cacheController.setAssetIncomplete(null, this);
    }
}
