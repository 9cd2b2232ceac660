package gov.pritarel.geodesia.igaclib.adapters.keyadapters;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;

/**
 * Clase donde se controla el carácter de las entradas (Field) de un separador: el campo guarda un
 * solo carácter, que no puede ser letra ni dígito
 */
public class DelimiterKeyAdapter extends KeyAdapter {

    /**
     * A typed separator replaces the one already in the field; control keys (Backspace, Enter,
     * Ctrl shortcuts) pass untouched.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        JFormattedTextField source = (JFormattedTextField) e.getSource();

        if (source.isEditable() && !Character.isISOControl(c)) {
            if (Character.isLetterOrDigit(c)) {
                source.getToolkit().beep();
                e.consume();
            } else {
                // Se vacía el campo y el carácter escrito queda como único separador
                source.setText("");
            }
        }
    }
}
