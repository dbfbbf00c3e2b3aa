// Stand-in for Play services tasks internals: holder of the direct executor.
package x4;

public final class Tasks {
	public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();
}
