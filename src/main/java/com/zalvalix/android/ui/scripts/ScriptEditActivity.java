/*
 * Screen for creating a new script, or editing one passed in the launching Intent, with a live
 * character count of the body. onCreate binds the views and fills the fields, first from the
 * passed script and then from any import extras. It also wires watchers on the title and body that
 * set the unsaved-changes flag. The toolbar navigation, the cancel button and the back key all go
 * through confirmExit, which asks before discarding changes when that flag is set. saveScript
 * checks and trims the input, locks the form with setLoading, and starts a ScriptSaveJob coroutine
 * on the activity's lifecycle scope. That job is given the activity, the title, the body, the
 * new-or-existing flag and the source.
 */
package com.zalvalix.android.ui.scripts;

import analytics.ScriptSource;

import app.scripts.ScriptSaveJob;
import app.scripts.data.ScriptRepository;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;
import com.zalvalix.android.model.Script;
import androidx.viewbinding.ViewBindings;
import com.zalvalix.android.databinding.ActivityScriptEditBinding;
import androidx.appcompat.app.AlertDialog;




import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 台本编辑页面
 *
 * 功能:
 * - 创建/编辑台本
 * - 字数统计
 * - 接收导入的标题和内容
 */
public final class ScriptEditActivity extends AppCompatActivity {

    public ActivityScriptEditBinding binding;
    public ScriptRepository scriptRepository;

    /**
     * Null means create mode; when set, it picks the toolbar title, supplies the initial field
     * text and makes saveScript pass isNew as false.
     */
    public Script script;
    /**
     * Set by every change to either field, cleared after filling from an existing script and
     * forced true after an import; confirmExit reads it to decide whether to ask before leaving.
     */
    public boolean hasUnsavedChanges;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and attachToRoot false, so the hierarchy is attached only by
        // setContentView below.
        View view = getLayoutInflater().inflate(R.layout.activity_script_edit, null, false);
        // 逐个查找必需的视图，缺失时报告对应的资源名
        int missingId = R.id.cancel_button;
        MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.cancel_button);
        if (cancelButton != null) {
            missingId = R.id.btn_save;
            MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_save);
            if (saveButton != null) {
                // missingId always holds the id being looked up, so the throw at the end names the
                // first missing view; for example, if et_content is absent, this lookup returns
                // null and the exception reports et_content.
                missingId = R.id.et_content;
                EditText contentInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_content);
                if (contentInput != null) {
                    missingId = R.id.et_title;
                    EditText titleInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_title);
                    if (titleInput != null) {
                        missingId = R.id.progress_bar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                        if (progressBar != null) {
                            missingId = R.id.toolbar;
                            MaterialToolbar toolbarView = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbarView != null) {
                                missingId = R.id.tv_word_count;
                                TextView charCountView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_word_count);
                                if (charCountView != null) {
                                    // The layout's root must be a CoordinatorLayout, otherwise
                                    // this cast throws ClassCastException.
                                    CoordinatorLayout root = (CoordinatorLayout) view;
                                    binding = new ActivityScriptEditBinding(root, cancelButton, saveButton, contentInput,
                                            titleInput, progressBar, toolbarView, charCountView);
                                    setContentView(root);

                                    scriptRepository = ScriptRepository.sharedFactory.getInstance(this);

                                    // Absent extra leaves script null, which puts the screen in
                                    // create mode.
                                    script = getIntent().getParcelableExtra("extra_script");

                                    Toolbar toolbar = (MaterialToolbar) binding.toolbar;
                                    setSupportActionBar(toolbar);
                                    if (getSupportActionBar() != null) {
                                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                    }
                                    if (getSupportActionBar() != null) {
                                        getSupportActionBar().setTitle(script != null ? "编辑台本" : "创建台本");
                                    }
                                    // Toolbar navigation runs the unsaved-changes check instead of
                                    // finishing directly.
                                    toolbar.setNavigationOnClickListener(v -> confirmExit());

                                    ((EditText) binding.etTitle).addTextChangedListener(new TextWatcher() {
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                                        public void afterTextChanged(Editable s) {
                                            // Title edits only mark the screen dirty; the
                                            // character count covers the body alone.
                                            hasUnsavedChanges = true;
                                        }
                                    });

                                    ((EditText) binding.etContent).addTextChangedListener(new TextWatcher() {
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                                        public void afterTextChanged(Editable s) {
                                            hasUnsavedChanges = true;
                                            // Body edits both mark the screen dirty and refresh
                                            // the count.
                                            updateCharCount();
                                        }
                                    });

                                    ((MaterialButton) binding.btnSave).setOnClickListener(v -> saveScript());
                                    ((MaterialButton) binding.btnCancel).setOnClickListener(v -> confirmExit());

                                    // 编辑已有台本时填入原内容
                                    if (script != null) {
                                        ((EditText) binding.etTitle).setText(script.getTitle());
                                        ((EditText) binding.etContent).setText(script.getContent());
                                        // setText above fires both watchers, which set the flag,
                                        // so it is reset here; otherwise merely opening an
                                        // existing script would trigger the leave prompt.
                                        updateCharCount();
                                        hasUnsavedChanges = false;
                                    }

                                    // 填入导入的标题和内容
                                    String importTitle = getIntent().getStringExtra("extra_import_title");
                                    // Import values are applied after the existing script's text,
                                    // so a non-empty import overrides that field, while a null or
                                    // empty one leaves it as it was.
                                    String importContent = getIntent().getStringExtra("extra_import_content");

                                    if ((importTitle != null && !importTitle.isEmpty()) || (importContent != null && !importContent.isEmpty())) {
                                        if (importTitle != null && !importTitle.isEmpty()) {
                                            ((EditText) binding.etTitle).setText(importTitle);
                                        }
                                        if (importContent != null && !importContent.isEmpty()) {
                                            ((EditText) binding.etContent).setText(importContent);
                                        }
                                        updateCharCount();
                                        // Imported text has not been stored yet, so the screen
                                        // starts dirty and leaving prompts.
                                        hasUnsavedChanges = true;
                                    }
                                    // Reached only when every view was found; any null lookup
                                    // falls through to the throw below.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message gives the resource name of the first view that was not found.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu's action_save item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_script_edit, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveScript();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back goes through the same unsaved-changes check as the toolbar and cancel button.
        confirmExit();
    }

    public final void updateCharCount() {
        // Counts the untrimmed body in UTF-16 units, so "你好 " shows 共3字, and a character outside
        // the Basic Multilingual Plane adds 2.
        int count = ((EditText) binding.etContent).getText().toString().length();
        String text = "共" + count + "字";
        ((TextView) binding.tvCharCount).setText(text);
    }

    public final void confirmExit() {
        if (hasUnsavedChanges) {
            // Three choices: 离开 finishes without saving, 取消 only dismisses the dialog (null
            // listener), and 保存 calls saveScript, which does not itself finish the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("未保存的修改");
            builder.setMessage("您有未保存的修改，是否要离开？");
            builder.setPositiveButton("离开", (dialog, which) -> finish());
            builder.setNegativeButton("取消", null);
            builder.setNeutralButton("保存", (dialog, which) -> saveScript());
            builder.show();
        } else {
            finish();
        }
    }

    public final void saveScript() {
        // Both fields are trimmed before checking, so text made only of whitespace counts as
        // empty.
        String title = StringsKt.trim((CharSequence) ((EditText) binding.etTitle).getText().toString()).toString();
        String content = StringsKt.trim((CharSequence) ((EditText) binding.etContent).getText().toString()).toString();

        // An empty body is rejected with a toast before anything is locked or launched.
        if (content.length() == 0) {
            Toast.makeText(this, "请输入脚本内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (title.length() == 0) {
            // A blank title is stored as the placeholder 无标题 rather than rejected.
            title = "无标题";
        }

        boolean isNew = (script == null);
        // The form is locked before the coroutine starts, and nothing in this method unlocks it
        // again.
        setLoading(true);

        ScriptSource source;
        Intent intent = getIntent();
        // Import source is decided by the presence of either extra, not its content, so an intent
        // carrying an empty import string still counts as DOUYIN_IMPORT.
        if (intent.hasExtra("extra_import_title") || intent.hasExtra("extra_import_content")) {
            source = ScriptSource.DOUYIN_IMPORT;
        } else {
            source = ScriptSource.MANUAL;
        }

        // lifecycleScope ties the save coroutine to this activity, so it is cancelled if the
        // activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ScriptSaveJob(this, title, content, isNew, source, null));
    }

    /**
     * Shows the progress bar and disables the save button and both fields while loading; the
     * cancel button stays enabled.
     */
    public final void setLoading(boolean loading) {
        ((ProgressBar) binding.progressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((MaterialButton) binding.btnSave).setEnabled(!loading);
        ((EditText) binding.etTitle).setEnabled(!loading);
        ((EditText) binding.etContent).setEnabled(!loading);
    }

    /**
     * Same effect as setLoading, under a name for callers outside the activity.
     */
    public final void setSaving(boolean saving) {
        setLoading(saving);
    }

    public final ScriptRepository getScriptRepository() {
        return scriptRepository;
    }

    /**
     * Getter and setter expose the unsaved-changes flag to code holding the activity.
     */
    public final boolean isDirty() {
        return hasUnsavedChanges;
    }

    public final void setDirty(boolean dirty) {
        hasUnsavedChanges = dirty;
    }

    /** Save button of the older editor layout. */
    public final void onPrimaryAction() {
        saveScript();
    }

    /** 保存 in the unsaved-changes dialog of the older editor. */
    public final void onDialogConfirmed() {
        saveScript();
    }

    /** Called by the text watchers of the older editor after each edit. */
    public final void onTextEdited() {
        updateCharCount();
    }
}
