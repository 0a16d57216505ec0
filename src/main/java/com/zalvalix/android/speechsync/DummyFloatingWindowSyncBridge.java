/*
 * Inert FloatingWindowSyncBridge: isShowing always returns false and every other call does
 * nothing. The one exception is showContext, which still throws on a null currentSentence through
 * Kotlin's Intrinsics check, while prevSentence and nextSentence may be null.
 */
package com.zalvalix.android.speechsync;

import kotlin.jvm.internal.Intrinsics;

public final class DummyFloatingWindowSyncBridge implements FloatingWindowSyncBridge {
   @Override
   public boolean isShowing() {
      return false;
   }

   @Override
   public void show() {
   }

   @Override
   public void hide() {
   }

   @Override
   public void showContext(String prevSentence, String currentSentence, String nextSentence) {
      Intrinsics.checkNotNullParameter(currentSentence, "currentSentence");
   }

   @Override
   public void updateSyncStatus(boolean isSynced, float similarity) {
   }

   @Override
   public void updateHighlightPosition(int sentenceIndex, int startChar, int endChar) {
   }
}
