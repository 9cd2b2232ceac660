// Stands in for GeoTools' org.geotools.swing.control.JCoordsStatusBarItem: shows the map coordinates under the mouse.
package org.geotools.swing.control;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import javax.swing.JLabel;
import org.geotools.swing.JMapPane;

public class JCoordsStatusBarItem extends JMapStatusBarItem {

    public JCoordsStatusBarItem(final JMapPane mapPane) {
        final JLabel label = new JLabel(" ");
        add(label);
        mapPane.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                AffineTransform toWorld = mapPane.getScreenToWorldTransform();
                if (toWorld != null) {
                    Point2D p = toWorld.transform(e.getPoint(), null);
                    label.setText(String.format("%.5f %.5f", p.getX(), p.getY()));
                }
            }
        });
    }
}
