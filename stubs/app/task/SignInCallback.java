// Stand-in for Play services base internals: receives the outcome of a sign-in.
package app.task;

public interface SignInCallback {
}
