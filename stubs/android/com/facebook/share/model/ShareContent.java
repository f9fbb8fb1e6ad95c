/* Stand-in for the Facebook SDK: something to share. */
package com.facebook.share.model;

public abstract class ShareContent {
}
