/*
 * Restricts an editable JFormattedTextField to a signed decimal number that uses a configurable
 * separator. keyTyped counts the separators already in the text, then tests the typed character
 * against ordered rules on the text before the key is applied. The first matching rule wins, and a
 * refused key is beeped and consumed. A Ctrl+V paste of a number replaces the whole field, with
 * its decimal point converted to the configured separator.
 */
package gov.pritarel.geodesia.igaclib.adapters.keyadapters;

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
 * Clase donde se controla el tipo de carácteres de las entradas (Field)
 * donde solo se permite introducir valores numéricos
 *
 * Se incluye validación que solo se permita un carácter decimal
 */
public class HeightKeyAdapter extends KeyAdapter {

    /**
     * Separator typed and shown in the field; pasted text may use ',' or '.', and both are
     * normalised to it.
     */
    private char decimalSeparator;

    public HeightKeyAdapter(char separador) {
        decimalSeparator = separador;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        JFormattedTextField source = (JFormattedTextField) e.getSource();
        String number = source.getText();
        // Number of separators already in the text, used to allow at most one.
        int counter = 0;

        if (source.isEditable()) {
            for (int i = 0; i < number.length(); i++) {
                if (number.charAt(i) == decimalSeparator) {
                    counter++;
                }
            }

            // A separator cannot start the number.
            if (number.length() == 0 && c == decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            } else if (e.isControlDown()) {
                // With Ctrl+V, a clipboard String that passes isDouble replaces the whole
                // field, whatever the caret position; otherwise the field is cleared.
                Clipboard clipboard
                        = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable transferable = clipboard.getContents(null);
                try {
                    DataFlavor dataFlavorStringJava
                            = new DataFlavor("application/x-java-serialized-object; class=java.lang.String");
                    if (c == 22 && transferable.isDataFlavorSupported(dataFlavorStringJava)) {
                        String text = (String) transferable.getTransferData(dataFlavorStringJava);
                        // Pasted decimals may be written with ',' or '.': "3,5" becomes "3.5" for
                        // the check, then "3,5" again if the separator is ','.
                        text = text.replace(',', '.');

                        if (NumericValidations.isDouble(text, '.')) {
                            text = text.replace('.', decimalSeparator);
                            source.setText(text);
                        } else {
                            source.setText("");
                            source.getToolkit().beep();
                            e.consume();
                        }
                    }
                } catch (UnsupportedFlavorException ex) {
                    Logger.getLogger(HeightKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                } catch (
                        IOException ex) {
                    Logger.getLogger(HeightKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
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
        }
    }

    /**
     * Key press and release are not handled.
     */
    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
