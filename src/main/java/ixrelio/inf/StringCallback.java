package ixrelio.inf;

/**
 * A completion callback that carries one string, such as a language code.
 */
public interface StringCallback {
    void onCall(String s);
}
