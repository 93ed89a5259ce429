/*
 * A single no-argument, no-result hook that callers implement to run an action.
 */
package g.f.a.f0.callback;

public interface Callback {
    void execute();
}
