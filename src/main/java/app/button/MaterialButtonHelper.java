/*
 * Keeps a button's styling values and pushes them into the layers of its ripple drawable. The
 * ripple is expected to hold, at layer 0, an InsetDrawable wrapping a LayerDrawable whose two
 * layers are shape drawables, plus a mask shape at layer 1 or 2. The getters reach those shapes by
 * index. updateDrawables copies the stroke width and colour into one shape and an optional surface
 * colour into the other. It then enlarges every corner by half the stroke width and applies that
 * appearance to all shapes and to shapeDrawable. rippleDrawable must be assigned first, or nothing
 * is changed.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.zaldeto.MoonlitNight.R;

import app.shape.ShapeAppearance;
import app.shape.ShapeDrawable;
import com.google.android.material.color.MaterialColors;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public ShapeAppearance shapeAppearance;
    public ShapeDrawable shapeDrawable;
    public RippleDrawable rippleDrawable;
    public int cornerRadius;
    public int strokeWidth;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public boolean hasSurfaceTint = false;
    public int insetTop;
    public int insetLeft;
    public int insetBottom;
    public int insetRight;
    public boolean checkable = false;
    public boolean togga;
    public boolean pressed = false;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearance shapeAppearance) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Adds the same offset to all four corner sizes in place, mutating the appearance passed in.
     * With offset 2.0, a corner of size 8 becomes 10; a negative offset shrinks corners.
     */
    public static void offsetShapes(ShapeAppearance shapeAppearance, float offset) {
        shapeAppearance.topLeft.size += offset;

        shapeAppearance.topRight.size += offset;

        shapeAppearance.bottomRight.size += offset;

        shapeAppearance.bottomLeft.size += offset;
    }

    /**
     * Picks the mask by layer count: with three or more layers it is layer 2, and with exactly two
     * it is layer 1. With no ripple or a single layer there is no mask. The cast throws
     * ClassCastException if that layer is not a ShapeDrawable.
     */
    public final ShapeDrawable getMaskShape() {
        LayerDrawable drawable = this.rippleDrawable;
        if (drawable != null && drawable.getNumberOfLayers() > 1) {
            LayerDrawable drawable2 = this.rippleDrawable;
            if (drawable2.getNumberOfLayers() > 2) {
                return  (ShapeDrawable) this.rippleDrawable.getDrawable(2);
            }
            return (ShapeDrawable) drawable2.getDrawable(1);
        }
        return null;
    }

    /**
     * Walks ripple layer 0, an InsetDrawable, into its wrapped LayerDrawable. It returns index 0
     * when isStroke is true and index 1 when it is false. Null comes back only when the ripple is
     * missing or empty; any other layout ends in a ClassCastException or an index error.
     */
    public final ShapeDrawable getBackgroundShape(boolean isStroke) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (ShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!isStroke ? 1 : 0);
    }

    /**
     * Each getter is called twice, so every lookup repeats the layer walk. A null from any one of
     * them just skips that shape.
     */
    public final void updateShapeAppearance(ShapeAppearance shapeAppearance) {
        if (getBackgroundShape(false) != null) {
            getBackgroundShape(false).setShapeAppearance(shapeAppearance);
        }
        if (getBackgroundShape(true) != null) {
            getBackgroundShape(true).setShapeAppearance(shapeAppearance);
        }
        if (getMaskShape() != null) {
            getMaskShape().setShapeAppearance(shapeAppearance);
        }
    }

    /**
     * Does nothing unless the non-stroke background shape exists. When it does, the mask and
     * shapeDrawable also receive the offset appearance.
     */
    public final void updateDrawables() {
        ShapeDrawable shapeDrawable;
        ShapeDrawable backgroundShape = getBackgroundShape(false);
        ShapeDrawable surfaceStrokeShape = getBackgroundShape(true);
        if (backgroundShape != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            ShapeDrawable.ShapeState shapeState = backgroundShape.state;
            // Width is written straight into the shape state, so invalidateSelf is needed for the
            // shape to redraw with it.
            shapeState.strokeWidth = width;
            backgroundShape.invalidateSelf();
            ShapeDrawable.ShapeState shapeState2 = backgroundShape.state;
            // Compared by reference. When the list changes, onStateChange with the drawable's
            // current state resolves the colour for that state.
            if (shapeState2.strokeColor != colorStateList) {
                shapeState2.strokeColor = colorStateList;
                backgroundShape.onStateChange(backgroundShape.getState());
            }
            if (surfaceStrokeShape != null) {
                float surfaceStrokeWidth = this.strokeWidth;
                // Without a surface tint, the second shape gets colour 0, which is fully
                // transparent. It keeps the stroke width but draws nothing visible.
                int surfaceColor = this.hasSurfaceTint ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
                ShapeDrawable.ShapeState shapeState3 = surfaceStrokeShape.state;
                shapeState3.strokeWidth = surfaceStrokeWidth;
                surfaceStrokeShape.invalidateSelf();
                ColorStateList surfaceStrokeColor = ColorStateList.valueOf(surfaceColor);
                ShapeDrawable.ShapeState shapeState4 = surfaceStrokeShape.state;
                if (shapeState4.strokeColor != surfaceStrokeColor) {
                    shapeState4.strokeColor = surfaceStrokeColor;
                    surfaceStrokeShape.onStateChange(surfaceStrokeShape.getState());
                }
            }
            ShapeAppearance shapeAppearance = new ShapeAppearance(this.shapeAppearance);
            // strokeWidth is an int but is divided by 2.0f, so odd widths keep the half: width 3
            // adds 1.5 to each corner. The offset goes into a new instance built from
            // this.shapeAppearance, which every layer and shapeDrawable then share.
            offsetShapes(shapeAppearance, this.strokeWidth / 2.0f);
            updateShapeAppearance(shapeAppearance);
            if ((shapeDrawable = this.shapeDrawable) != null) {
                shapeDrawable.setShapeAppearance(shapeAppearance);
            }
        }
    }
}
