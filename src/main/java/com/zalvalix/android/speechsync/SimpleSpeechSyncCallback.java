/*
 * Non-final SpeechSyncCallback whose methods all do nothing, except that a null state, text or
 * error argument is rejected by Kotlin's Intrinsics checks, which throw. Subclasses can override
 * just the events they need.
 */
package com.zalvalix.android.speechsync;

import kotlin.jvm.internal.Intrinsics;

public class SimpleSpeechSyncCallback implements SpeechSyncCallback {
   @Override
   public void onStateChanged(SpeechSyncCallback.RecognitionState state) {
      Intrinsics.checkNotNullParameter(state, "state");
   }

   @Override
   public void onModelLoadProgress(int progress) {
   }

   @Override
   public void onPartialResult(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
   }

   @Override
   public void onFinalResult(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
   }

   @Override
   public void onError(String error) {
      Intrinsics.checkNotNullParameter(error, "error");
   }

   /**
    * Neither this method nor onPositionAdvanced checks for null, so a null sentence passes without
    * error.
    */
   @Override
   public void onMatchUpdate(int globalIndex, ScriptPreprocessor.Sentence sentence, float similarity) {
   }

   @Override
   public void onPositionAdvanced(int fromIndex, int toIndex, ScriptPreprocessor.Sentence sentence) {
   }
}
