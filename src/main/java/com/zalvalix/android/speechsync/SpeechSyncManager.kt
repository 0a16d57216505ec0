/*
 * Drives voice following of a script in a set order. initialize binds the speech service, whose
 * connection callback registers serviceEvents and loads the model. loadScript splits the text into
 * sentences and builds a fresh matcher, and startSync begins listening once the model is ready.
 * stopSync and release undo these steps. Recognition results enter through serviceEvents, are
 * matched in onRecognized, and fan out to the status flow, the bridge and the caller's callback.
 * service, bound, matcher and position are plain fields shared by all these paths.
 */
package com.zalvalix.android.speechsync

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Follows a reading of the script by voice: binds [VoskSpeechService], feeds its recognition
 * results to a [ScriptMatcher] over the script's sentences, and reports the matched sentence to
 * the callback and the floating-window bridge. [syncStatus] tells the screen what state it is in.
 */
class SpeechSyncManager @JvmOverloads constructor(
    context: Context,
    private val bridge: FloatingWindowSyncBridge = DummyFloatingWindowSyncBridge(),
) {
    /**
     * Screen-side states. serviceEvents maps the service's RecognitionState onto them, showing
     * LISTENING as SYNCING and STOPPED as IDLE.
     */
    enum class SyncState { IDLE, INITIALIZING, READY, SYNCING, PAUSED, ERROR }

    /** similarity is the last match score (0..1); errorMessage is set in the ERROR state. */
    data class SyncStatus(
        val state: SyncState = SyncState.IDLE,
        val similarity: Float = 0f,
        val errorMessage: String? = null,
    )

    /**
     * Binding and unbinding go through the application context, so the bind is not tied to the
     * lifetime of the screen that created the manager.
     */
    private val appContext = context.applicationContext
    private val preprocessor = ScriptPreprocessor()
    /**
     * Only this class writes the state; collectors see it read-only through syncStatus.
     */
    private val status = MutableStateFlow(SyncStatus())
    val syncStatus: StateFlow<SyncStatus> = status.asStateFlow()

    private var callback: SpeechSyncCallback? = null
    private var service: VoskSpeechService? = null
    private var bound = false
    private var sentences: List<ScriptPreprocessor.Sentence> = emptyList()
    private var matcher: ScriptMatcher? = null
    /**
     * Index of the sentence last reported through onPositionAdvanced. It resets to 0 whenever a
     * script is loaded or syncing stops.
     */
    private var position = 0

    fun setCallback(callback: SpeechSyncCallback?) {
        this.callback = callback
    }

    /** Connects to the speech service and has it load its model; READY or ERROR follows. */
    fun initialize() {
        status.value = SyncStatus(SyncState.INITIALIZING)
        // If a service is already connected, only the model is loaded again. On a first bind, the
        // connection callback does that step instead.
        val connected = service
        if (connected != null) {
            connected.initModel()
            return
        }
        // bound stays true while a bind is pending, so a second initialize before the connection
        // arrives does not bind twice. If bindService returns false, bound stays false and a later
        // initialize tries again.
        if (!bound) {
            bound = appContext.bindService(Intent(appContext, VoskSpeechService::class.java), connection, Context.BIND_AUTO_CREATE)
            if (!bound) fail("语音服务启动失败")
        }
    }

    /**
     * Can be called before or after initialize. Until it is, matcher is null and onRecognized
     * drops every result after the callback has seen the text.
     */
    fun loadScript(script: String) {
        sentences = preprocessor.preprocess(script)
        matcher = ScriptMatcher(sentences)
        position = 0
    }

    fun startSync() {
        val speech = service
        // Fails unless the connection is up and the model reports ready, so calling this right
        // after initialize ends in ERROR.
        if (speech == null || !speech.isModelReady()) {
            fail("语音模型未就绪")
            return
        }
        if (speech.startListening()) {
            // Keeps the last similarity, so the score shown does not drop to 0 when listening
            // resumes.
            status.value = SyncStatus(SyncState.SYNCING, status.value.similarity)
        } else {
            fail("语音识别启动失败")
        }
    }

    /**
     * Each step tolerates a missing service or matcher, so this also works before initialize or
     * loadScript.
     */
    fun stopSync() {
        service?.stopListening()
        matcher?.reset()
        position = 0
        status.value = SyncStatus(SyncState.IDLE)
    }

    fun release() {
        stopSync()
        // Detaching serviceEvents first means the service no longer calls back into this manager
        // once it is released.
        service?.setCallback(null)
        if (bound) {
            // Unbinds only when bound, since unbinding a connection that was never bound throws
            // IllegalArgumentException.
            appContext.unbindService(connection)
            bound = false
        }
        service = null
        callback = null
    }

    private fun fail(message: String) {
        Log.w(TAG, message)
        status.value = SyncStatus(SyncState.ERROR, errorMessage = message)
        callback?.onError(message)
    }

    private fun onRecognized(text: String, isFinal: Boolean) {
        // Null when no script was loaded or the matcher returned no result; in that case nothing
        // below runs.
        val result = matcher?.processRecognitionResult(text, isFinal) ?: return
        val sentence = result.matchedSentence
        status.value = SyncStatus(SyncState.SYNCING, result.similarity)
        bridge.updateSyncStatus(true, result.similarity)
        callback?.onMatchUpdate(result.matchedSentenceIndex, sentence, result.similarity)
        if (sentence != null) {
            // Neighbours are looked up by sentence.index in sentences, so an index is treated as
            // the sentence's list position. At index 0 the lookup of -1 gives null through
            // getOrNull, and the same happens past the last sentence.
            bridge.showContext(
                sentences.getOrNull(sentence.index - 1)?.originalText,
                sentence.originalText,
                sentences.getOrNull(sentence.index + 1)?.originalText,
            )
            // Highlights the whole sentence, from 0 to its length; a 12-character sentence spans
            // 0..12.
            bridge.updateHighlightPosition(sentence.index, 0, sentence.originalText.length)
        }
        val newPosition = matcher?.getCurrentIndex() ?: return
        // Reports only on a change. With position 2 and the matcher at 3, the callback gets (2, 3,
        // sentences[3]); a repeated 3 reports nothing.
        if (newPosition != position) {
            val oldPosition = position
            position = newPosition
            callback?.onPositionAdvanced(oldPosition, newPosition, sentences.getOrNull(newPosition))
        }
    }

    /** What the speech service reports, passed on to the callback and reflected in [syncStatus]. */
    private val serviceEvents = object : SpeechSyncCallback {
        override fun onStateChanged(state: SpeechSyncCallback.RecognitionState) {
            when (state) {
                SpeechSyncCallback.RecognitionState.INITIALIZING -> status.value = SyncStatus(SyncState.INITIALIZING)
                SpeechSyncCallback.RecognitionState.READY -> status.value = SyncStatus(SyncState.READY)
                SpeechSyncCallback.RecognitionState.LISTENING -> status.value = SyncStatus(SyncState.SYNCING, status.value.similarity)
                SpeechSyncCallback.RecognitionState.PAUSED -> status.value = SyncStatus(SyncState.PAUSED, status.value.similarity)
                // The service's error text arrives through onError, so this keeps whatever message
                // the status already held.
                SpeechSyncCallback.RecognitionState.ERROR -> status.value = SyncStatus(SyncState.ERROR, errorMessage = status.value.errorMessage)
                SpeechSyncCallback.RecognitionState.STOPPED -> status.value = SyncStatus(SyncState.IDLE)
            }
            callback?.onStateChanged(state)
        }

        override fun onModelLoadProgress(progress: Int) {
            callback?.onModelLoadProgress(progress)
        }

        // Partial and final results both reach the caller first, then go to matching, with isFinal
        // telling them apart.
        override fun onPartialResult(text: String) {
            callback?.onPartialResult(text)
            onRecognized(text, false)
        }

        override fun onFinalResult(text: String) {
            callback?.onFinalResult(text)
            onRecognized(text, true)
        }

        override fun onError(error: String) {
            status.value = SyncStatus(SyncState.ERROR, errorMessage = error)
            callback?.onError(error)
        }

        // Forwarded unchanged. The manager's own match and position reports come from onRecognized
        // instead.
        override fun onMatchUpdate(globalIndex: Int, currentSentence: ScriptPreprocessor.Sentence?, similarity: Float) {
            callback?.onMatchUpdate(globalIndex, currentSentence, similarity)
        }

        override fun onPositionAdvanced(oldIndex: Int, newIndex: Int, newSentence: ScriptPreprocessor.Sentence?) {
            callback?.onPositionAdvanced(oldIndex, newIndex, newSentence)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Only a VoskSpeechService.LocalBinder yields the service; any other binder, or null,
            // ends in ERROR.
            val speech = (binder as? VoskSpeechService.LocalBinder)?.getService()
            if (speech == null) {
                fail("语音服务连接失败")
                return
            }
            service = speech
            speech.setCallback(serviceEvents)
            speech.initModel()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // bound is left unchanged, so release still unbinds.
            service = null
            fail("语音服务已断开")
        }
    }

    private companion object {
        const val TAG = "SpeechSyncManager"
    }
}
