// Android resource + AAR step for a plain-Maven build (no Gradle, no Android SDK).
// Run by exec-maven-plugin in generate-sources as a JDK single-file program:
//   java tools/AndroidResources.java key=value ...
// Inputs: target/android/aars-main.txt and aars-all.txt (AAR paths, written by dependency:build-classpath).
// It
//  1. unpacks every AAR (main scope; all scopes for the test-only ones) under target/android/aar,
//  2. copies each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only),
//  3. rewrites three AAPT2-only spellings in the AARs' res/values*/ to what aapt v1 accepts,
//     and declares every @+id/ name up front (aapt v1 rejects forward @id/ references),
//  4. runs Debian's aapt (v1) once: R.java of the app package + R.txt + resource apk,
//  5. writes one R.java per library package, holding the symbols of that library's R.txt
//     with the values of the app's R.txt (as AGP does); rClasses=aapt instead lets aapt write the
//     full R into every library package (--extra-packages: ~2.5 MB of source each, slower build),
//  6. writes com/android/tools/test_config.properties into target/test-classes for Robolectric,
//  7. copies the app's sources (sources=) to sourcesOut=, leaving out the paths listed in exclude=
//     (whitespace- or comma-separated, relative to sources=; one ending in / names a folder).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
  /**
   * Only the first package="…" in the manifest text counts, so that attribute must come before any
   * other package= attribute.
   */
  static final Pattern PKG = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
  /**
   * Captures the name after @+id/ from letters, digits, underscore and dot; "@+id/title_bar" gives
   * title_bar.
   */
  static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Each argument is split at its first '=', so a value may itself contain '='; an argument
    // without '=' makes substring throw, and a repeated key keeps its last value.
    for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
    long t0 = System.currentTimeMillis();
    // basedir has no default; without it Paths.get receives null and the run stops with an
    // exception.
    Path base = Paths.get(o.get("basedir")).toAbsolutePath();
    // buildDir, classes and testClasses are taken as given, relative to the working directory,
    // while manifest, res and assets below are resolved against basedir (an absolute value stays
    // as it is).
    Path build = Paths.get(o.getOrDefault("buildDir", base.resolve("target").toString()));
    Path out = build.resolve("android");
    Path gen = build.resolve("generated-sources/r");
    Path classes = Paths.get(o.getOrDefault("classes", build.resolve("classes").toString()));
    Path testClasses = Paths.get(o.getOrDefault("testClasses", build.resolve("test-classes").toString()));
    Path manifest = base.resolve(o.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(o.getOrDefault("res", "src/main/res"));
    Path appAssets = base.resolve(o.getOrDefault("assets", "src/main/assets"));
    String aapt = o.getOrDefault("aapt", "aapt");
    String framework = o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    String maxRes = o.getOrDefault("maxResVersion", "29");
    // rClasses=rtxt (default): library R classes from each AAR's R.txt (small, like AGP);
    // rClasses=aapt: aapt --extra-packages writes the full R into every library package (~3 MB each).
    boolean rFromAapt = "aapt".equals(o.getOrDefault("rClasses", "rtxt"));

    // This runs before the framework check, so the sources are copied even when aapt is missing;
    // sourcesOut must be given whenever sources is.
    if (o.containsKey("sources")) copySources(base.resolve(o.get("sources")), Paths.get(o.get("sourcesOut")),
        o.getOrDefault("exclude", ""));

    // Checked before any output is deleted, so a missing framework leaves the previous build
    // output in place.
    if (!Files.isRegularFile(Paths.get(framework)))
      fail(framework + " is missing: apt-get install -y aapt android-framework-res");

    List<Path> mainAars = readList(out.resolve("aars-main.txt"));
    List<Path> allAars = readList(out.resolve("aars-all.txt"));
    List<Path> testAars = new ArrayList<>(allAars);
    // removeAll compares Path values, so an AAR must be spelled identically in both lists to count
    // as main only.
    testAars.removeAll(mainAars);

    // Wiping the unpack folder first keeps AARs dropped from the lists out of this run.
    deleteTree(out.resolve("aar"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);

    List<Path> resDirs = new ArrayList<>();
    Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
    Path mergedAssets = out.resolve("assets");
    deleteTree(mergedAssets);
    if (Files.isDirectory(appAssets)) copyTree(appAssets, mergedAssets);
    int n = 0;
    for (Path aar : mainAars) {
      // The shared counter makes each folder name unique even when two AARs have the same file
      // name, and keeps folders in list order; the third main AAR core-1.0.aar unpacks to
      // 002-core-1.0, and test-only AARs continue the numbering.
      Path dir = out.resolve("aar").resolve(String.format("%03d-%s", n++, stripExt(aar.getFileName().toString())));
      unzip(aar, dir);
      String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
      Path res = dir.resolve("res");
      // Only res folders holding at least one file are rewritten in place and passed to aapt with
      // -S.
      if (Files.isDirectory(res) && hasFiles(res)) { normalizeValues(res); resDirs.add(res); }
      Path rtxt = dir.resolve("R.txt");
      // R.txt files are grouped by manifest package, so several AARs sharing one package produce a
      // single R class; AARs with no manifest package or an empty R.txt give none.
      if (pkg != null && Files.isRegularFile(rtxt) && Files.size(rtxt) > 0)
        rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt);
      // copyTree never overwrites, and the app's assets were copied first, so the app wins, then
      // earlier AARs over later ones.
      if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), mergedAssets);
      // Jars are copied with REPLACE_EXISTING, so a class present in two AARs ends up as the later
      // AAR's copy.
      extractJars(dir, classes);
    }
    for (Path aar : testAars) {   // test-only AARs (e.g. androidx.test:monitor): classes only
      Path dir = out.resolve("aar").resolve(String.format("%03d-%s", n++, stripExt(aar.getFileName().toString())));
      unzip(aar, dir);
      extractJars(dir, testClasses);
    }

    // aapt v1 does not accept a reference to an id that is only created later (@+id/) in the same
    // or another file: declare every id once, in a values file of its own.
    Set<String> ids = new TreeSet<>();
    // Every XML file is scanned, layouts as well as values, so an id first created in a layout is
    // declared too; the TreeSet drops duplicates and sorts the names.
    List<Path> scan = new ArrayList<>(resDirs);
    if (Files.isDirectory(appRes)) scan.add(appRes);
    for (Path r : scan) for (Path f : xmlFiles(r)) {
      Matcher m = NEW_ID.matcher(read(f));
      while (m.find()) ids.add(m.group(1));
    }
    // The ids go into a resource folder of their own, added as the last -S so they never replace a
    // real definition.
    Path idsRes = out.resolve("ids-res");
    deleteTree(idsRes);
    Files.createDirectories(idsRes.resolve("values"));
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(idsRes.resolve("values/ids.xml"), sb.append("</resources>\n"));

    // One aapt run: app R.java (all symbols, final ids) + R.txt + resource apk.
    Path apk = out.resolve("resources.apk");
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
        "--max-res-version", maxRes, "-M", manifest.toString()));
    // The app's res is listed first; aapt v1 takes the leftmost match among -S folders, so app
    // resources override library ones with the same name.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    cmd.addAll(List.of("-S", idsRes.toString()));
    if (Files.isDirectory(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
    cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "--output-text-symbols", out.toString(),
        "-F", apk.toString()));
    // Null when the manifest has no package attribute; Properties rejects null values, so the
    // Robolectric step would then stop the run.
    String appPkg = packageOf(manifest);
    if (rFromAapt) {
      List<String> extra = new ArrayList<>(rTxtByPackage.keySet());
      // The app package already gets its R from -J, so it is not repeated as an extra package; the
      // rest join with ':', as in androidx.core:androidx.appcompat.
      extra.remove(appPkg);
      if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    }
    // Written before the run so a failing command can be rerun by hand; arguments are joined with
    // spaces and not quoted.
    Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p;
    try {
      // stderr is merged into stdout so that a single read drains both streams.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail("cannot run " + aapt + " (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
      // fail has already exited; the return only satisfies the compiler that p is assigned below.
      return;
    }
    // All output is read before waitFor, so aapt cannot block on a full pipe while this thread
    // waits for it to exit.
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(out.resolve("aapt.log"), log);
    if (rc != 0) {
      System.err.println(log);
      fail("aapt failed (exit " + rc + "); command in " + out.resolve("aapt-command.txt"));
    }

    // Library R classes: the library's own symbol list (its R.txt), the app's final values.
    Map<String, String[]> app = new HashMap<>();
    for (String line : Files.readAllLines(out.resolve("R.txt"))) {
      // An R.txt line such as "int id title 0x7f0a0001" gives type int, kind id, name title and
      // value, keyed "id/title"; the limit of 4 keeps a styleable's whole "{ 0x…, 0x… }" list as
      // one value.
      String[] t = line.split(" ", 4);
      if (t.length == 4) app.put(t[1] + "/" + t[2], t);
    }
    int missing = 0, fields = 0;
    for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
      // Skipped for the app's own package, and for every package when aapt already wrote the
      // library R classes.
      if (e.getKey().equals(appPkg) || rFromAapt) continue;
      // Sorted maps by kind, then name, give stable output and merge a symbol that several R.txt
      // files of one package repeat.
      Map<String, TreeMap<String, String>> byType = new TreeMap<>();
      for (Path rtxt : e.getValue()) for (String line : Files.readAllLines(rtxt)) {
        String[] t = line.split(" ", 4);
        // Blank or malformed lines with fewer than three tokens are ignored.
        if (t.length < 3) continue;
        String[] v = app.get(t[1] + "/" + t[2]);
        String value;
        if (v != null) value = v[3].trim();
        else { missing++; value = t[0].equals("int[]") ? "{ }" : "0"; }  // e.g. only in a values-v31 dir
        byType.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2],
            "    public static final " + t[0] + " " + t[2] + " = " + value + ";\n");
        fields++;
      }
      StringBuilder j = new StringBuilder("/* Generated by tools/AndroidResources.java from R.txt. */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
        j.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
            .append(t.getKey()).append("() {}\n");
        t.getValue().values().forEach(j::append);
        j.append("  }\n");
      }
      // androidx.core becomes generated-sources/r/androidx/core/R.java, beside the app R.java that
      // aapt wrote under the same root.
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, j.append("}\n"));
    }

    // Robolectric: binary resources from our apk, manifest as written.
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties pr = new Properties();
    pr.setProperty("android_merged_manifest", manifest.toString());
    pr.setProperty("android_resource_apk", apk.toString());
    pr.setProperty("android_custom_package", appPkg);
    if (Files.isDirectory(mergedAssets)) pr.setProperty("android_merged_assets", mergedAssets.toString());
    try (Writer w = Files.newBufferedWriter(cfg)) { pr.store(w, "generated by tools/AndroidResources.java"); }

    System.out.printf("[android] %d main AARs (%d with res), %d test-only AARs; %d library R classes, %d fields"
        + " (%d not in the app's table, set to 0); %d forward ids; %s in %d ms%n",
        mainAars.size(), resDirs.size(), testAars.size(), rTxtByPackage.size(), fields, missing, ids.size(),
        base.relativize(apk), System.currentTimeMillis() - t0);
  }

  // --- aapt v1 dialect -------------------------------------------------------------------------
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Matches a dimen whose whole value is a percentage, such as 30% or -12.5%p; plain values like
   * 12dp are left alone.
   */
  static final Pattern DIMEN_FRACTION =
      Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  /**
   * Matches one opening (or self-closing) attr tag; FORMAT then removes a format attribute
   * together with the whitespace before it.
   */
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  static void normalizeValues(Path res) throws IOException {
    for (Path f : xmlFiles(res)) {
      // Only files in folders named values, values-v21, values-night and the like are rewritten.
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String s = read(f), o = s;
      if (s.contains("<macro"))
        throw new IllegalStateException(f + ": <macro> needs AAPT2; pick an older version of this library");
      // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
      s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");          // <id name=x/>
      s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>"); // <dimen>30%</dimen>
      Matcher m = ATTR_TAG.matcher(s);                                                // <attr name="android:x" format=../>
      StringBuilder b = new StringBuilder();
      while (m.find()) {
        String t = m.group();
        // Only tags reusing a platform attribute lose format; <attr name="android:textSize"
        // format="dimension"/> becomes <attr name="android:textSize"/>.
        if (t.contains("name=\"android:")) t = FORMAT.matcher(t).replaceAll("");
        // quoteReplacement keeps any $ or backslash in the tag from being read as a group
        // reference.
        m.appendReplacement(b, Matcher.quoteReplacement(t));
      }
      m.appendTail(b);
      s = b.toString();
      // A file is rewritten only when one of the three rules changed it.
      if (!s.equals(o)) Files.writeString(f, s);
    }
  }

  static void copySources(Path from, Path to, String exclude) throws IOException {
    // Entries split on runs of whitespace or commas; an empty exclude gives one empty token, which
    // the filter drops.
    List<String> out = Arrays.stream(exclude.split("[\\s,]+")).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    // The destination is cleared first, so files deleted from the sources do not survive in the
    // build copy.
    deleteTree(to);
    int copied = 0;
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        // Separators become '/' so exclude entries match on every platform.
        String rel = from.relativize(f).toString().replace(File.separatorChar, '/');
        // "gen/" skips everything under gen, while "gen/A.java" skips only that file; an entry
        // without the final slash never matches a whole folder.
        if (out.stream().anyMatch(x -> x.endsWith("/") ? rel.startsWith(x) : rel.equals(x))) continue;
        Path t = to.resolve(rel);
        Files.createDirectories(t.getParent());
        Files.copy(f, t);
        copied++;
      }
    }
    System.out.println("[android] sources: " + copied + " files in the build, " + out.size() + " paths left out");
  }

  // --- helpers ---------------------------------------------------------------------------------
  static void fail(String message) {
    System.err.println("[android] " + message);
    // Exit status 1 makes the Maven exec step fail.
    System.exit(1);
  }

  static List<Path> readList(Path f) throws IOException {
    // A missing or blank list yields no AARs; entries are split by the platform path separator,
    // ':' on Linux.
    if (!Files.exists(f)) return new ArrayList<>();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return new ArrayList<>();
    return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static String packageOf(Path manifest) throws IOException {
    // Null when there is no manifest; the caller then files no R.txt for that AAR.
    if (!Files.exists(manifest)) return null;
    Matcher m = PKG.matcher(read(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void extractJars(Path aarDir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    if (Files.isDirectory(aarDir.resolve("libs")))
      try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
        // libs jars follow classes.jar in name order, so on a clash the last copied jar's entry
        // wins.
        s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    for (Path jar : jars)
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String name = e.getName();
          // Signature files describe their own jar only and would not match the merged classes
          // folder; module-info and the jar manifest are dropped too.
          if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
              || name.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
          Path t = dest.resolve(name).normalize();
          // An entry whose name resolves outside dest, such as ../x, is skipped.
          if (!t.startsWith(dest)) continue;
          Files.createDirectories(t.getParent());
          // Copying from the ZipInputStream reads only the current entry, then the loop moves to
          // the next.
          Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        // Parent folders are created for each file because a zip need not list its directories as
        // entries.
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static List<Path> xmlFiles(Path root) throws IOException {
    try (Stream<Path> s = Files.walk(root)) {
      // Sorting fixes the scan order, so the id list and rewrites come out the same each run.
      return s.filter(f -> f.toString().endsWith(".xml") && Files.isRegularFile(f)).sorted().collect(Collectors.toList());
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(f).toString());
        // The root itself relativizes to "", so the destination folder is created on the first
        // step.
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else if (!Files.exists(t)) Files.copy(f, t);   // app assets first: they win
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their parents, so each directory is already empty when
      // deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  /**
   * Files must be UTF-8; malformed input makes readString throw.
   */
  static String read(Path f) throws IOException { return Files.readString(f, StandardCharsets.UTF_8); }

  /**
   * core-1.0.aar gives core-1.0; a name without a dot stays as it is.
   */
  static String stripExt(String n) { int i = n.lastIndexOf('.'); return i < 0 ? n : n.substring(0, i); }
}
