// Stands in for GeoTools' org.geotools.swing.control.JMapStatusBarItem: an item of the map status bar.
package org.geotools.swing.control;

import java.awt.FlowLayout;
import javax.swing.JPanel;

public abstract class JMapStatusBarItem extends JPanel {

    protected JMapStatusBarItem() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }
}
