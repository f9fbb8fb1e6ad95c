package ixrelio.floatmenu;

import android.graphics.Bitmap;

/**
 * One entry of the floating menu: its title, the menu option it runs, colours, icon (may be
 * null), its number label and the page it opens.
 */
public class FloatItem {
    public String title;
    public int option;
    public int bgColor;
    public int titleColor;
    public Bitmap icon;
    public String dotNum;
    private String webURL;

    public FloatItem(String title, int option, int bgColor, int titleColor, Bitmap icon, String dotNum, String webURL) {
        this.title = title;
        this.option = option;
        this.bgColor = bgColor;
        this.titleColor = titleColor;
        this.icon = icon;
        this.dotNum = dotNum;
        this.webURL = webURL;
    }

    public String getTitle() {
        return title;
    }

    public String getDotNum() {
        return dotNum;
    }

    public String getWebURL() {
        return webURL;
    }
}
