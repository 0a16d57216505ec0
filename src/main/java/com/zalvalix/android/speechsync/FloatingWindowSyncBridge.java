/*
 * Display contract for a floating window that shows the previous, current and next sentence, the
 * sync status with a similarity value, and a highlighted character range.
 */
package com.zalvalix.android.speechsync;

public interface FloatingWindowSyncBridge {
   boolean isShowing();

   void show();

   void hide();

   void showContext(String prevSentence, String currentSentence, String nextSentence);

   void updateSyncStatus(boolean isSynced, float similarity);

   void updateHighlightPosition(int sentenceIndex, int startChar, int endChar);
}
