/*
 * Keeps the inflated item binding for one script card, so ScriptAdapter can set its texts and
 * click listeners when the row is bound; the card view serves as the item view.
 */
package app.scripts;

import com.google.android.material.card.MaterialCardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvalix.android.databinding.ItemScriptBinding;

public final class ScriptViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE;
    public final ItemScriptBinding binding;

    static {
        VIEW_TYPE = 0;
    }

    public ScriptViewHolder(ItemScriptBinding binding) {
        super((MaterialCardView) binding.rootView);
        this.binding = binding;
    }
}
