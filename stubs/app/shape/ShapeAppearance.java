// Stand-in for Material internals: a shape's four corner sizes.
package app.shape;

public final class ShapeAppearance {
	public final Corner topLeft = new Corner();
	public final Corner topRight = new Corner();
	public final Corner bottomRight = new Corner();
	public final Corner bottomLeft = new Corner();

	public ShapeAppearance(ShapeAppearance other) {
		topLeft.size = other.topLeft.size;
		topRight.size = other.topRight.size;
		bottomRight.size = other.bottomRight.size;
		bottomLeft.size = other.bottomLeft.size;
	}

	public static final class Corner {
		public float size;
	}
}
