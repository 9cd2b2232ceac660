/*
 * Numeric text field that formats with the given DecimalFormat and filters typed keys through a
 * NumericKeyAdapter using its decimal separator.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.textbox;

import gov.pritarel.geodesia.igaclib.adapters.keyadapters.NumericKeyAdapter;

import java.text.DecimalFormat;

public class DecimalTextField extends IgacTextField {

  public DecimalTextField(DecimalFormat format, char decimalSeparator) {
    super(format, decimalSeparator);
    // The separator is read back from the superclass, which stored it in the two-argument
    // constructor.
    this.addKeyListener(new NumericKeyAdapter(getDecimalSeparator()));
  }

}
