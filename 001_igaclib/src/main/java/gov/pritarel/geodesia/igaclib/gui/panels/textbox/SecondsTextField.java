/*
 * Formatted text field for seconds; it keeps the given DecimalFormat and filters typed keys
 * through a SecondsKeyAdapter.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.textbox;

import gov.pritarel.geodesia.igaclib.adapters.keyadapters.SecondsKeyAdapter;

import java.text.DecimalFormat;

/**
 * Class that represents the seconds text field
 *
 */
public class SecondsTextField extends IgacTextField {

  public SecondsTextField(DecimalFormat format, char decimalSeparator) {
    super(format, decimalSeparator);
    this.addKeyListener(new SecondsKeyAdapter(getDecimalSeparator()));
  }

}
