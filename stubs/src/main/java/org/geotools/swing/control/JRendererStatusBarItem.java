// Stands in for GeoTools' org.geotools.swing.control.JRendererStatusBarItem: the rendering indicator; here
// the pane draws synchronously, so the item is empty.
package org.geotools.swing.control;

import org.geotools.swing.JMapPane;

public class JRendererStatusBarItem extends JMapStatusBarItem {

    public JRendererStatusBarItem(JMapPane mapPane) {
    }
}
