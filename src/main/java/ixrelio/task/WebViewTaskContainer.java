package ixrelio.task;

import java.util.HashMap;
import java.util.Map;

/**
 * The web tasks waiting for their page's answer, by key.
 */
public class WebViewTaskContainer {
    private static final Map<String, WebViewTask> tasks = new HashMap<>();
    private static int lastKey = 0;

    static synchronized String put(WebViewTask task) {
        String key = "task" + (++lastKey);
        tasks.put(key, task);
        return key;
    }

    /**
     * Removes and returns the task of key, or null (also for a null key).
     */
    public static synchronized WebViewTask takeOut(String key) {
        return tasks.remove(key);
    }
}
