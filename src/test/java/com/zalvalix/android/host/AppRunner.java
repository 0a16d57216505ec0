package com.zalvalix.android.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command's body (start.sh): runs the app under Robolectric as its host, launches the
 * launcher activity, then performs the steps of the file named by -Dsteps, one per line:
 * tap / longtap &lt;id name | visible text&gt;, type &lt;id name&gt; &lt;text&gt; ({sms:&lt;phone&gt;} is the last
 * code the backend stand-in sent to that phone), back, wait &lt;ms&gt;, start &lt;activity class&gt;,
 * screen &lt;name&gt;, tab &lt;menu id name&gt; (MainActivity.showTab, the host's part of opening a hidden tab),
 * grant overlay | &lt;permission&gt;, wechat install | answer &lt;ok|denied|cancel|fail&gt; (WeChat's part, see
 * WechatHost), seek &lt;id name&gt; &lt;progress&gt;, server version &lt;code&gt; &lt;name&gt; | days &lt;n&gt; | prompt &lt;phone&gt; &lt;title&gt; &lt;content&gt; | sms &lt;status&gt;. The transcript goes to stdout and
 * target/screens/run.txt (-Dscreens.dir elsewhere). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /** Where screens and the transcript go: -Dscreens.dir, else target/screens. */
    static final String SCREENS = System.getProperty("screens.dir", "target/screens");
    private static final Pattern SMS = Pattern.compile("\\{sms:([^}]+)}");

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        List<String> lines = steps == null || steps.isEmpty() ? List.of() : Files.readAllLines(new File(steps).toPath());
        new File(SCREENS).mkdirs();
        AppHost host = new AppHost();
        try (PrintStream log = new PrintStream(new FileOutputStream(new File(SCREENS, "run.txt")), true, StandardCharsets.UTF_8)) {
            host.out = new PrintStream(new TeeStream(System.out, log), true, StandardCharsets.UTF_8);
            host.out.println("(host) backend stand-in at " + AppHost.backend().baseUrl());
            host.launch();
            host.out.println("(host) started " + host.top().getClass().getName());
            int n = 0;
            for (String raw : lines) {
                n++;
                String line = raw.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                host.out.println("> " + line);
                String[] p = line.split("\\s+", 2);
                String arg = p.length > 1 ? p[1] : "";
                try {
                    switch (p[0]) {
                        case "tap": host.tap(arg); break;
                        case "longtap": host.longTap(arg); break;
                        case "type": {
                            String[] t = arg.split("\\s+", 2);
                            host.type(t[0], expand(t.length > 1 ? t[1] : ""));
                            break;
                        }
                        case "back": host.back(); break;
                        case "wait": host.waitMs(Long.parseLong(arg)); break;
                        case "start": host.start(arg); break;
                        case "tab": host.showTab(arg); break;
                        case "grant": host.grant(arg); break;
                        case "seek": {
                            String[] t = arg.split("\\s+");
                            host.seek(t[0], Integer.parseInt(t[1]));
                            break;
                        }
                        case "server": server(arg); break;
                        case "wechat": WechatHost.step(host, arg); break;
                        case "screen":
                            host.printScreen(arg);
                            host.out.println("(host) wrote " + host.writePng(arg));
                            break;
                        default: throw new IllegalArgumentException("unknown step \"" + p[0] + "\"");
                    }
                } catch (RuntimeException e) {
                    host.out.println("(host) step " + n + " failed: " + line + ": " + e.getMessage());
                    throw new AssertionError("step " + n + " (" + line + "): " + e.getMessage(), e);
                }
            }
            host.out.println("(host) done, foreground: " + (host.top() == null ? "none" : host.top().getClass().getName()));
        }
    }

    /**
     * The backend stand-in's settings: version &lt;code&gt; &lt;name&gt;, days &lt;n&gt; (its clock moves n days on), or
     * prompt &lt;phone&gt; &lt;title&gt; &lt;content&gt; (a server prompt of that phone's account), or sms &lt;status&gt; (the
     * outcome of the next emergency SMS: sent, pending, rejected, unknown).
     */
    private static void server(String arg) {
        String[] a = arg.split("\\s+");
        switch (a[0]) {
            case "version":
                AppHost.backend().versionCode = Integer.parseInt(a[1]);
                AppHost.backend().versionName = a[2];
                break;
            case "days": backend.BackendServer.advanceDays(Integer.parseInt(a[1])); break;
            case "prompt": AppHost.backend().addPrompt(a[1], a[2], a[3]); break;
            case "sms": AppHost.backend().emergencySmsStatus = a[1]; break;
            default: throw new IllegalArgumentException("unknown server setting \"" + a[0] + "\"");
        }
    }

    private static String expand(String text) {
        Matcher m = SMS.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String code = AppHost.backend().lastSmsCode(m.group(1));
            for (int i = 0; code == null && i < 100; i++) {
                AppHost.idleReal(100);
                code = AppHost.backend().lastSmsCode(m.group(1));
            }
            if (code == null) throw new IllegalArgumentException("no SMS code was sent to " + m.group(1));
            m.appendReplacement(sb, code);
        }
        return m.appendTail(sb).toString();
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }

        @Override
        public void flush() throws java.io.IOException {
            a.flush();
            b.flush();
        }
    }
}
