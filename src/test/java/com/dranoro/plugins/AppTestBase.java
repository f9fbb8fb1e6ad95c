package com.dranoro.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import run.FreshAppRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import gtserver.GtServer;
import run.Driver;

/**
 * Runs the app in Robolectric with the GT server stand-in started in the test, driven as the
 * start drives it; out holds what the driver printed.
 */
@RunWith(FreshAppRunner.class)
public abstract class AppTestBase {
    protected GtServer server;
    protected Driver driver;
    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        server = new GtServer(0, GtServer.MD5_KEY);
        System.setProperty("gt.server", server.url());
        driver = new Driver(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("gt.server");
    }

    /** Starts the TW launch gate with storage granted and returns the game's activity. */
    protected MTJMainActivity startGame() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.launch(StartupActivity.class);
        return driver.find(MTJMainActivity.class);
    }

    /** Starts the game and logs in on the GT start page's guest link. */
    protected MTJMainActivity loginGt() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        driver.follow("result=0");
        return main;
    }

    /** The messages Unity received, in order. */
    protected static List<String> unityMessages() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") && item.msg.startsWith("UnitySendMessage ")) {
                list.add(item.msg.substring(item.msg.indexOf('.') + 1, item.msg.indexOf('(')));
            }
        }
        return list;
    }

    /** Log lines of a tag. */
    protected static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag)) list.add(item.msg);
        }
        return list;
    }

    protected String printed() {
        try {
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
