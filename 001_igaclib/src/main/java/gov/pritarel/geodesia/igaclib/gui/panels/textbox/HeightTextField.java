/*
 * Formatted text field for the ellipsoidal height; it keeps the given DecimalFormat and filters
 * typed keys through a HeightKeyAdapter.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.textbox;

import gov.pritarel.geodesia.igaclib.adapters.keyadapters.HeightKeyAdapter;

import java.text.DecimalFormat;

/**
 * Class that represents the elipsoidal height text field
 *
 */
public class HeightTextField extends IgacTextField {

  public HeightTextField(DecimalFormat format, char decimalSeparator) {
    super(format, decimalSeparator);
    this.addKeyListener(new HeightKeyAdapter(getDecimalSeparator()));
  }

}
