// Stand-in for Play services measurement internals: a pending service connection.
package app.core;

public final class ServiceState {
}
