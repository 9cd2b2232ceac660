// Stands in for GeoTools' org.geotools.swing.action.ZoomOutAction: sets a tool that zooms out about a click.
package org.geotools.swing.action;

import java.awt.event.ActionEvent;
import org.geotools.swing.JMapPane;

public class ZoomOutAction extends MapAction {

    public ZoomOutAction(JMapPane mapPane) {
        init(mapPane, "-", "Zoom out", null);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        getMapPane().setCursorTool(new ZoomInAction.ZoomTool(1 / 1.5));
    }
}
