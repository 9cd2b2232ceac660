// Stands in for GeoTools' org.geotools.swing.action.ResetAction: shows the full extent of the map.
package org.geotools.swing.action;

import java.awt.event.ActionEvent;
import org.geotools.swing.JMapPane;

public class ResetAction extends MapAction {

    public ResetAction(JMapPane mapPane) {
        init(mapPane, "Reset", "Reset", null);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        getMapPane().reset();
    }
}
