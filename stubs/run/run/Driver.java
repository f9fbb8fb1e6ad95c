/*
 * The start's engine (not a test): drives the app in Robolectric as a device and a player would.
 * It launches the activities the app starts and hands back their results, answers permission
 * prompts, presses dialog buttons, clicks and taps views, follows a link of the GT page a WebView
 * was asked to show (Robolectric's WebView runs no page, so the page is fetched from the GT server
 * stand-in with the same method and body), and calls what the Unity game calls. Between steps it
 * lets the main looper and the SDK's background work run, and prints what comes back: Unity
 * messages and log lines, dialogs, toasts, activities started, permission prompts and pages.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrelio.Gtv3;
import ixrelio.activity.GtWebView;

public class Driver {
    private static final String MARKET = "com.android.vending";
    private static final List<String> QUIET_TAGS = Arrays.asList("Gtv3 Trace", "ActivityThread", "Choreographer", "WindowManager",
            "AppCompatDelegate", "Configuration", "ViewRootImpl", "ResourcesManager", "Robolectric", "AndroidRuntime", "DisplayManager", "WindowOnBackDispatcher", "LifecycleMonitor");

    /** A live activity, the activity that started it for a result, and the GT page it shows. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;
        List<String> links = new ArrayList<>();

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private final List<Entry> live = new ArrayList<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private ShadowActivity.PermissionsRequest pendingPermission;
    private Activity pendingPermissionActivity;
    private int logIndex = 0;
    private int toastCount = 0;

    public Driver(PrintStream out) {
        this.out = out;
        stopAppExits();
        setMarket(true);
        // A device has an Android id: a fresh random one each run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
    }

    /** System.exit from the app's own code is reported instead of ending the JVM. */
    private static synchronized void stopAppExits() {
        if (System.getSecurityManager() != null) return;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().startsWith("com.dranoro.") || e.getClassName().startsWith("ixrelio.")) {
                        throw new SecurityException("System.exit(" + status + ")");
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------ the device

    /** Installs or removes an app that takes market:// links (the Play Store). */
    public void setMarket(boolean on) {
        PackageManager pm = app.getPackageManager();
        ComponentName store = new ComponentName(MARKET, MARKET + ".Store");
        if (!on) {
            shadowOf(pm).clearIntentFilterForActivity(store);
            shadowOf(pm).removeActivity(store);
            return;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = MARKET;
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(pm).addIntentFilterForActivity(store, filter);
    }

    /** Sets a manifest meta-data value: true/false as a boolean, digits as an int, else a string. */
    public void setMeta(String key, String value) {
        // Writes into the installed package's meta-data while the app runs, which a device never
        // does: there meta-data is fixed by the manifest, so a value the app already read stays as
        // it was.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value.equals("true") || value.equals("false")) {
            meta.putBoolean(key, Boolean.parseBoolean(value));
        } else if (value.matches("-?\\d+")) {
            meta.putInt(key, Integer.parseInt(value));
        } else {
            meta.putString(key, value);
        }
    }

    public <T extends Activity> T launch(Class<T> cls) {
        T a = launch(cls, new Intent(app, cls), null, -1);
        settle();
        return a;
    }

    private <T extends Activity> T launch(Class<T> cls, Intent intent, Activity caller, int requestCode) {
        Entry top = top();
        if (top != null && top.resumed) {
            // The activity underneath is only paused, never stopped, unlike a device, where a
            // full-screen activity started on top stops it; so it never gets onStop, nor onRestart
            // when it comes back.
            top.controller.pause();
            top.resumed = false;
        }
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), caller, requestCode);
        live.add(e);
        out.println("[activity] " + cls.getSimpleName() + " started");
        e.controller.setup();
        if (e.activity() instanceof GtWebView) {
            showPage(e);
        }
        return cls.cast(e.activity());
    }

    /** Lets the main looper and the SDK's background work run until nothing more happens. */
    public void settle() {
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            boolean busy = false;
            try {
                // Each round moves the app's clock 100 ms but sleeps only 10 or 40 ms of real
                // time, so the app's delayed main-thread work comes due faster than on a device,
                // while its own threads keep real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                busy |= launchStarted();
                busy |= closeFinished();
            } catch (SecurityException exit) {
                out.println("[exit] the app called " + exit.getMessage());
            }
            report();
            if (appWorking() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 10 : 40);
            } catch (InterruptedException ie) {
                return;
            }
        }
    }

    /** Whether another thread is running the app's code, such as a task or a download. */
    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().startsWith("ixrelio.") || e.getClassName().startsWith("com.dranoro.")) return true;
            }
        }
        return false;
    }

    /** Launches the activities the app has started, without running the main looper. */
    public boolean launchStarted() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            any = true;
            int requestCode = -1;
            ShadowActivity.IntentForResult ifr = shadowOf(app).peekNextStartedActivityForResult();
            if (ifr != null && ifr.intent.filterEquals(intent)) {
                shadowOf(app).getNextStartedActivityForResult();
                requestCode = ifr.requestCode;
            }
            Class<? extends Activity> cls = null;
            if (intent.getComponent() != null) {
                try {
                    cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException | ClassCastException e) {
                    cls = null;
                }
            }
            if (cls == null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                out.println("[activity] outside the app: " + describe(intent) + " (the player comes back)");
                Entry top = top();
                if (top != null && top.resumed) {
                    top.controller.pause().stop();
                    if (requestCode >= 0) {
                        // The outside app never runs, so the result is always RESULT_CANCELED with
                        // no data and comes at once; on a device the other app sets it when the
                        // player returns.
                        shadowOf(top.activity()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                    }
                    top.controller.restart().resume();
                }
            } else if (cls != null) {
                launch(cls, intent, top() == null ? null : top().activity(), requestCode);
            }
        }
        return any;
    }

    private boolean closeFinished() {
        boolean any = false;
        for (int i = live.size() - 1; i >= 0; i--) {
            Entry e = live.get(i);
            Activity a = e.activity();
            if (!a.isFinishing()) continue;
            any = true;
            live.remove(i);
            out.println("[activity] " + a.getClass().getSimpleName() + " finished");
            if (e.requestCode >= 0 && e.caller != null && !e.caller.isFinishing()) {
                // The result is delivered before the finished activity is paused; on a device that
                // activity is paused first, and only then does the one below get onActivityResult
                // and resume.
                shadowOf(e.caller).callOnActivityResult(e.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (e.resumed) {
                e.controller.pause();
            }
            e.controller.stop().destroy();
        }
        Entry top = top();
        if (any && top != null && !top.resumed) {
            top.resumed = true;
            top.controller.resume();
        }
        return any;
    }

    private Entry top() {
        return live.isEmpty() ? null : live.get(live.size() - 1);
    }

    public Activity topActivity() {
        return top() == null ? null : top().activity();
    }

    /** The live activity of that class, or null. */
    public <T extends Activity> T find(Class<T> cls) {
        for (int i = live.size() - 1; i >= 0; i--) {
            if (cls.isInstance(live.get(i).activity())) return cls.cast(live.get(i).activity());
        }
        return null;
    }

    // ------------------------------------------------------------------ what comes back

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem item = logs.get(logIndex);
            if (item.type >= Log.DEBUG && !QUIET_TAGS.contains(item.tag)) {
                out.println("[log] " + item.tag + ": " + item.msg);
            }
        }
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && seen.add(d)) {
                out.println("[dialog] " + dialogText(d));
            }
        }
        for (Entry e : live) {
            ShadowActivity.PermissionsRequest r = shadowOf(e.activity()).getLastRequestedPermission();
            if (r != null && seen.add(r)) {
                pendingPermission = r;
                pendingPermissionActivity = e.activity();
                out.println("[permission] " + e.activity().getClass().getSimpleName() + " asks for " + Arrays.toString(r.requestedPermissions));
            }
        }
    }

    /** The title, message and buttons of a dialog, as shown. */
    public static String dialogText(Dialog d) {
        StringBuilder sb = new StringBuilder();
        int title = d.getContext().getResources().getIdentifier("alertTitle", "id", d.getContext().getPackageName());
        int sysTitle = d.getContext().getResources().getIdentifier("alertTitle", "id", "android");
        for (int id : new int[]{title, sysTitle, android.R.id.message, android.R.id.button1, android.R.id.button2, android.R.id.button3}) {
            View v = id == 0 ? null : d.findViewById(id);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
                sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) v).getText());
            }
        }
        return sb.toString();
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) sb.append(' ').append(intent.getData());
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            sb.append(" of ").append(describe(target)).append(" ").append(target.getStringExtra(Intent.EXTRA_TEXT));
        }
        return sb.toString();
    }

    private void showPage(Entry e) {
        Intent it = e.activity().getIntent();
        String method = it.getStringExtra("method");
        String url = it.getStringExtra("url");
        String params = it.getStringExtra("params");
        out.println("[page] " + method + " " + url + " " + params);
        try {
            boolean post = method.equalsIgnoreCase("post");
            HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + params).openConnection();
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            }
            Matcher m = Pattern.compile("<h1>(.*?)</h1>|href=\"(androidwebview://[^\"]*)\"").matcher(body.toString("UTF-8"));
            while (m.find()) {
                if (m.group(1) != null) {
                    out.println("[page] " + m.group(1));
                } else {
                    e.links.add(m.group(2));
                    out.println("[page] link " + m.group(2));
                }
            }
        } catch (Exception ex) {
            out.println("[page] not loaded: " + ex);
        }
    }

    // ------------------------------------------------------------------ the player

    /** Answers the last permission prompt for all its permissions; never: "don't ask again". */
    public void answerPermission(boolean grant, boolean never) {
        if (pendingPermission == null) {
            out.println("[permission] no prompt is open");
            return;
        }
        String[] perms = pendingPermission.requestedPermissions;
        int[] results = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            if (grant) {
                shadowOf(app).grantPermissions(perms[i]);
            } else {
                shadowOf(app).denyPermissions(perms[i]);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[i], !never);
            }
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        out.println("[permission] " + (grant ? "granted" : never ? "denied, don't ask again" : "denied"));
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ShadowActivity.PermissionsRequest request = pendingPermission;
        pendingPermission = null;
        shadowOf(pendingPermissionActivity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
        settle();
    }

    /** Presses positive, negative or neutral on the dialog shown last. */
    public void press(String which) {
        Dialog d = ShadowDialog.getLatestDialog();
        int id = which.equals("positive") ? android.R.id.button1 : which.equals("negative") ? android.R.id.button2 : android.R.id.button3;
        out.println("[press] " + which);
        d.findViewById(id).performClick();
        settle();
    }

    public void click(String idName) {
        Activity a = topActivity();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        out.println("[click] " + idName);
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Prints what a view of the top activity (by id name, or by class name) shows: its text, or the
     * image it was decoded from.
     */
    public String show(String idName) {
        Activity a = topActivity();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id != 0 ? a.findViewById(id) : findView(a.getWindow().getDecorView(), idName);
        String shown = v == null ? "not shown" : v.getVisibility() != View.VISIBLE ? "hidden" : v instanceof TextView ? String.valueOf(((TextView) v).getText())
                : v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                ? shadowOf(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap()).getDescription().replaceAll(".*/", "") : v.getClass().getSimpleName();
        out.println("[show] " + idName + ": " + shown);
        return shown;
    }

    /** Taps the index-th view of that class on the top window: the floating logo, or a menu slot. */
    public void tap(String className, int index) {
        View v = findView(topActivity().getWindow().getDecorView(), className);
        int n = v instanceof ViewGroup ? Math.max(1, ((ViewGroup) v).getChildCount()) : 1;
        float x = v instanceof ViewGroup ? (index + 0.5f) * v.getWidth() / n : v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        out.println("[tap] " + className + (v instanceof ViewGroup ? " " + index : ""));
        // The events go straight to the found view in its own coordinates, skipping the window's
        // dispatch, so a parent that would intercept the touch on a device never sees it here.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static View findView(View v, String className) {
        if (v.getClass().getSimpleName().equals(className)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), className);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Follows the first link of the shown GT page that contains text. */
    public void follow(String text) {
        follow(text, true);
    }

    /** Follows a link; without settling, only the activities it starts are launched. */
    public void follow(String text, boolean settle) {
        for (int i = live.size() - 1; i >= 0; i--) {
            Entry e = live.get(i);
            for (String link : e.links) {
                if (link.contains(text)) {
                    follow(e, link, settle);
                    return;
                }
            }
        }
        throw new IllegalStateException("no shown page has a link with " + text);
    }

    /** Hands link to the WebViewClient of the GtWebView shown last, as the page would. */
    public void followLink(String link) {
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).activity() instanceof GtWebView) {
                follow(live.get(i), link, true);
                return;
            }
        }
        throw new IllegalStateException("no GT page is shown");
    }

    private void follow(Entry e, String link, boolean settle) {
        Activity a = e.activity();
        WebView wv = (WebView) a.findViewById(a.getResources().getIdentifier("webview", "id", a.getPackageName()));
        out.println("[follow] " + link);
        // The link goes only to shouldOverrideUrlLoading; if the client returns false, nothing
        // loads, unlike a WebView on a device, which would then open the link itself.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link);
        if (settle) {
            settle();
        } else {
            launchStarted();
        }
    }

    public void back() {
        out.println("[back]");
        // Calls onBackPressed directly; on a device the back key first goes through
        // dispatchKeyEvent and onKeyDown, which never see it here.
        topActivity().onBackPressed();
        settle();
    }

    /** Calls a public method, static or not, of MTJMainActivity, AndroidDevicesInfo or Gtv3; prints and returns its result. */
    public Object call(String target, String method, List<String> args) throws Exception {
        Object self;
        Class<?> cls;
        if (target.equals("Gtv3")) {
            cls = Gtv3.class;
            self = null;
        } else if (target.equals("AndroidDevicesInfo")) {
            cls = com.dranoro.plugins.AndroidDevicesInfo.class;
            self = com.dranoro.plugins.AndroidDevicesInfo.instance();
        } else {
            cls = com.dranoro.plugins.MTJMainActivity.class;
            self = find(com.dranoro.plugins.MTJMainActivity.class);
        }
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(method) || m.getParameterTypes().length != args.size()) continue;
            if (self == null && !Modifier.isStatic(m.getModifiers())) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(m.getParameterTypes()[i], args.get(i));
            }
            out.println("[call] " + target + "." + method + args);
            Object result;
            try {
                result = m.invoke(self, values);
            } catch (java.lang.reflect.InvocationTargetException ite) {
                if (!(ite.getCause() instanceof SecurityException)) throw ite;
                out.println("[exit] the app called " + ite.getCause().getMessage());
                result = null;
            }
            if (m.getReturnType() != void.class) {
                out.println("[result] " + result);
            }
            settle();
            return result;
        }
        throw new NoSuchMethodException(target + "." + method + " with " + args.size() + " arguments");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Class<?> type, String arg) {
        if (type == String.class) return arg.equals("null") ? null : arg;
        if (type == int.class) return Integer.parseInt(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        if (type == float.class) return Float.parseFloat(arg);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, arg);
        if (type.isInstance(topActivity()) && arg.equals("activity")) {
            Activity main = find(com.dranoro.plugins.MTJMainActivity.class);
            return main != null ? main : topActivity();
        }
        if (type.isInterface()) {
            final String name = type.getSimpleName();
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, margs) -> {
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("toString") ? name : m.getName().equals("hashCode") ? 0 : proxy == margs[0];
                out.println("[callback] " + name + "." + m.getName() + (margs == null ? "()" : Arrays.toString(margs)));
                Class<?> r = m.getReturnType();
                return r == String.class ? "" : r == boolean.class ? false : r == int.class ? 0 : null;
            });
        }
        throw new IllegalArgumentException("cannot pass " + arg + " as " + type.getSimpleName());
    }

    // ------------------------------------------------------------------ the file of calls

    /** Plays a file of calls, one a line (see README). */
    public void play(List<String> lines, Class<? extends Activity> launcher) throws Exception {
        boolean launched = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            List<String> w = words(line);
            String cmd = w.get(0);
            if (cmd.equals("meta")) {
                setMeta(w.get(1), w.get(2));
                continue;
            }
            if (cmd.equals("market")) {
                setMarket(w.get(1).equals("on"));
                continue;
            }
            if (!launched) {
                launched = true;
                Class<? extends Activity> cls = cmd.equals("launch") && w.size() > 1
                        ? Class.forName(w.get(1)).asSubclass(Activity.class) : launcher;
                launch(cls);
                if (cmd.equals("launch")) continue;
            }
            switch (cmd) {
                case "launch":
                    Class<? extends Activity> again = w.size() > 1 ? Class.forName(w.get(1)).asSubclass(Activity.class) : launcher;
                    launch(again);
                    break;
                case "grant":
                    answerPermission(true, false);
                    break;
                case "deny":
                    answerPermission(false, w.size() > 1 && w.get(1).equals("never"));
                    break;
                case "press":
                    press(w.get(1));
                    break;
                case "click":
                    click(w.get(1));
                    break;
                case "tap":
                    tap(w.get(1), w.size() > 2 ? Integer.parseInt(w.get(2)) : 0);
                    break;
                case "show":
                    show(w.get(1));
                    break;
                case "follow":
                    follow(w.get(1));
                    break;
                case "back":
                    back();
                    break;
                case "close":
                    out.println("[close] MTJMainActivity");
                    find(com.dranoro.plugins.MTJMainActivity.class).finish();
                    settle();
                    break;
                case "call":
                    call(w.get(1), w.get(2), w.subList(3, w.size()));
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
        }
        if (!launched) {
            launch(launcher);
        }
    }

    /** Splits on spaces, keeping "quoted text" and {json} whole. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\{.*\\})|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        return words;
    }
}
