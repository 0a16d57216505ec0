/*
 * Runs an Android app inside Robolectric and plays the system's part around it. The constructor
 * tears down the previous host's activities, starts the backend once, resets process-wide session
 * state, makes one service bindable and reports an online network. Launches keep an activity back
 * stack in `stack` and started services in `services`. Robolectric only queues the app's
 * startActivity, startService and stopService calls; settle() carries them out, and each user
 * action (tap, type, back, seek, showTab, grant) calls it afterwards. find() and windows() search
 * the activity window, dialogs and overlays with the topmost last, and printScreen and writePng
 * report what they show.
 */
package com.zalvalix.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: starts the backend stand-in and points the app's server setting
 * at it, launches activities and services the way Android would (following every startActivity,
 * finish and startService of the app), and finds, taps and reads views. Used by the start command
 * (AppRunner) and by the tests. No app logic lives here.
 */
public final class AppHost {
    /**
     * Static, so every host in this JVM shares one server; it is created lazily in backend().
     */
    private static BackendServer backend;

    /**
     * The Application of the current test's sandbox, read once at construction, so a host serves a
     * single test.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack with the bottom activity first and the foreground one last; top() reads the last
     * entry and settle() removes finished entries.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Started and bound services; startService and stopService match entries by class name.
     */
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Transcript sink; AppRunner replaces it with a stream that writes to stdout and to run.txt.
     */
    public PrintStream out = System.out;
    /**
     * Set by settle() when the app starts an activity outside its own package; grant() reads it,
     * and WechatHost.answer reads it and clears it.
     */
    public Intent lastIntentForOtherApp;
    /** The host of the previous test in this JVM: its activities still listen to app-wide events. */
    private static AppHost current;
    /**
     * Toast count at the last printScreen, so each new toast is reported only once.
     */
    private int toastsSeen;
    /**
     * The activity in front when an intent left the app; grant() delivers its result to this
     * activity and then clears it.
     */
    private Activity foreignStarter;

    /** The backend stand-in of this sandbox, started once on 127.0.0.1; the server setting points at it. */
    public static synchronized BackendServer backend() {
        // Port 0 lets the OS choose a free port. The system property is set once, together with
        // the start, so the app's server setting reads this base URL; synchronized keeps two
        // callers from starting two servers.
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("zalvalix.server", backend.baseUrl());
        }
        return backend;
    }

    public AppHost() {
        // The previous host's activities are torn down before this host takes over, so only one
        // host's activities are alive at a time.
        if (current != null) current.destroyAll();
        current = this;
        // Called before any activity exists, so the server property is already set when the app
        // first reads it.
        backend();
        SessionReset.rebind(app);
        SessionReset.statics();
        bindableServices();
        // Gives the active network the INTERNET capability, so connectivity checks in the app see
        // the device as online.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private void destroyAll() {
        // Walks top-down, so activities are torn down in reverse launch order; the isDestroyed
        // check skips those settle() already destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                if (!stack.get(i).get().isDestroyed()) stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already torn down with its test's sandbox
            }
        }
        stack.clear();
    }

    /** Lets bindService reach the app's in-process services, as the system would. */
    private void bindableServices() {
        // The class is loaded by name; if it is missing, the constructor fails with
        // IllegalStateException.
        ComponentName vosk = new ComponentName(app, "com.zalvalix.android.speechsync.VoskSpeechService");
        try {
            @SuppressWarnings("unchecked")
            ServiceController<? extends Service> s = Robolectric.buildService((Class<? extends Service>) Class.forName(vosk.getClassName()));
            // Created once and kept in services, so a later startService or stopService for the
            // same class finds this controller.
            s.create();
            services.add(s);
            // Registers the onBind result for this component, so any bindService call for it is
            // answered with this binder.
            shadowOf(app).setComponentNameAndServiceForBindService(vosk, s.get().onBind(new Intent().setComponent(vosk)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's part of opening a tab that the menu hides: MainActivity.showTab(R.id.&lt;idName&gt;). */
    public void showTab(String idName) {
        // getIdentifier returns 0 for an unknown id name, which is rejected before any reflection
        // runs.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        try {
            // Found by reflection, so any foreground activity with a public showTab(int) works
            // here.
            top().getClass().getMethod("showTab", int.class).invoke(top(), id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the foreground activity has no showTab(int): " + top(), e);
        }
        settle();
    }

    /**
     * Grants what the user would grant in the system's screens: "overlay", or a runtime permission; an
     * activity that opened such a screen for a result gets it as the user returns.
     */
    public void grant(String what) {
        // Only the literal "overlay" is special; any other word is passed on as a permission name.
        if (what.equals("overlay")) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        else shadowOf(app).grantPermissions(what);
        // The result goes back only to a starter that is still alive.
        if (foreignStarter != null && !foreignStarter.isFinishing()) {
            try {
                // the user comes back from the system's screen: its result (cancelled, as settings screens give)
                shadowOf(foreignStarter).receiveResult(lastIntentForOtherApp, Activity.RESULT_CANCELED, null);
            } catch (RuntimeException notForResult) {
                // started without a request code: nothing to deliver
            }
            // Cleared, so a later grant does not deliver a second result.
            foreignStarter = null;
        }
        settle();
    }

    /** Launches the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        // setPackage limits the query to the app's own activities; if several match, the first one
        // found is launched.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        return open(main);
    }

    /** Starts a declared activity by class name, as another app or the launcher would. */
    public Activity start(String className) {
        Intent intent = new Intent().setComponent(new ComponentName(app, className));
        // A null resolve means the class is not declared in the manifest.
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalArgumentException("not a declared activity: " + className);
        }
        return open(intent);
    }

    public Activity open(Intent intent) {
        openNoSettle(intent);
        settle();
        return top();
    }

    public Activity top() {
        // Null when no activity is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper and lets background work (network, coroutines) answer, then does what the
     * system would do with what the app asked for: starts activities and services, removes finished
     * activities and resumes the one below.
     */
    public void settle() {
        // At most 50 rounds of at least 300 ms of real time each, so an app that keeps starting
        // things cannot hang the run.
        for (int round = 0; round < 50; round++) {
            idleReal(300);
            boolean changed = false;
            Intent next;
            // Drains every startActivity the app queued since the last round.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Implicit intents (component null) and intents for other packages are not
                // launched, even when they come from the app itself; they are only recorded.
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    out.println("(host) intent for another app: " + next);
                    lastIntentForOtherApp = next;
                    // The foreground activity at that moment is the one that receives a result in
                    // grant().
                    foreignStarter = top();
                    continue;
                }
                openNoSettle(next);
                changed = true;
            }
            // Started and stopped services are drained the same way, so a start followed by a stop
            // in one round ends with the service destroyed.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startService(next);
                changed = true;
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                stopService(next);
                changed = true;
            }
            // Removes finishing activities. Example: stack [A, B] with B finishing destroys B and
            // restarts and resumes A; if A finishes beneath B, A is removed and nothing is
            // resumed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            // Returns only after a round with no change in which backend().busy(300) also reports
            // false.
            if (!changed && !backend().busy(300)) return;
        }
    }

    private void openNoSettle(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // CLEAR_TASK marks every existing activity as finishing; settle()'s scan then destroys
            // them while the new one, added afterwards, stays.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) c.get().finish();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // A top that is already finishing is not paused here, because settle()'s scan pauses,
            // stops and destroys it; pausing it here too would pause it twice.
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
            stack.add(c);
            // setup() drives the new activity through create, start, resume and visible.
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started an unknown activity: " + intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // A running service of the same class gets another start command instead of a second
        // instance.
        String name = intent.getComponent().getClassName();
        for (ServiceController<? extends Service> s : services) {
            if (s.get().getClass().getName().equals(name)) {
                s.withIntent(intent).startCommand(0, services.size());
                return;
            }
        }
        try {
            // A new service is built with its intent, created, then given one start command.
            ServiceController<? extends Service> s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            services.add(s);
            s.create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started an unknown service: " + name);
        }
    }

    private void stopService(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Destroys and drops every controller of that class.
        services.removeIf(s -> {
            if (!s.get().getClass().getName().equals(name)) return false;
            s.destroy();
            return true;
        });
    }

    /** Runs the main looper for at least ms of real time, so answers from other threads are taken in. */
    public static void idleReal(long ms) {
        // Real-time loop that idles the looper and sleeps 10 ms per pass, so 300 ms gives about 30
        // passes.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A final idle runs posts that arrived during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock by ms (delayed posts, timers), then settles. */
    public void waitMs(long ms) {
        // Moves the clock in steps of at most 100 ms; for 250 ms the steps are 100, 100 and 50,
        // with 5 ms of real idling between them for other threads.
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
            idleReal(5);
        }
        settle();
    }

    /** Every window the app shows: the top activity, dialogs, bottom sheets, overlays; the topmost last. */
    public List<View> windows() {
        // Reads the window roots that Robolectric's window manager holds.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        List<View> roots = new ArrayList<>();
        List<View> hidden = new ArrayList<>();
        // Decor views of every activity below the top are left out, so covered activities never
        // match.
        for (int i = 0; i < stack.size() - 1; i++) hidden.add(stack.get(i).get().getWindow().getDecorView());
        for (View v : wm.getViews()) {
            if ((v.isShown() || v.getVisibility() == View.VISIBLE) && !hidden.contains(v)) roots.add(v);
        }
        // The comparator sorts base application windows (false) first; List.sort is stable, so
        // dialogs and overlays keep their order after the activity.
        roots.sort(java.util.Comparator.comparing(v -> v.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return roots;
    }

    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        // Keeps only the recorded dialogs that are still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** The view with this id name, or else the one showing this text, in the topmost window that has one. */
    public View find(String target) {
        // An id of 0 means the name is no id, so only the text is matched.
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        List<View> roots = windows();
        // Searches windows from the topmost down; in each window a shown view with the id wins
        // over a text match.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null && v.isShown()) return v;
            v = byText(root, target);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view with id or text \"" + target + "\" on screen");
    }

    /**
     * A hidden view ends the search of its whole subtree. Matches are exact, tried in order: text,
     * EditText hint, content description, then the children in order.
     */
    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof EditText && ((EditText) v).getHint() != null && text.contentEquals(((EditText) v).getHint())) return v;
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String target) {
        View v = find(target);
        // If the view lies inside an AdapterView, the tap becomes an item click at that row's
        // position, the way the list handles a finger tap.
        for (View item = v; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (c == null || !c.isClickable()) throw new IllegalArgumentException("\"" + target + "\" cannot be tapped");
        if (!c.isEnabled()) throw new IllegalArgumentException("\"" + target + "\" is disabled");
        c.performClick();
        settle();
    }

    public void longTap(String target) {
        View c = find(target);
        while (c != null && !c.isLongClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (c == null || !c.isLongClickable()) throw new IllegalArgumentException("\"" + target + "\" cannot be long-tapped");
        c.performLongClick();
        settle();
    }

    /** Drags a SeekBar to progress, as the user's finger would. */
    public void seek(String idName, int progress) {
        View v = find(idName);
        if (!(v instanceof android.widget.SeekBar)) throw new IllegalArgumentException("\"" + idName + "\" is not a seek bar");
        android.widget.SeekBar bar = (android.widget.SeekBar) v;
        // setProgress clamps to the bar's range, and the listener then gets the clamped value with
        // fromUser true, which setProgress alone would report as false.
        bar.setProgress(progress);
        android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        if (l != null) {
            l.onStartTrackingTouch(bar);
            l.onProgressChanged(bar, bar.getProgress(), true);
            l.onStopTrackingTouch(bar);
        }
        settle();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        // Only an EditText is accepted; other TextViews are rejected.
        if (!(v instanceof EditText)) throw new IllegalArgumentException("\"" + idName + "\" is not a text field");
        ((EditText) v).setText(text);
        settle();
    }

    public void back() {
        // Back goes to the topmost showing dialog first and reaches the activity only when no
        // dialog is shown.
        List<Dialog> shown = dialogs();
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Prints the foreground activity, shown dialogs and every visible text with its view id name. */
    public void printScreen(String name) {
        out.println("=== screen " + name + ": " + (top() == null ? "(no activity)" : top().getClass().getName()));
        // Only the latest toast's text is printed, even when several appeared since the last
        // screen.
        if (ShadowToast.shownToastCount() > toastsSeen) out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        toastsSeen = ShadowToast.shownToastCount();
        for (View root : windows()) {
            out.println("--- window " + root.getClass().getSimpleName()
                    + (root == (top() == null ? null : top().getWindow().getDecorView()) ? " (activity)" : ""));
            dump(root);
        }
    }

    private void dump(View v) {
        // Hidden subtrees print nothing.
        if (!v.isShown()) return;
        if (v instanceof WebView) out.println("  [" + idName(v) + "] (page) " + shadowOf((WebView) v).getLastLoadedUrl());
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Uses the text, else the hint marked "(hint)"; a view with neither is skipped, and
            // newlines are escaped so each view stays on one line.
            String text = t != null && t.length() > 0 ? t.toString() : hint != null ? "(hint) " + hint : "";
            if (!text.isEmpty()) out.println("  [" + idName(v) + "] " + text.replace("\n", "\\n"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }

    public String idName(View v) {
        // "-" for views with no id; the catch below prints the raw id in hex when it has no
        // resource name.
        if (v.getId() == View.NO_ID) return "-";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    /** Draws every window onto one picture of the screen and writes it as a PNG. */
    public File writePng(String name) throws IOException {
        List<View> roots = windows();
        // The picture is as large as the largest root among the windows; with nothing laid out it
        // fails instead of writing an empty image.
        int w = 0, h = 0;
        for (View r : roots) {
            w = Math.max(w, r.getRootView().getWidth());
            h = Math.max(h, r.getRootView().getHeight());
        }
        if (w == 0 || h == 0) throw new IllegalStateException("nothing is laid out on screen");
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);
        for (View r : roots) {
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            if (r.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) r.getLayoutParams()).dimAmount > 0 && r != roots.get(0)) {
                canvas.drawColor(Color.argb(96, 0, 0, 0));
            }
            canvas.save();
            // A location of 0 on an axis is treated as unplaced and centred on that axis; for
            // example, a 900 px wide dialog on a 1080 px picture starts at x 90.
            canvas.translate(at[0] != 0 ? at[0] : (w - r.getWidth()) / 2f, at[1] != 0 ? at[1] : (h - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restore();
        }
        // Uses the same directory as AppRunner's transcript.
        File dir = new File(AppRunner.SCREENS);
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
