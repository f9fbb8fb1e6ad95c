/* The start's one run of the app (not a test): plays the file of calls named by run.calls. */
package run;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        String launcher = System.getProperty("run.activity", "com.dranoro.plugins.StartupActivity");
        new Driver(System.out).play(Files.readAllLines(Paths.get(System.getProperty("run.calls")), StandardCharsets.UTF_8),
                Class.forName(launcher).asSubclass(Activity.class));
    }
}
