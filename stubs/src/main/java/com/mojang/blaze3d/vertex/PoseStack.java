// Stand-in for blaze3d's pose stack (com.mojang), written for this mod's host; not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.world.phys.Vec3;

/**
 * Poses keep only per-axis scale and offset here; the real PoseStack keeps full matrices.
 */
public class PoseStack {
    // Each pose maps p to scale * p + offset: {sx, sy, sz, tx, ty, tz}.
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[] {1, 1, 1, 0, 0, 0});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        double[] m = poses.peek();
        m[3] += m[0] * x;
        m[4] += m[1] * y;
        m[5] += m[2] * z;
    }

    public void scale(float x, float y, float z) {
        double[] m = poses.peek();
        m[0] *= x;
        m[1] *= y;
        m[2] *= z;
    }

    public Vec3 transform(double x, double y, double z) {
        double[] m = poses.peek();
        return new Vec3(m[0] * x + m[3], m[1] * y + m[4], m[2] * z + m[5]);
    }
}
