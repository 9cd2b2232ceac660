// Stands in for GeoTools' org.geotools.renderer.GTRenderer: draws a map content on a graphics.
package org.geotools.renderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import org.geotools.map.MapContent;

public interface GTRenderer {

    void setMapContent(MapContent mapContent);

    void paint(Graphics2D graphics, Rectangle paintArea, AffineTransform worldToScreen);
}
