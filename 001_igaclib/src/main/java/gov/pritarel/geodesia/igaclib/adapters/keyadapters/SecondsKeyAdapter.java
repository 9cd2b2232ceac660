/*
 * Keeps an editable JFormattedTextField to a seconds value below 60, with a configurable decimal
 * separator. keyTyped counts separators, then applies ordered rules where the first match wins. A
 * digit is checked by building and parsing the text it would produce, and a Ctrl+V paste replaces
 * the field only with a number under 60. Other keys are filtered by type and by the text already
 * present. Refused keys are beeped and consumed, and every keystroke on an editable field ends
 * with Validations.validateButton on the resulting text.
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
 * Clase donde se controla el tipo de carácteres de las entradas (Field) donde solo se permite introducir valores numéricos de tipo Segundos
 * Se incluye validación que solo se permita un carácter decimal
 */
public class SecondsKeyAdapter extends KeyAdapter {

    /**
     * Separator shown in the field; it is turned into '.' before parsing so that Double.valueOf
     * can read the value.
     */
    private char decimalSeparator;

    public SecondsKeyAdapter(char separator) {
        decimalSeparator = separator;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        JFormattedTextField source = (JFormattedTextField) e.getSource();
        String number = source.getText();
        int counter = 0;

        if (source.isEditable()) {
            for (int i = 0; i < number.length(); i++) {
                if (number.charAt(i) == decimalSeparator) {
                    counter++;
                }
            }

            // Digits are range-checked only when the current text is empty or a valid decimal;
            // other texts fall through to the later rules.
            if ((number.isEmpty() || NumericValidations.isDouble(number, decimalSeparator)) && Character.isDigit(c)) {
                // Swapping one character for another keeps the length, so the selection offsets
                // still point at the same places.
                number = number.replace(decimalSeparator, '.');
                StringBuilder numberNew = new StringBuilder(number);
                numberNew.replace(source.getSelectionStart(), source.getSelectionEnd(), String.valueOf(c));
                number = numberNew.toString();

                double numberD = Double.valueOf(number);

                // Sixty is excluded: "5" followed by '9' gives 59 and is kept, while "6" followed
                // by '0' gives 60 and is refused.
                if (numberD >= 60) {
                    source.getToolkit().beep();
                    e.consume();
                }
            } else if (e.isControlDown() && c == 22) {
                Clipboard clipboard
                        = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable transferable = clipboard.getContents(null);

                try {
                    DataFlavor dataFlavorStringJava
                            = new DataFlavor("application/x-java-serialized-object; class=java.lang.String");
                    if (transferable.isDataFlavorSupported(dataFlavorStringJava)) {
                        String text = (String) transferable.getTransferData(dataFlavorStringJava);
                        text = text.replace(',', '.');
                        if (NumericValidations.isDouble(text, '.')) {
                            double num = Double.valueOf(text);
                            // A pasted "60" or "75.2" clears the field; "45,5" is accepted and
                            // shown with the configured separator.
                            if (num >= 60d) {
                                source.setText("");
                                source.getToolkit().beep();
                                e.consume();
                            } else {
                                text = text.replace('.', decimalSeparator);
                                source.setText(text);
                            }

                        } else {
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
            } else if (number.length() == 0 && c == decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            } else if (counter >= 1 && c == decimalSeparator) {
                source.getToolkit().beep();
                e.consume();

            } else if ((c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) && counter == 0 && !number.isEmpty()) {
                // Borrado sobre un valor entero: si supera 60 se recorta a dos dígitos
                double numberD = Double.valueOf(number);
                // With no separator in the text, Double.valueOf reads it as whole seconds; the
                // check uses the text before the erase is applied.
                if (numberD >= 60d) {
                    source.setText(source.getText().substring(0, 2));
                }
            } else if (number.length() <= 1 && (c == KeyEvent.VK_BACK_SPACE
                    || c == KeyEvent.VK_DELETE)) {
                // Reached when erasing an empty field or one holding only a separator, since
                // non-empty texts without a separator take the branch above; the value becomes
                // null.
                source.setValue(null);

            } else if (!e.isControlDown() && !Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE
                    && c != KeyEvent.VK_DELETE && c != decimalSeparator) {
                // Unlike the height and numeric filters, '-' is refused here; keys typed with Ctrl
                // held pass through.
                source.getToolkit().beep();
                e.consume();

            }
            // number is the candidate, with '.' as separator, after the digit branch, and the text
            // before the key otherwise.
            Validations.validateButton(source, number);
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
