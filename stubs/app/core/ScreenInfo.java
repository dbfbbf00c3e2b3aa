// Stand-in for Play services measurement internals: the screen on view.
package app.core;

public final class ScreenInfo {
	public long timestamp;
	public String screenName;
	public String screenClass;
}
