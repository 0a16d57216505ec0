/*
 * Serves as a text watcher for two screens, chosen by kind. Kinds 0 and 1 mark ScriptEditActivity
 * as having unsaved changes and notify it, while any other kind drives AICopywriteFragment's
 * prompt box. For the prompt box it updates a character counter and finds every occurrence of each
 * preset word. It reports the distinct found words through updateRestrictedWarning and re-sets the
 * text with colored spans over each match. Re-setting the text fires this watcher again, so the
 * fragment's isExpanded flag is raised around that step and checked on entry to stop the loop.
 */
package app.scripts;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;
import app.ai.result.AICopywriteFragment;
import kotlin.jvm.internal.Intrinsics;


import com.zalvalix.android.ui.scripts.ScriptEditActivity;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class PromptHighlighter implements TextWatcher {
    /**
     * Selects the behaviour in afterTextChanged: 0 and 1 expect target to be a ScriptEditActivity,
     * anything else an AICopywriteFragment, and a mismatch fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public PromptHighlighter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        Object targetObject = this.target;
        switch (kind) {
            case 0: {
                ((ScriptEditActivity) targetObject).hasUnsavedChanges = true;
                ScriptEditActivity editor = (ScriptEditActivity) targetObject;
                editor.onTextEdited();
                break;
            }
            case 1: {
                ((ScriptEditActivity) targetObject).hasUnsavedChanges = true;
                ScriptEditActivity editor = (ScriptEditActivity) targetObject;
                editor.onTextEdited();
                break;
            }
            default: {
                AICopywriteFragment fragment = (AICopywriteFragment) targetObject;
                // Skips all work while isExpanded is true, which happens during the setText below;
                // without this check the highlighting pass would call itself again.
                if (!fragment.isExpanded) {
                    // A null editable is treated as empty text, which gives a count of 0.
                    String text = editable != null ? editable.toString() : "";
                    if (text == null) {
                        text = "";
                    }
                    int length = text.length();
                    TextView charCount = fragment.tvCharCount;
                    if (charCount == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvCharCount");
                        throw null;
                    }
                    // Shows the length against a fixed 200, so 37 characters gives "37/200";
                    // nothing here limits longer text.
                    charCount.setText(length + "/200");
                    ArrayList matches = new ArrayList();
                    for (String word : (List<String>) AICopywriteFragment.presetWords) {
                        // The search is case-sensitive, and restarting at index + 1 also finds
                        // overlapping hits, so "aa" in "aaa" matches at 0 and at 1.
                        int index = StringsKt.indexOf((CharSequence) text, word, 0, false);
                        while (index >= 0) {
                            matches.add(new Pair(word, Integer.valueOf(index)));
                            index = StringsKt.indexOf((CharSequence) text, word, index + 1, false);
                        }
                    }
                    // No matches clears the warning and resets hasRestrictedWords.
                    if (matches.isEmpty()) {
                        fragment.hasRestrictedWords = false;
                        fragment.updateRestrictedWarning(null);
                        break;
                    } else {
                        fragment.hasRestrictedWords = true;
                        // Matches are ordered by preset word first and by position second, not by
                        // position in the text.
                        List words = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
                        Iterator it = matches.iterator();
                        while (it.hasNext()) {
                            words.add((String) ((Pair) it.next()).getFirst());
                        }
                        // The LinkedHashSet drops repeats while keeping first-seen order, so a
                        // word found three times is reported once.
                        fragment.updateRestrictedWarning(CollectionsKt.toList(new LinkedHashSet(words)));
                        if (!matches.isEmpty()) {
                            fragment.isExpanded = true;
                            Spannable spannable = new SpannableString(text);
                            Iterator matchIterator = matches.iterator();
                            while (matchIterator.hasNext()) {
                                Pair match = (Pair) matchIterator.next();
                                String word = (String) match.getFirst();
                                int start = ((Number) match.getSecond()).intValue();
                                int end = word.length() + start;
                                // Exclusive at both ends, so text typed at either edge of
                                // a match is not highlighted.
                                spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#FFCDD2")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#D32F2F")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            TextView promptView = fragment.etPrompt;
                            if (promptView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                                throw null;
                            }
                            // The cursor position is saved before setText, because setText moves
                            // the selection; it is restored afterward, clamped to the text length.
                            int selectionStart = promptView.getSelectionStart();
                            TextView promptText = fragment.etPrompt;
                            if (promptText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                                throw null;
                            }
                            // This fires afterTextChanged again, and that call returns at once
                            // because isExpanded is raised.
                            promptText.setText(spannable);
                            EditText promptInput = fragment.etPrompt;
                            if (promptInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                                throw null;
                            }
                            promptInput.setSelection(Math.min(selectionStart, text.length()));
                            // Lowered only after setSelection, so the re-entrant call from setText
                            // still sees the flag raised.
                            fragment.isExpanded = false;
                            break;
                        } else {
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
