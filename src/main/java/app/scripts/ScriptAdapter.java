package app.scripts;

import coroutines.internal.Scope;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.model.Script;

import common.ComponentBundle;

import intrinsics.KotlinIntrinsics;

import java.util.ArrayList;

import prompter.handlers.PlaceholderClickListener;

import recycler.HotItemAdapter;
import recycler.ItemHolder;

public final class ScriptAdapter extends HotItemAdapter {
    /**
     * Holds the list passed in, not a copy, so the owner's changes show after a notify call.
     */
    public final ArrayList<Script> scripts;

    public ScriptAdapter(ArrayList<Script> arrayList, Scope scope) {
        super();
        KotlinIntrinsics.checkNotNullParameter(arrayList, "scripts");
        this.scripts = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.scripts.size();
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int i) {
        ScriptViewHolder scriptViewHolder = (ScriptViewHolder) holder;
        Script script = this.scripts.get(i);
        KotlinIntrinsics.checkNotNullParameter(script, "script");
        ComponentBundle componentBundle = scriptViewHolder.binding;
        // getTitle and getContent must not return null, because their lengths are read. An empty
        // value shows placeholder text instead.
        String title = script.getTitle();
        ((TextView) componentBundle.titleText).setText(title.length() == 0 ? "无标题" : title);
        String content = script.getContent();
        ((TextView) componentBundle.contentText).setText(content.length() == 0 ? "暂无内容" : content);
        ((MaterialButton) componentBundle.secondaryField).setOnClickListener(new PlaceholderClickListener(1));
        ((MaterialButton) componentBundle.primaryField).setOnClickListener(new ScriptItemClickListener(scriptViewHolder, script, 0));
        ((TextView) componentBundle.actionText).setOnClickListener(new ScriptItemClickListener(scriptViewHolder, script, 1));
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflates a new binding into the parent for each holder.
        KotlinIntrinsics.checkNotNullParameter(viewGroup, "parent");
        return new ScriptViewHolder(ComponentBundle.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup));
    }
}
