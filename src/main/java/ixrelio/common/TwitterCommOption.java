/*
 * Option values for a Twitter community action; TWITTER is the only one.
 */
package ixrelio.common;

public enum TwitterCommOption {
    TWITTER,
}
