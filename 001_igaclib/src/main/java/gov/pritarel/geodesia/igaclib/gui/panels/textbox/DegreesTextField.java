/*
 * Text field with no formatter whose typed keys are checked by a DegreesKeyAdapter, given the
 * maximum value and decimal separator.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.textbox;

import gov.pritarel.geodesia.igaclib.adapters.keyadapters.DegreesKeyAdapter;

import java.awt.Color;

/**
 * Class that represents the degrees text field
 *
 */
public class DegreesTextField extends IgacTextField {

  /**
   * Kept here because the no-argument superclass constructor leaves the inherited separator unset.
   */
  private char decimalSeparator;

  public DegreesTextField(char decimalSeparator, int maxValue) {
    this.decimalSeparator = decimalSeparator;
    this.addKeyListener(new DegreesKeyAdapter(maxValue, this.decimalSeparator));
    this.setBackground(Color.WHITE);
  }

}
