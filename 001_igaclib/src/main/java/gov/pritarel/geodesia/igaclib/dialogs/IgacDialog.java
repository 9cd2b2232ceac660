/*
 * A base Swing dialog that disposes itself on close, cannot be resized, takes its window icon from
 * the configuration logo and keeps a cancel flag. Pressing Escape anywhere in the focused window
 * hides the dialog and sets that flag. showDialog clears the flag, centres the dialog on its
 * parent and shows it, so callers of a modal dialog read isCancelled after showDialog returns.
 */
package gov.pritarel.geodesia.igaclib.dialogs;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Diálogo general.
 *
 */
public class IgacDialog extends JDialog {

    private boolean cancel;
    private IgacConfig config;

    /**
     * Diálogo.
     *
     * @param config Configuración.
     * @param parent Contenedor.
     * @param modal Establece si debe ser modal.
     */
    public IgacDialog(IgacConfig config, java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // config is assigned before initComponents because initComponents reads config.getLogo(),
        // which throws if config is null.
        this.config = config;
        initComponents();
    }

    /**
     * Inicializar componentes.
     */
    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        setIconImage(config.getLogo().getImage());
    }

    /**
     * JDialog's constructor calls this before this class's fields are set, so the listener reaches
     * the dialog only through IgacDialog.this, when the key is pressed.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener;
        actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                IgacDialog.this.setVisible(false);
                IgacDialog.this.cancel = true;
            }
        };

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = super.createRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Asignar estado de cancelación.
     *
     * @param cancel Estado de cancelación.
     */
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * @return Estado de cancelación.
     */
    public boolean isCancelled() {
        return cancel;
    }

    /**
     * Mostrar diálogo.
     */
    public void showDialog() {
        // The flag is reset on each show, so a dialog reused after Escape starts again as not
        // cancelled.
        cancel = false;
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * @return Configuración Igac.
     */
    public IgacConfig getIgacConfig() {
        return config;
    }

    /**
     * Asignar configuración Igac.
     *
     * @param igacConfig Configuración Igac.
     */
    public void setIgacConfig(IgacConfig igacConfig) {
        this.config = igacConfig;
    }
}
