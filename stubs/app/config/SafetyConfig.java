// Stand-in for library internals that an R8-merged app class references; the app never reaches this branch.
// (WorkManager's constraints tracker and its controllers.)
package app.config;

import app.safety.check.SafetyCheck;

import java.util.ArrayList;
import java.util.List;

public class SafetyConfig {
    public final List<SafetyCheck> checks = new ArrayList<>();
}
