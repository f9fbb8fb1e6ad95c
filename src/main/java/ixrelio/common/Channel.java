package ixrelio.common;

/**
 * The store channel named by gt.gameChannel.
 */
public enum Channel {
    GOOGLE_PLAY,
    IXRELIO_OFFICIAL,
}
