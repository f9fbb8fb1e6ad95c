/* Stand-in for the Facebook SDK: a Graph API answer. */
package com.facebook;

public class GraphResponse {
}
