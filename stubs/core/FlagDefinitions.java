// Stand-in for Play services measurement internals: a measurement flag and the flags used here (no values here).
package core;

public final class FlagDefinitions {
	public static final FlagDefinitions initFlag = new FlagDefinitions();
	public static final FlagDefinitions preserveMeasurementEnabledFlag = new FlagDefinitions();
	public static final FlagDefinitions schedulerFlag = new FlagDefinitions();
	public static final FlagDefinitions installFieldFlag = new FlagDefinitions();

	public String get() {
		return null;
	}
}
