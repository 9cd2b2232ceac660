// Stands in for GeoTools' org.geotools.swing.action.PanAction: sets a tool that drags the map.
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

public class PanAction extends MapAction {

    public PanAction(JMapPane mapPane) {
        // No icon is set here, whereas GeoTools' PanAction shows the pan tool's icon.
        init(mapPane, "Pan", "Pan", null);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        getMapPane().setCursorTool(new CursorTool() {
            private Point start;
            private Point last;

            @Override
            public void onMousePressed(MapMouseEvent e) {
                start = e.getPoint();
                last = start;
            }

            @Override
            public void onMouseDragged(MapMouseEvent e) {
                getMapPane().moveImage(e.getX() - last.x, e.getY() - last.y);
                last = e.getPoint();
            }

            // The area shown moves by the drag, so the point grabbed stays under the mouse.
            @Override
            public void onMouseReleased(MapMouseEvent e) {
                JMapPane pane = getMapPane();
                AffineTransform toWorld = pane.getScreenToWorldTransform();
                if (toWorld == null || start == null) {
                    return;
                }
                Point2D from = toWorld.transform(new Point2D.Double(start.x, start.y), null);
                Point2D to = toWorld.transform(new Point2D.Double(e.getX(), e.getY()), null);
                Rectangle2D shown = toWorld.createTransformedShape(new Rectangle(pane.getWidth(), pane.getHeight())).getBounds2D();
                Envelope2D area = new Envelope2D();
                area.setRect(shown.getX() + from.getX() - to.getX(), shown.getY() + from.getY() - to.getY(),
                        shown.getWidth(), shown.getHeight());
                pane.setDisplayArea(area);
            }

            @Override
            public Cursor getCursor() {
                return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            }

            @Override
            public boolean drawDragBox() {
                return false;
            }
        });
    }
}
