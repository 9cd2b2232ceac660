package gov.pritarel.geodesia.igaclib.adapters.keyadapters;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;

/**
 * Clase donde se controla el tipo de carácteres de las entradas (Field) de un nombre: solo se
 * permiten letras, dígitos, espacio, punto, guion y guion bajo
 */
public class TextKeyAdapter extends KeyAdapter {

    /**
     * Control keys (Backspace, Delete, Enter, Ctrl shortcuts) pass untouched.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        JFormattedTextField source = (JFormattedTextField) e.getSource();

        if (source.isEditable() && !Character.isISOControl(c)
                && !Character.isLetterOrDigit(c) && c != ' ' && c != '.' && c != '-' && c != '_') {
            source.getToolkit().beep();
            e.consume();
        }
    }
}
