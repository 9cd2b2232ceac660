// Stands in for GeoTools' org.geotools.map.MapViewport: the world area shown in a screen area, same scale on both axes.
package org.geotools.map;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

public class MapViewport {

    private Rectangle2D bounds;
    private Rectangle screenArea = new Rectangle();

    public Rectangle2D getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public Rectangle getScreenArea() {
        return screenArea;
    }

    public void setScreenArea(Rectangle screenArea) {
        this.screenArea = new Rectangle(screenArea);
    }

    // Centres the bounds in the screen area (y up); null while either is empty.
    public AffineTransform getWorldToScreen() {
        if (bounds == null || bounds.isEmpty() || screenArea.isEmpty()) {
            return null;
        }
        double s = Math.min(screenArea.width / bounds.getWidth(), screenArea.height / bounds.getHeight());
        return new AffineTransform(s, 0, 0, -s, screenArea.getCenterX() - s * bounds.getCenterX(),
                screenArea.getCenterY() + s * bounds.getCenterY());
    }

    public AffineTransform getScreenToWorld() {
        AffineTransform t = getWorldToScreen();
        try {
            return t == null ? null : t.createInverse();
        } catch (NoninvertibleTransformException ex) {
            return null;
        }
    }
}
