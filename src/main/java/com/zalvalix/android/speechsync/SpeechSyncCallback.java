/*
 * Events from speech recognition matched against a preprocessed script: state changes, model load
 * progress, partial and final text, errors, and match or position updates by sentence index with a
 * similarity score.
 */
package com.zalvalix.android.speechsync;

public interface SpeechSyncCallback {
   void onStateChanged(SpeechSyncCallback.RecognitionState state);

   void onModelLoadProgress(int progress);

   void onPartialResult(String text);

   void onFinalResult(String text);

   void onError(String error);

   void onMatchUpdate(int globalIndex, ScriptPreprocessor.Sentence currentSentence, float similarity);

   void onPositionAdvanced(int oldIndex, int newIndex, ScriptPreprocessor.Sentence newSentence);

   public static enum RecognitionState {
      INITIALIZING,
      READY,
      LISTENING,
      PAUSED,
      ERROR,
      STOPPED
   }
}
