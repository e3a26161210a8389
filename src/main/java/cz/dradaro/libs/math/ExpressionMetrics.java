/*
 * Holds width, height and base point integers fixed at construction; getDimension wraps width and
 * height in a new Dimension on each call, so changing it leaves this object unchanged.
 */
package cz.dradaro.libs.math;

import java.awt.Dimension;

public class ExpressionMetrics {
    private int width;
    private int height;
    private int basePoint;

    public ExpressionMetrics(int width, int height, int basePoint) {
        this.width = width;
        this.height = height;
        this.basePoint = basePoint;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBasePoint() {
        return basePoint;
    }

    public Dimension getDimension() {
        return new Dimension(width, height);
    }
}
