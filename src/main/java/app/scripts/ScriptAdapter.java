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
     * Holds the list passed in, not a copy, so the owner's changes show after a notify call.
     */
    public final ArrayList<Script> scripts;

    /** Called with a row's script when its delete button is tapped. */
    public final ScriptItemCallback onDelete;

    public ScriptAdapter(ArrayList<Script> arrayList, ScriptItemCallback scope) {
        super();
        Intrinsics.checkNotNullParameter(arrayList, "scripts");
        this.scripts = arrayList;
        this.onDelete = scope;
    }

    /** Shows the given scripts in place of the current rows. */
    public final void submitList(List<Script> list) {
        if (list != this.scripts) {
            this.scripts.clear();
            this.scripts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.scripts.size();
    }

    @Override
    public final void onBindViewHolder(ScriptViewHolder holder, int i) {
        ScriptViewHolder scriptViewHolder = (ScriptViewHolder) holder;
        Script script = this.scripts.get(i);
        Intrinsics.checkNotNullParameter(script, "script");
        ItemScriptBinding componentBundle = scriptViewHolder.binding;
        // getTitle and getContent must not return null, because their lengths are read. An empty
        // value shows placeholder text instead.
        String title = script.getTitle();
        ((TextView) componentBundle.fourthText).setText(title.length() == 0 ? "无标题" : title);
        String content = script.getContent();
        ((TextView) componentBundle.thirdText).setText(content.length() == 0 ? "暂无内容" : content);
        ((MaterialButton) componentBundle.firstButton).setOnClickListener(v -> onDelete.invoke(script));
        ((MaterialButton) componentBundle.secondButton).setOnClickListener(new ScriptItemClickListener(scriptViewHolder, script, 0));
        ((TextView) componentBundle.secondText).setOnClickListener(new ScriptItemClickListener(scriptViewHolder, script, 1));
        componentBundle.firstText.setOnClickListener(new ScriptItemClickListener(scriptViewHolder, script, 0));
        scriptViewHolder.itemView.setOnClickListener(new ScriptItemClickListener(scriptViewHolder, script, 0));
    }

    @Override
    public final ScriptViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates a new binding into the parent for each holder.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new ScriptViewHolder(ItemScriptBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup));
    }
}
