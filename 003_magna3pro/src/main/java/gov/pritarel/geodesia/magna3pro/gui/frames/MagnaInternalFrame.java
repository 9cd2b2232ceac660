package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.igaclib.gui.panels.IgacInternalFrame;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

import java.awt.Image;

/**
 *
 * Esta Clase se construye con el fin de crear el objeto formulario que pueda settear y guardar las funcionalidades de
 * MagnaInternalFrame
 *
 *
 */
public abstract class MagnaInternalFrame extends IgacInternalFrame {

  private Image image;

  /**
   * @param config
   */
  public MagnaInternalFrame(MagnaConfig config) {
    super(config);
    initComponents();
  }

  /**
   * Carga la imagen de fondo desde la configuración
   */
  private void initComponents() {
    // Runs once during construction, so the background image is read a single time; later changes
    // go through setImage.
    this.image = getMagnaConfig().getBackground().getImage();
  }

  /**
   * @return iGACConfig
   */
  public MagnaConfig getMagnaConfig() {
    // The cast holds while the stored config is the MagnaConfig given to the constructor; any
    // other type throws ClassCastException.
    return (MagnaConfig)getIgacConfig();
  }

  /**
   * Ejecuta el cálculo del formulario
   */
  public abstract void calculate();

  /**
   * @return image
   */
  public Image getImage() {
    return image;
  }

  /**
   * @param image
   */
  public void setImage(Image image) {
    this.image = image;
  }

}
