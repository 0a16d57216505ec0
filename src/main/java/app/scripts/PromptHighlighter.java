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

/**
 * kind 0 and 1 watch ScriptEditActivity fields; any other kind watches the AICopywriteFragment
 * prompt, and target must then be that fragment.
 */
public final class PromptHighlighter implements TextWatcher {
    public final int kind;
    public final Object target;

    public PromptHighlighter(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    // Unused text callbacks.
    private final void beforeTitleChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void beforeContentChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void beforePromptChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void onTitleChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void onContentChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void onPromptChanged(int i, int i1, int i2, CharSequence sequence) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        Object targetObject = this.target;
        switch (kind) {
            case 0: {
                ((ScriptEditActivity) targetObject).hasUnsavedChanges = true;
                ScriptEditActivity scriptEditActivity = (ScriptEditActivity) targetObject;
                scriptEditActivity.onTextEdited();
                break;
            }
            case 1: {
                ((ScriptEditActivity) targetObject).hasUnsavedChanges = true;
                ScriptEditActivity scriptEditActivity2 = (ScriptEditActivity) targetObject;
                scriptEditActivity2.onTextEdited();
                break;
            }
            default: {
                AICopywriteFragment aICopywriteFragment = (AICopywriteFragment) targetObject;
                // isExpanded guards against re-entry: setText below fires this watcher again, and
                // the flag makes the nested call skip all work.
                if (!aICopywriteFragment.isExpanded) {
                    String string = editable != null ? editable.toString() : "";
                    if (string == null) {
                        string = "";
                    }
                    int length = string.length();
                    TextView textView = aICopywriteFragment.tvCharCount;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvCharCount");
                        throw null;
                    }
                    // Shows the current length against 200, for example "37/200".
                    textView.setText(length + "/200");
                    ArrayList arrayList = new ArrayList();
                    for (String str : (List<String>) AICopywriteFragment.presetWords) {
                        int index = StringsKt.indexOf((CharSequence) string, str, 0, false);
                        // Each search restarts one past the previous hit, so overlapping
                        // occurrences are all recorded. For example, "aa" in "aaa" gives starts 0
                        // and 1.
                        while (index >= 0) {
                            arrayList.add(new Pair(str, Integer.valueOf(index)));
                            index = StringsKt.indexOf((CharSequence) string, str, index + 1, false);
                        }
                    }
                    // No matches clears the warning and resets hasRestrictedWords.
                    if (arrayList.isEmpty()) {
                        aICopywriteFragment.hasRestrictedWords = false;
                        aICopywriteFragment.updateRestrictedWarning(null);
                        break;
                    } else {
                        aICopywriteFragment.hasRestrictedWords = true;
                        List words = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            words.add((String) ((Pair) it.next()).getFirst());
                        }
                        // The warning lists each matched word once, in first-found order, however
                        // often it occurs.
                        aICopywriteFragment.updateRestrictedWarning(CollectionsKt.toList(new LinkedHashSet(words)));
                        if (!arrayList.isEmpty()) {
                            aICopywriteFragment.isExpanded = true;
                            // Every occurrence is highlighted, including repeated and overlapping
                            // ones.
                            Spannable spannable = new SpannableString(string);
                            Iterator it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                Pair match = (Pair) it2.next();
                                String str2 = (String) match.getFirst();
                                int start = ((Number) match.getSecond()).intValue();
                                int end = str2.length() + start;
                                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of
                                // a match is not highlighted.
                                spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#FFCDD2")), start, end, 33);
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#D32F2F")), start, end, 33);
                            }
                            TextView textView2 = aICopywriteFragment.etPrompt;
                            if (textView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                                throw null;
                            }
                            // The cursor is read before setText, which moves it, then restored and
                            // clamped to the text length.
                            int selectionStart = textView2.getSelectionStart();
                            TextView textView3 = aICopywriteFragment.etPrompt;
                            if (textView3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                                throw null;
                            }
                            textView3.setText(spannable);
                            EditText editText = aICopywriteFragment.etPrompt;
                            if (editText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                                throw null;
                            }
                            editText.setSelection(Math.min(selectionStart, string.length()));
                            // Cleared only after setText and setSelection, so the nested callback
                            // from setText stays suppressed.
                            aICopywriteFragment.isExpanded = false;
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
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int kind = this.kind;
    }
}
