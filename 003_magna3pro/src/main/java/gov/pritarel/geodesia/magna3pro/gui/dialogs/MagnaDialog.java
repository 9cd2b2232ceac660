package gov.pritarel.geodesia.magna3pro.gui.dialogs;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Ventana de dialogo base del aplicativo; se cierra con la tecla Escape.
 */
public class MagnaDialog extends JDialog {

    /**
     * Fondo utilizado en la ventana
     */
    private Image image;

    /**
     * Objeto con la configuracion del programa
     */
    private MagnaConfig magnaConfig;

    /**
     * Indica si se cancelo la ventana
     */
    private boolean cancel;

    /**
     * magnaConfig must be non-null: initComponents reads its background and icon immediately.
     */
    public MagnaDialog(MagnaConfig magnaConfig, Frame frame, boolean modal) {
        super(frame, modal);
        this.magnaConfig = magnaConfig;
        initComponents();
    }

    private void initComponents() {
        image = this.magnaConfig.getBackground().getImage();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        setIconImage(magnaConfig.getIcon().getImage());
    }

    /**
     * JDialog's constructor calls this before magnaConfig is assigned, so the listener may touch
     * fields only when Escape is pressed.
     */
    @Override
    protected JRootPane createRootPane() {

        ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                //Oculta el dialogo
                MagnaDialog.this.setVisible(false);
                // Escape only hides the window, keeping it for reuse with showDialog, and marks it
                // cancelled.
                MagnaDialog.this.cancel = true;
            }
        };
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = super.createRootPane();

        rootPane.registerKeyboardAction(
                al,
                stroke,
                // Indicates that the action should be performed if the specified
                //keystroke occurs while the window has focus
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Fuerza el cancelado.
     */
    public void setCancelled() {
        this.cancel = true;
    }

    /**
     * Resetea si una opcion fue cancelada.
     */
    public void clearCancelled() {
        this.cancel = false;
    }

    /**
     * Indica si la ventana fue cancelada.
     *
     * @return True si la ventana fue cancelada, False de lo contrario
     */
    public boolean isCancelled() {
        return cancel;
    }

    /**
     * Muestra el dialogo.
     */
    public void showDialog() {
        // Resets cancel; a modal dialog blocks in setVisible until hidden, so isCancelled
        // afterwards tells whether Escape closed it. Closing with the window button disposes it
        // without setting cancel.
        this.cancel = false;
        //Se ubica relativo al padre
        setLocationRelativeTo(getParent());
        setVisible(true);

    }
    
    public MagnaConfig getMagnaConfig(){
        return magnaConfig;
    }
}
