// Stands in for GeoTools' org.geotools.swing.action.ZoomInAction: sets a tool that zooms in on a click
// or to the box dragged.
package org.geotools.swing.action;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import org.geotools.geometry.Envelope2D;
import org.geotools.swing.JMapPane;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

public class ZoomInAction extends MapAction {

    public ZoomInAction(JMapPane mapPane) {
        // No icon is set here, whereas GeoTools' ZoomInAction shows the zoom-in tool's icon.
        init(mapPane, "+", "Zoom in", null);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        getMapPane().setCursorTool(new ZoomTool(1.5));
    }

    // Zooms by the factor about the clicked point; zooming in, a dragged box becomes the display area.
    static class ZoomTool extends CursorTool {

        private final double factor;
        private Point start;

        ZoomTool(double factor) {
            this.factor = factor;
        }

        @Override
        public void onMousePressed(MapMouseEvent ev) {
            start = ev.getPoint();
        }

        @Override
        public void onMouseReleased(MapMouseEvent ev) {
            JMapPane pane = getMapPane();
            AffineTransform toWorld = pane.getScreenToWorldTransform();
            if (toWorld == null || start == null) {
                return;
            }
            Rectangle box = new Rectangle(start);
            box.add(ev.getPoint());
            Envelope2D area = new Envelope2D();
            if (drawDragBox() && box.width > 2 && box.height > 2) {
                area.setRect(toWorld.createTransformedShape(box).getBounds2D());
            } else {
                Rectangle2D shown = toWorld.createTransformedShape(new Rectangle(pane.getWidth(), pane.getHeight())).getBounds2D();
                Point2D c = toWorld.transform(new Point2D.Double(ev.getX(), ev.getY()), null);
                double w = shown.getWidth() / factor, h = shown.getHeight() / factor;
                area.setRect(c.getX() - w / 2, c.getY() - h / 2, w, h);
            }
            pane.setDisplayArea(area);
        }

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        }

        @Override
        public boolean drawDragBox() {
            return factor > 1;
        }
    }
}
