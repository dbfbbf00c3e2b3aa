// Stand-in for Material internals: a MaterialShapeDrawable with its stroke state open to the helper.
package app.shape;

import android.content.res.ColorStateList;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeDrawable extends MaterialShapeDrawable {
	public final ShapeState state = new ShapeState();

	@Override
	public boolean onStateChange(int[] stateSet) {
		setStroke(state.strokeWidth, state.strokeColor);
		return super.onStateChange(stateSet);
	}

	public void setShapeAppearance(ShapeAppearance shape) {
		setShapeAppearanceModel(ShapeAppearanceModel.builder().setTopLeftCornerSize(shape.topLeft.size).setTopRightCornerSize(shape.topRight.size)
				.setBottomRightCornerSize(shape.bottomRight.size).setBottomLeftCornerSize(shape.bottomLeft.size).build());
	}

	public static final class ShapeState {
		public float strokeWidth;
		public ColorStateList strokeColor;
	}
}
