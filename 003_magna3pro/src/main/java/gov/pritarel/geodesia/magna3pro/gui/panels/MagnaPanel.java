package gov.pritarel.geodesia.magna3pro.gui.panels;

import gov.pritarel.geodesia.igaclib.gui.panels.IgacPanel;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

/**
 * Implementacion de {@link IgacPanel} que suele usarse como superclase de todos
 * los paneles en MAGNA.
 */
public class MagnaPanel extends IgacPanel {

    private boolean isHead;

    /**
     * Only a head panel shows the background image from the configuration; other panels set their
     * image to null.
     */
    public MagnaPanel(MagnaConfig config, boolean head) {
        super(config);
        isHead = head;
        initComponents();
    }

    private void initComponents() {
        if (isHead) {
            setImage(((MagnaConfig) getIgacConfig()).getBackground().getImage());
        } else {
            setImage(null);
        }
    }

    /**
     * Retorna la configuracion del panel
     *
     * @return La configuracion del panel
     */
    public MagnaConfig getMagnaConfig() {
        // The cast holds because the only constructor accepts a MagnaConfig.
        return (MagnaConfig) getIgacConfig();
    }

}
