/*
 * Filters keystrokes typed into an editable JFormattedTextField so that it holds a number below a
 * configured maximum. keyTyped works out the text the field would have after the key. It beeps and
 * consumes the event when that value reaches the maximum or when the key is not allowed. It clears
 * the field when a Ctrl+V paste is not a number or rounds to the maximum or more. After each
 * keystroke on an editable field it passes the resulting text to Validations.validateButton, while
 * key presses and releases are ignored.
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
 */
public class DegreesKeyAdapter extends KeyAdapter {

    /**
     * Exclusive upper bound: a typed value equal to it is refused as well as larger ones.
     */
    private double maxDegrees;
    /**
     * Decimal separator that pasted text may contain; it is swapped for '.' before parsing.
     */
    private char decimalSeparator;

    public DegreesKeyAdapter(double max, char separator) {
        maxDegrees = max;
        decimalSeparator = separator;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // The cast assumes the adapter is attached only to JFormattedTextField instances; any
        // other source throws ClassCastException.
        JFormattedTextField source = (JFormattedTextField) e.getSource();
        // number starts as the current text and ends as the text handed to validateButton, so
        // branches that change the field also update it.
        String number = source.getText();

        if (source.isEditable()) {

            if ((NumericValidations.isNumeric(number) || number.isEmpty()) && Character.isDigit(c)) {
                double numberD = 0;
                StringBuilder numberNew = new StringBuilder(number);
                // The digit replaces the selection at the caret, not the end, so the check sees the
                // text as it would become. With a maximum of 90, "9" plus '0' typed after it gives 90
                // and is refused, while '8' typed before it gives 89 and passes.
                numberNew.replace(source.getSelectionStart(), source.getSelectionEnd(), String.valueOf(c));
                number = numberNew.toString();
                numberD = Double.valueOf(number);

                // Consuming the event keeps the digit out of the field, and number is reset so the
                // button check sees the unchanged text.
                if ((numberD) >= maxDegrees) {
                    number = source.getText();
                    source.getToolkit().beep();
                    e.consume();
                }
            } else if (e.isControlDown()) {
                // Reached for any Ctrl-modified key that is not a digit going into a numeric or
                // empty text; only Ctrl+V with String content is acted on.
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable transferable = clipboard.getContents(null);
                try {
                    DataFlavor dataFlavorStringJava = new DataFlavor("application/x-java-serialized-object; class=java.lang.String");
                    // 22 is the character delivered for Ctrl+V.
                    if (c == 22 && transferable.isDataFlavorSupported(dataFlavorStringJava)) {
                        String text = (String) transferable.getTransferData(dataFlavorStringJava);
                        text = text.replace(decimalSeparator, '.');

                        if (NumericValidations.isDouble(text, decimalSeparator)) {
                            double num = Double.valueOf(text);
                            // The pasted value is rounded before the comparison: with a maximum of
                            // 90, 89.4 rounds to 89 and is kept, while 89.6 rounds to 90 and
                            // clears the field.
                            long numer = Math.round(num);
                            if (numer >= maxDegrees) {
                                number = "";
                                source.setText("");
                                source.getToolkit().beep();
                                e.consume();
                            }
                        } else {
                            number = "";
                            source.setText("");
                            source.getToolkit().beep();
                            e.consume();
                        }
                    }
                } catch (UnsupportedFlavorException ex) {
                    Logger.getLogger(DegreesKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                } catch (
                        IOException ex) {
                    Logger.getLogger(DegreesKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                } catch (
                        ClassNotFoundException ex) {
                    Logger.getLogger(DegreesKeyAdapter.class.getName()).log(Level.SEVERE, null, ex);
                }

            } else if (Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE
                    || c == KeyEvent.VK_DELETE) {

                // A digit reaches this branch only when the current text is not numeric, and it
                // goes in unchecked; an erase key on an empty field just resets it to empty.
                if (number.length() == 0 && (c == KeyEvent.VK_BACK_SPACE
                        || c == KeyEvent.VK_DELETE)) {
                    number = "";
                    source.setText("");
                }
            } else {

                // Every other character is refused with a beep.
                source.getToolkit().beep();
                e.consume();
            }
            // Runs for every keystroke on an editable field, including refused ones.
            Validations.validateButton(source, number);

        }
    }

    /**
     * No handling on key press or release; all filtering happens in keyTyped.
     */
    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
