package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.interfaces.InterfacePanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.border.TitledBorder;

/**
 * Panel Igac.
 *
 */
public class IgacPanel extends JLayeredPane implements InterfacePanel {

    private IgacConfig igacConfig;
    /**
     * False until a subclass or caller marks the panel valid, as FilePanel does after a file is
     * chosen.
     */
    private boolean validate = false;
    private Image image;
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    /**
     * Font.BOLD and Font.PLAIN respectively.
     */
    int styleB = 1;
    int styleP = 0;
    int size = 11;
    int count = 0;

    /**
     * Panel Igac.
     *
     * @param config Configuración Igac.
     * @param image Imagen de fondo.
     */
    public IgacPanel(IgacConfig config, Image image) {
        this.igacConfig = config;
        this.image = image;
    }

    /**
     * Panel Igac.
     *
     * @param config Configuración Igac.
     */
    public IgacPanel(IgacConfig config) {
        this.igacConfig = config;
        this.image = null;
    }

    /**
     * @return Estado de validación.
     */
    public boolean isValidate() {
        return validate;
    }

    public void setTitle(String title) {
        // Bold Gill Sans at size 11; Java substitutes another font if that family is not
        // installed.
        Font myTitled = new Font(nameT, styleB, size);
        setBorder(javax.swing.BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                myTitled));

    }

    /**
     * Asignar estado de validación.
     *
     * @param validate Estado de validación.
     */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    /**
     * @return Configuración Igac.
     */
    public IgacConfig getIgacConfig() {
        return igacConfig;
    }

    /**
     * Asignar configuración Igac.
     *
     * @param igacConfig Configuración Igac.
     */
    public void setIgacConfig(IgacConfig igacConfig) {
        this.igacConfig = igacConfig;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (image != null) {
            // Stretches the image to the panel's current size without keeping its aspect ratio;
            // with no image nothing is drawn.
            g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
        }
    }

    /**
     * @return Imagen de fondo.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Asignar imagen de fondo.
     *
     * @param image Imagen de fondo.
     */
    public void setImage(Image image) {
        this.image = image;
    }
}
