// Stands in for GeoTools' org.geotools.swing.event.MapMouseEvent: a mouse event on a map pane.
package org.geotools.swing.event;

import java.awt.event.MouseEvent;
import org.geotools.swing.JMapPane;

public class MapMouseEvent extends MouseEvent {

    public MapMouseEvent(JMapPane pane, MouseEvent e) {
        super(pane, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), e.getClickCount(),
                e.isPopupTrigger(), e.getButton());
    }
}
