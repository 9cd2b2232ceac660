// Stands in for GeoTools' org.geotools.swing.tool.CursorTool: receives the mouse events of the map pane it is set on.
package org.geotools.swing.tool;

import java.awt.Cursor;
import org.geotools.swing.JMapPane;
import org.geotools.swing.event.MapMouseEvent;

public abstract class CursorTool {

    private JMapPane mapPane;

    public JMapPane getMapPane() {
        return mapPane;
    }

    public void setMapPane(JMapPane mapPane) {
        this.mapPane = mapPane;
    }

    public void onMousePressed(MapMouseEvent ev) {
    }

    public void onMouseDragged(MapMouseEvent ev) {
    }

    public void onMouseReleased(MapMouseEvent ev) {
    }

    public abstract Cursor getCursor();

    // Whether the pane draws a box while the mouse is dragged.
    public abstract boolean drawDragBox();
}
