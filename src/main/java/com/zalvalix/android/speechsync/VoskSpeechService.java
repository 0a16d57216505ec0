/*
 * Placeholder bound service. Clients get it through LocalBinder.getService() after binding,
 * register a SpeechSyncCallback with setCallback, and call initModel, which only logs a warning
 * and sends an error to that callback. startListening and isModelReady always return false, and
 * stopListening and setPaused do nothing.
 */
package com.zalvalix.android.speechsync;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 语音服务：占位空实现，不启动任何录音。
 */
public final class VoskSpeechService extends Service {
    private static final String TAG = "VoskSpeechService";
    private SpeechSyncCallback callback;
    private final LocalBinder binder = new LocalBinder();

    /**
     * 初始化模型（占位，仅通过回调报告服务未接入）。
     */
    public final void initModel() {
        Log.w(TAG, "语音服务未实现，待接入 API");
        SpeechSyncCallback callback = this.callback;
        // If no callback is registered yet, the error is only logged, so setCallback must be
        // called before initModel for a client to receive it.
        if (callback != null) {
            callback.onError("语音服务暂未接入，敬请期待");
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so the destroyed service no longer references it.
        this.callback = null;
    }

    public final void setCallback(SpeechSyncCallback cb) {
        this.callback = cb;
    }

    /** 占位：不启动录音，直接返回 false */
    public final boolean startListening() {
        Log.w(TAG, "语音服务未实现");
        return false;
    }

    /** 占位：无操作 */
    public final void stopListening() {
    }

    /** 占位：无操作 */
    public final void setPaused(boolean paused) {
    }

    /** 占位：始终未就绪 */
    public final boolean isModelReady() {
        return false;
    }

    public final class LocalBinder extends Binder {
       public final VoskSpeechService getService() {
          return VoskSpeechService.this;
       }
    }
}
