/*
 * Holds what a suspended call to SafetyCheckInWorker.doWork keeps between resumptions: the worker,
 * three object slots, three preference keys, the last result and a label. Each resumption stores
 * the incoming result, sets the top bit of label and calls doWork again with this same object.
 */
package app.safety.data;

import com.zalvalix.android.safety.SafetyCheckInWorker;
import androidx.datastore.preferences.core.Preferences;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SafetyCheckInWorkerContinuation extends ContinuationImpl {
    public SafetyCheckInWorker L$0;
    public Object L$1;
    public Object L$2;
    public Preferences.Key L$3;
    public Preferences.Key L$4;
    public Preferences.Key L$5;
    public Object result;
    public int label;
    public final SafetyCheckInWorker worker;

    public SafetyCheckInWorkerContinuation(SafetyCheckInWorker worker, ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return worker.doWork(this);
    }
}
