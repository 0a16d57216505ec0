package O0;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.zalvalix.android.ui.main.MainActivity;

/**
 * Bottom-navigation selection of MainActivity (kind 5): shows the chosen tab and remembers it.
 * Selecting the tab already shown does nothing, so syncing the bar with setSelectedItemId does not
 * add its fragment a second time.
 */
public final class MultiActionHandler implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final MainActivity activity;

    public MultiActionHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != activity.currentTab) {
            activity.showTab(id);
            activity.currentTab = id;
        }
        return true;
    }
}
