// Stands in for GeoTools' org.geotools.swing.control.JMapStatusBar: a row of status items, in the order added.
package org.geotools.swing.control;

import java.awt.FlowLayout;
import javax.swing.JPanel;

public class JMapStatusBar extends JPanel {

    public JMapStatusBar() {
        super(new FlowLayout(FlowLayout.LEFT, 5, 2));
    }

    public boolean addItem(JMapStatusBarItem item) {
        add(item);
        return true;
    }
}
