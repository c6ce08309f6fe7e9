/*
 * Gallery that draws its children as a 3D cover flow. For each child, a static transformation
 * derives a Y-axis turn from how far the child's centre is from the gallery's centre, and a camera
 * depth that pulls near-centre children closer. One Camera is reused for every child, with save
 * and restore around each use. Flings without touch events are refused, so a selection set from
 * code is not scrolled away.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D cover-flow gallery: the centre card is drawn at camera depth maxZoom (negative = closer,
 * bigger), the side cards further away and turned.
 */
public class CoverFlowGallery extends Gallery {
    public static Boolean cardLook = true;
    private final Camera camera = new Camera();
    private int maxRotationAngle = 60;
    private int maxZoom = -120;

    public CoverFlowGallery(Context context) {
        super(context);
        // Without this flag the framework never asks getChildStaticTransformation for a child's
        // matrix.
        setStaticTransformationsEnabled(true);
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        // Redraws so the children are transformed again with the new depth.
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // without events (a call from code right after setSelection) the chosen card stays
        if (e1 == null || e2 == null) {
            return false;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // A child that is not laid out yet has width 0, and the floor of 1 keeps the division
        // below defined.
        int childWidth = Math.max(child.getWidth(), 1);
        // Turns one child width of offset into the full angle. With a child half a width right of
        // centre, (center - childCenter) / childWidth is -0.5, giving -30 degrees. A child a full
        // width away gives -60, and the clamp keeps anything further at ±60.
        int angle = (int) (((float) (center - childCenter) / childWidth) * maxRotationAngle);
        angle = Math.max(-maxRotationAngle, Math.min(maxRotationAngle, angle));
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        // The camera is shared across children, so save and restore keep one child's moves from
        // adding up on the next.
        camera.save();
        camera.translate(0.0f, 0.0f, 100.0f);
        int rotation = Math.abs(angle);
        // Only children short of the full turn get the zoom. The centre child sits at depth 100 -
        // 120 = -20. At 30 degrees the depth is 100 - 120 + 45 = 25. At 60 it stays at 100.
        if (rotation < maxRotationAngle) {
            camera.translate(0.0f, 0.0f, (float) (maxZoom + rotation * 1.5));
        }
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();
        int halfWidth = child.getWidth() / 2;
        int halfHeight = child.getHeight() / 2;
        // Pre- and post-translating by half the size turns and zooms the child about its own
        // centre, not its top-left corner.
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }
}
