package com.dranoro.plugins;

import static org.junit.Assert.*;

import android.widget.ImageView;
import android.view.View;

import org.junit.Test;

import ixrelio.activity.BannerActivity;

public class DebugTest extends AppTestBase {
    @Test
    public void banner() throws Exception {
        MTJMainActivity main = startGame();
        driver.call("MTJMainActivity", "login", java.util.Collections.<String>emptyList());
        BannerActivity b = driver.find(BannerActivity.class);
        System.out.println("banner " + b);
        if (b != null) {
            View v = b.findViewById(b.getResources().getIdentifier("banner_main_view", "id", b.getPackageName()));
            ImageView iv = b.findViewById(b.getResources().getIdentifier("banner_main_image", "id", b.getPackageName()));
            System.out.println("vis " + v.getVisibility() + " alpha " + v.getAlpha() + " drawable " + iv.getDrawable());
        }
        System.out.println(printed());
    }
}
