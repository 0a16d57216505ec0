/*
 * Opens a screen for one script row when a view in that row is tapped. It passes the row's Script
 * under the "extra_script" key to either PrompterActivity or ScriptEditActivity.
 */
package app.scripts;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvalix.android.model.Script;
import com.zalvalix.android.ui.prompter.PrompterActivity;
import com.zalvalix.android.ui.scripts.ScriptEditActivity;
import androidx.recyclerview.widget.RecyclerView;


public final class ScriptItemClickListener implements android.view.View.OnClickListener {
    /**
     * Used only for its item view's context, which starts the next activity.
     */
    public final RecyclerView.ViewHolder holder;

    public final Script script;

    // 0 opens the prompter, any other value opens the editor.
    public final int type;

    public ScriptItemClickListener(RecyclerView.ViewHolder holder, Script script, int type) {
        this.type = type;
        this.holder = holder;
        this.script = script;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // The context is read from the row view at click time, so the listener stores no
                // context of its own.
                Context context = holder.itemView.getContext();
                Intent intent = new Intent(context, PrompterActivity.class);
                intent.putExtra("extra_script", script);
                context.startActivity(intent);
                break;
            }
            // Code 1 and any unknown code both open the editor.
            case 1:
            default: {
                Context context = holder.itemView.getContext();
                Intent intent = new Intent(context, ScriptEditActivity.class);
                intent.putExtra("extra_script", script);
                context.startActivity(intent);
                break;
            }
        }
    }
}
