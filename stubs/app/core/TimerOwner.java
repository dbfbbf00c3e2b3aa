// Stand-in for Play services measurement internals: a component that owns an idle timer.
package app.core;

public interface TimerOwner {
}
