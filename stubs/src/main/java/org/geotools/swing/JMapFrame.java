// Stands in for GeoTools' org.geotools.swing.JMapFrame: a frame holding a map pane.
package org.geotools.swing;

import javax.swing.JFrame;

public class JMapFrame extends JFrame {

    private final JMapPane mapPane = new JMapPane();

    public JMapFrame() {
        add(mapPane);
    }

    public JMapPane getMapPane() {
        return mapPane;
    }
}
