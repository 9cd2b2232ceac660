/*
 * Restricts an editable JFormattedTextField to a signed decimal number with a configurable
 * separator, and reports each result to Validations.validateButton. keyTyped first builds a
 * candidate text by inserting the typed character at the caret. It then walks ordered rules where
 * the first match wins: refused keys are beeped and consumed, and a Ctrl+V paste of a number
 * replaces the whole field. The candidate, or the pasted text, is what validateButton receives,
 * even when the key was refused.
 */
package gov.pritarel.geodesia.igaclib.adapters.keyadapters;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.utilities.NumericValidations;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;

/**
 * Clase donde se controla el tipo de carácteres de las entradas (Field) donde solo se permite introducir valores numéricos
 *
 * Se incluye validación que solo se permita un carácter decimal
 */
public class NumericKeyAdapter extends KeyAdapter {

    private char decimalSeparator;

    public NumericKeyAdapter(char separador) {
        decimalSeparator = separador;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        JFormattedTextField source = (JFormattedTextField) e.getSource();
        String number = source.getText();
        // Separators in the text before the key; the typed one is not counted, so one existing
        // separator blocks another.
        int counter = 0;

        if (source.isEditable()) {
            for (int i = 0; i < number.length(); i++) {
                if (number.charAt(i) == decimalSeparator) {
                    counter++;
                }
            }

            StringBuilder numberNew = new StringBuilder(number);
            // Inserts at the caret without removing a selection, so selected characters still
            // count toward the candidate's length; control characters such as backspace are
            // inserted too.
            numberNew.insert(source.getCaretPosition(), c);
            number = numberNew.toString();

            if (number.length() == 0 && c == decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            } else if (e.isControlDown()) {
                Clipboard clipboard
                        = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable transferable = clipboard.getContents(null);
                try {
                    DataFlavor dataFlavorStringJava
                            = new DataFlavor("application/x-java-serialized-object; class=java.lang.String");
                    if (c == 22 && transferable.isDataFlavorSupported(dataFlavorStringJava)) {
                        String text = (String) transferable.getTransferData(dataFlavorStringJava);
                        text = text.replace(',', '.');

                        // Pasted text with ',' or '.' is checked as a '.' number and shown with
                        // the configured separator: "2,75" passes and shows as "2.75" when the
                        // separator is '.'.
                        if (NumericValidations.isDouble(text, '.')) {
                            text = text.replace('.', decimalSeparator);
                            source.setText(text);
                            number = text;
                            Validations.validateButton(source, number);
                        } else {
                            number = "";
                            source.setText("");
                            source.getToolkit().beep();
                            e.consume();
                        }
                    }
                } catch (UnsupportedFlavorException ex) {
                    Logger.getLogger(SecondsKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                } catch (
                        IOException ex) {
                    Logger.getLogger(SecondsKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                } catch (
                        ClassNotFoundException ex) {
                    Logger.getLogger(SecondsKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (number.length() == 1 && c == decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            } else if (counter >= 1 && c == decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            } else if (number.length() >= 2 && c == '-') {
                source.getToolkit().beep();
                e.consume();

            } else if (number.length() <= 1 && (c == KeyEvent.VK_BACK_SPACE
                    || c == KeyEvent.VK_DELETE)) {
                number = "";
                source.setValue(null);

            } else if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE
                    && c != KeyEvent.VK_DELETE && c != '-' && c != decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            }
            // Runs for each keystroke on an editable field, after a successful paste as well, and
            // gets the candidate even when the key was consumed.
            Validations.validateButton(source, number);
        }
    }

    /**
     * Nothing happens on key press or release.
     */
    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
