/*
 * Binds a list of Script objects into item cards for a RecyclerView. Each bound row shows the
 * title and content, with placeholder text when either is empty. Its delete button goes to the
 * delete callback, and its other controls go to ScriptItemClickListener, which opens the prompter
 * or the editor.
 */
package app.scripts;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.model.Script;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvalix.android.databinding.ItemScriptBinding;


import java.util.ArrayList;
import java.util.List;

public final class ScriptAdapter extends RecyclerView.Adapter<ScriptViewHolder> {
    /**
     * Backing list for the rows; submitList changes it in place, so whoever passed it in sees the
     * same changes.
     */
    public final ArrayList<Script> scripts;

    /** Called with a row's script when its delete button is tapped. */
    public final ScriptItemCallback onDelete;

    public ScriptAdapter(ArrayList<Script> scripts, ScriptItemCallback onDelete) {
        super();
        Intrinsics.checkNotNullParameter(scripts, "scripts");
        this.scripts = scripts;
        this.onDelete = onDelete;
    }

    /** Shows the given scripts in place of the current rows. */
    public final void submitList(List<Script> list) {
        // The identity check matters: if list were this same instance, clear would empty it before
        // addAll and the adapter would end with zero rows.
        if (list != this.scripts) {
            this.scripts.clear();
            this.scripts.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, for use after the scripts list has been changed in place.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.scripts.size();
    }

    @Override
    public final void onBindViewHolder(ScriptViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled, and each listener
        // must capture the script now at this position.
        Script script = this.scripts.get(position);
        Intrinsics.checkNotNullParameter(script, "script");
        ItemScriptBinding binding = holder.binding;
        String title = script.getTitle();
        ((TextView) binding.titleText).setText(title.length() == 0 ? "无标题" : title);
        String content = script.getContent();
        ((TextView) binding.contentText).setText(content.length() == 0 ? "暂无内容" : content);
        ((MaterialButton) binding.deleteButton).setOnClickListener(v -> onDelete.invoke(script));
        ((MaterialButton) binding.startButton).setOnClickListener(new ScriptItemClickListener(holder, script, 0));
        ((TextView) binding.editText).setOnClickListener(new ScriptItemClickListener(holder, script, 1));
        binding.previewText.setOnClickListener(new ScriptItemClickListener(holder, script, 0));
        holder.itemView.setOnClickListener(new ScriptItemClickListener(holder, script, 0));
    }

    @Override
    public final ScriptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ScriptViewHolder(ItemScriptBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }
}
