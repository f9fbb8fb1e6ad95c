package ixrelio.common;

/**
 * The community page's option parameter; the names are sent as they are.
 */
public enum FBCommOption {
    FANS_COUNT,
    SHARE,
    INVITE,
}
