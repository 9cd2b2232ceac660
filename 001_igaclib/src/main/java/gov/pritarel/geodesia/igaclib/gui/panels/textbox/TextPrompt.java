package gov.pritarel.geodesia.igaclib.gui.panels.textbox;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Texto de ayuda (gris) que se muestra dentro de un campo de texto mientras está vacío.
 * La etiqueta se instala en el propio campo, así que basta con crearla.
 */
public class TextPrompt extends JLabel implements DocumentListener {

    private JTextComponent component;

    public TextPrompt(String text, JTextComponent component) {
        super(text);
        this.component = component;
        setFont(component.getFont());
        setForeground(Color.GRAY);
        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, component.getInsets().left, 0, 0));
        component.setLayout(new BorderLayout());
        component.add(this);
        component.getDocument().addDocumentListener(this);
        checkForPrompt();
    }

    /**
     * Visible only while the field has no text.
     */
    private void checkForPrompt() {
        setVisible(component.getDocument().getLength() == 0);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        checkForPrompt();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        checkForPrompt();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
