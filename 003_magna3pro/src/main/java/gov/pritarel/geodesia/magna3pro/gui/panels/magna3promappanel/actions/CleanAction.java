/*
 * Forwards each action event to cleanTemp on the MagnaMapPanel given to the constructor; the
 * action keeps no state beyond that panel reference.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.actions;

import gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.MagnaMapPanel;

import java.awt.event.ActionEvent;

import org.geotools.swing.action.MapAction;

public class CleanAction extends MapAction {
    private final MagnaMapPanel magnaMapPane;
    public CleanAction(MagnaMapPanel mapPane) {
        this.magnaMapPane = mapPane;
    }
    @Override
    public void actionPerformed(ActionEvent e){
        magnaMapPane.cleanTemp();
    }
}
