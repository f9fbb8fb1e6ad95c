/*
 * The start (not a test): runs the app in Robolectric with the GT server stand-in and plays the
 * Unity game's part from a file of calls.
 *   Start [--activity CLASS] [--application CLASS] [--no-server] [--server-md5 KEY] CALLS_FILE
 */
package run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import gtserver.GtServer;

public class Start {
    public static void main(String[] args) throws Exception {
        boolean server = true;
        String md5 = GtServer.MD5_KEY;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--activity":
                    System.setProperty("run.activity", args[++i]);
                    break;
                case "--application":
                    useApplication(Class.forName(args[++i]).asSubclass(android.app.Application.class));
                    break;
                case "--no-server":
                    server = false;
                    break;
                case "--server-md5":
                    md5 = args[++i];
                    break;
                default:
                    System.setProperty("run.calls", args[i]);
            }
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        GtServer gt = null;
        if (server) {
            gt = new GtServer(0, md5);
            System.setProperty("gt.server", gt.url());
        } else {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("gt.server", "http://127.0.0.1:" + free.getLocalPort());
            }
        }
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        if (gt != null) {
            gt.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's global configuration, with another application class than the manifest's. */
    private static void useApplication(Class<? extends android.app.Application> application) throws Exception {
        Field global = Class.forName("org.robolectric.RobolectricTestRunner$DeprecatedTestRunnerDefaultConfigProvider").getDeclaredField("globalConfig");
        global.setAccessible(true);
        global.set(null, new Config.Builder().setApplication(application).build());
    }
}
