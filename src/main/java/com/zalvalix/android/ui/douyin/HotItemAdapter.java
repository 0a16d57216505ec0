/*
 * Adapts a hot-item list to RecyclerView rows. The adapter keeps the list object passed in, so
 * getItemCount and binding read its current contents. Each bound row shows rank, title and heat,
 * and gets a new ExampleClickListener built with this adapter, mode 2 and that row's item.
 */
package com.zalvalix.android.ui.douyin;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ai.result.ExampleClickListener;

import com.zalvalix.android.databinding.ItemDouyinHotBinding;
import com.zalvalix.android.model.HotItem;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Rows of the hot list: rank, title and heat. The list is the activity's own; a row click hands
 * the row's item to onItemClick (ExampleClickListener mode 2).
 */
public final class HotItemAdapter extends RecyclerView.Adapter<HotItemAdapter.ViewHolder> {
    public final ArrayList<HotItem> items;
    /**
     * A raw Function1 that this class never calls itself.
     */
    public final Function1 onItemClick;

    public HotItemAdapter(ArrayList<HotItem> items, Function1 onItemClick) {
        this.items = items;
        this.onItemClick = onItemClick;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemDouyinHotBinding binding;

        public ViewHolder(ItemDouyinHotBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent must be false here, because RecyclerView adds row views itself.
        return new ViewHolder(ItemDouyinHotBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HotItem item = this.items.get(position);
        // Converted to a String so setText does not read the int rank as a resource id.
        holder.binding.tvItemRank.setText(String.valueOf(item.getRank()));
        holder.binding.tvItemTitle.setText(item.getTitle());
        holder.binding.tvItemHot.setText("🔥 " + item.getHot());
        // Set on every bind, so a recycled row's click carries the item it now shows rather than
        // the one it held before.
        holder.binding.getRoot().setOnClickListener(new ExampleClickListener(this, 2, item));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
