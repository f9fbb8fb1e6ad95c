/*
 * Stand-in for support-v13's ActivityCompat (support-v13 is not served): as in 28.0.0, only a
 * subclass of the support-v4 ActivityCompat, whose static calls it offers.
 */
package android.support.v13.app;

@Deprecated
public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
