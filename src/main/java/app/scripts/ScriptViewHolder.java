package app.scripts;

import com.google.android.material.card.MaterialCardView;

import common.ComponentBundle;

import recycler.ItemHolder;

/**
 * The binding root must be a MaterialCardView, because it is cast to one to become the item view.
 */
public final class ScriptViewHolder extends ItemHolder {
    public static final int VIEW_TYPE;
    public final ComponentBundle binding;

    static {
        // Zero is the only view type shown here.
        VIEW_TYPE = 0;
    }

    public ScriptViewHolder(ComponentBundle componentBundle) {
        super((MaterialCardView) componentBundle.root);
        this.binding = componentBundle;
    }
}
