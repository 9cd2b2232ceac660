package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;

import javax.swing.JFrame;

/**
 * Ventana con configuración.
 *
 */
public class IgacFrame extends JFrame {
    
    private IgacConfig config;
    
    /**
     * @return Configuración.
     */
    public IgacConfig getConfig() {
        return config;
    }
    
    /**
     * Asignar configuración.
     * @param config Configuración.
     */
    public void setConfig(IgacConfig config) {
        this.config = config;
    }
    
    /**
     * Ventana con configuración.
     * @param config Configuración.
     */
    public IgacFrame(IgacConfig config) {
        // Only stores the configuration. The window's title, size and content are left to
        // subclasses or callers.
        this.config = config;
    }
}
