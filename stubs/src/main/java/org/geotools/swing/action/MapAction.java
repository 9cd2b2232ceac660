// Stands in for GeoTools' org.geotools.swing.action.MapAction: an action bound to a map pane.
package org.geotools.swing.action;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import org.geotools.swing.JMapPane;

public abstract class MapAction extends AbstractAction {

    private JMapPane mapPane;

    protected void init(JMapPane mapPane, String toolName, String toolTip, String iconImage) {
        this.mapPane = mapPane;
        putValue(NAME, toolName);
        putValue(SHORT_DESCRIPTION, toolTip);
        if (iconImage != null) {
            putValue(SMALL_ICON, new ImageIcon(getClass().getResource(iconImage)));
        }
    }

    public JMapPane getMapPane() {
        return mapPane;
    }
}
