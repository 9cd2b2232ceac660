package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.interfaces.InterfacePanel;

import javax.swing.JTabbedPane;

/**
 * Panel de pestañas Igac que participa en la validación como IgacPanel.
 *
 */
public class IgacTabbedPanel extends JTabbedPane implements InterfacePanel {

    /**
     * False until marked valid; Validations.validatePanel looks at the selected tab instead.
     */
    private boolean validate = false;

    public IgacTabbedPanel() {
        super();
    }

    /**
     * @return Estado de validación.
     */
    public boolean isValidate() {
        return validate;
    }

    /**
     * Asignar estado de validación.
     *
     * @param validate Estado de validación.
     */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }
}
