package com.zalvalix.android.speechsync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Receives recognizer lifecycle, transcription and script-position events from the speech service.
 */
public interface SpeechSyncCallback {
   void onStateChanged(SpeechSyncCallback.RecognitionState state);

   void onModelLoadProgress(int progress);

   void onPartialResult(String text);

   void onFinalResult(String text);

   void onError(String error);

   void onMatchUpdate(int globalIndex, ScriptPreprocessor.Sentence currentSentence, float similarity);

   void onPositionAdvanced(int oldIndex, int newIndex, ScriptPreprocessor.Sentence newSentence);

   /**
    * States reported through onStateChanged.
    */
   public static enum RecognitionState {
      INITIALIZING,
      READY,
      LISTENING,
      PAUSED,
      ERROR,
      STOPPED;

      /**
       * Built once from values(); getEntries returns this same cached object on every call.
       */
      private static final EnumEntries<SpeechSyncCallback.RecognitionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

      public static EnumEntries<SpeechSyncCallback.RecognitionState> getEntries() {
         return $ENTRIES;
      }
   }
}
