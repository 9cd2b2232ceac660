package gov.pritarel.geodesia.igaclib.gui.panels.textbox;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * Class that represents the default static textfield background color of the
 * igaclib library
 *
 */
public class IgacTextField extends JFormattedTextField {

  private char decimalSeparator;

  /**
   * No format is set, and decimalSeparator keeps the char default. Only the other constructor
   * stores one.
   */
  public IgacTextField() {
    this.setBackground(Color.WHITE);
  }

  /**
   * The format drives parsing and display. The separator is kept for the subclasses' key adapters.
   */
  public IgacTextField(DecimalFormat format, char decimalSeparator) {
    super(format);
    this.decimalSeparator = decimalSeparator;
    this.setBackground(Color.WHITE);
  }

  public char getDecimalSeparator() {
    return decimalSeparator;
  }

}
