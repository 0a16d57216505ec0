// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's constraints tracker and its controllers.)
package app.config;

import app.safety.check.SafetyCheck;

import java.util.ArrayList;
import java.util.List;

public class SafetyConfig {
    public final List<SafetyCheck> checks = new ArrayList<>();
}
