/*
 * The start's Robolectric runner (not a test): the application class may be chosen with the
 * system property run.application, such as JoySDK's proxy application.
 */
package run;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Config buildGlobalConfig() {
        String application = System.getProperty("run.application");
        if (application == null) {
            return super.buildGlobalConfig();
        }
        try {
            return new Config.Builder(super.buildGlobalConfig())
                    .setApplication(Class.forName(application).asSubclass(android.app.Application.class)).build();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
