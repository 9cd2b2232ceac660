/*
 * A base internal frame that keeps the configuration and, when built, becomes closable,
 * iconifiable and disposed on close, with the configuration logo as its frame icon.
 */
package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;

import javax.swing.JInternalFrame;

/**
 * Ventana interna del programa.
 *
 */
public abstract class IgacInternalFrame extends JInternalFrame {

    private IgacConfig igacConfig;

    /**
     * Ventana interna.
     * @param config Configuración Igac.
     */
    public IgacInternalFrame(IgacConfig config) {
	// The config is stored first because initComponents reads its logo.
	this.igacConfig = config;
	
	initComponents();
    }
    
    /**
     * Inicializar componentes.
     */
    private void initComponents(){
	setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        setClosable(true);
        setIconifiable(true);
	setFrameIcon(igacConfig.getLogo());
    }

    /**
     * @return Configuración Igac.
     */
    public IgacConfig getIgacConfig() {
	return igacConfig;
    }
}
