/*
 * Turns timestamped rotation vectors into 4x4 orientation matrices. addRotation stores vectors in
 * a TimedCache, and getMatrix polls it for a timestamp and builds a rotation matrix. On the first
 * success after construction or reset, getMatrix derives a fixed view matrix from that rotation,
 * then outputs view times rotation. reset clears the cache and forces the view to be rebuilt.
 */
package unnamed;

import android.opengl.Matrix;

public final class OrientationTracker {
    private boolean initialized;
    private final float[] viewMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];
    private final TimedCache<float[]> rotationCache = new TimedCache<>();

    /**
     * Builds a rotation about the y axis from elements 8 and 10 of the given matrix, normalised in
     * the x-z plane.
     */
    public static void setFacingMatrix(float[] matrix, float[] xyzVector) {
        Matrix.setIdentityM(matrix, 0);
        float xzPlaneVectorNorm = (float) Math.sqrt((xyzVector[10] * xyzVector[10]) + (xyzVector[8] * xyzVector[8]));
        matrix[0] = xyzVector[10] / xzPlaneVectorNorm;
        matrix[2] = xyzVector[8] / xzPlaneVectorNorm;
        matrix[8] = (-xyzVector[8]) / xzPlaneVectorNorm;
        matrix[10] = xyzVector[10] / xzPlaneVectorNorm;
    }

    /**
     * The vector's length is the angle in radians and its direction is the axis, with y and z
     * negated. For example, (0, 0, π/2) gives a 90° rotation about (0, 0, -1). A zero vector gives
     * the identity.
     */
    private static void setRotationFromVector(float[] matrix, float[] rotationVector) {
        float x = rotationVector[0];
        float y = -rotationVector[1];
        float z = -rotationVector[2];
        float axisNorm = Matrix.length(x, y, z);
        if (axisNorm != 0.0f) {
            Matrix.setRotateM(matrix, 0, (float) Math.toDegrees(axisNorm), x / axisNorm, y / axisNorm, z / axisNorm);
        } else {
            Matrix.setIdentityM(matrix, 0);
        }
    }

    public boolean getMatrix(float[] matrix, long timestamp) {
        float[] rotationVector = this.rotationCache.poll(timestamp);
        if (rotationVector == null) {
            return false;
        }
        setRotationFromVector(this.rotationMatrix, rotationVector);
        if (!this.initialized) {
            setFacingMatrix(this.viewMatrix, this.rotationMatrix);
            this.initialized = true;
        }
        Matrix.multiplyMM(matrix, 0, this.viewMatrix, 0, this.rotationMatrix, 0);
        return true;
    }

    public void reset() {
        this.rotationCache.clear();
        this.initialized = false;
    }

    public void addRotation(long timestamp, float[] rotationVector) {
        this.rotationCache.add(timestamp, rotationVector);
    }
}
