/*
 * Shows one Cartesian origin in a fixed-size dialog. The title comes from the origin's toString,
 * and an OriginPanel built from the shared configuration and its SQLite store displays the origin
 * as content.
 */
package gov.pritarel.geodesia.magna3pro.gui.dialogs;

import gov.pritarel.geodesia.igaclib.gui.panels.OriginPanel;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

import java.awt.Frame;

public class CartesianDialog extends MagnaDialog {

    private OriginPanel originPanel;

    public CartesianDialog(CartesianOrigin origin, MagnaConfig magnaConfig, Frame frame, boolean modal) {
        super(magnaConfig,frame,modal);
        setTitle(origin.toString());
        originPanel = new OriginPanel(this.getMagnaConfig(), magnaConfig.getDataStore());
        originPanel.setOpaque(false);
        originPanel.setCartesianOrigin(origin);
        setContentPane(originPanel);

        setSize(575, 300);
    }

}
