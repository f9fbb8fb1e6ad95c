/* Stand-in for the Facebook like button: a view that shows what it would like. */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeView extends TextView {
    public enum ObjectType {
        UNKNOWN,
        OPEN_GRAPH,
        PAGE,
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectIdAndType(String objectId, ObjectType type) {
        setText("Like " + objectId);
    }
}
