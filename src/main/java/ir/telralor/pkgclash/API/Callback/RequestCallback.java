/*
 * Three no-argument hooks by which a request reports its outcome.
 */
package ir.telralor.pkgclash.API.Callback;

public interface RequestCallback {

    void onLastSuccess();
    void onSuccess();
    void onFailed();
}
