/* Stand-in for the Facebook SDK: sharing. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
