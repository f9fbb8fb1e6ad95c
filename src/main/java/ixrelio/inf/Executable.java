package ixrelio.inf;

/**
 * A completion callback with no result.
 */
public interface Executable {
    void execute();
}
