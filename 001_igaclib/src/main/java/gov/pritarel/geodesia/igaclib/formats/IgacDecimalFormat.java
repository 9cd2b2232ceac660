package gov.pritarel.geodesia.igaclib.formats;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formato de doubles.
 *
 */
public class IgacDecimalFormat extends DecimalFormat {

    /**
     * Formato de doubles.
     *
     * @param decimalFormatSymbols Símbolos decimales.
     * @param fractionDigits Número de decimales.
     */
    public IgacDecimalFormat(DecimalFormatSymbols decimalFormatSymbols, int fractionDigits) {
	super("###.##", decimalFormatSymbols);
	// Replaces the pattern's two-digit limit. Trailing zeros are dropped, so with 3 digits 1.5
	// prints as "1.5".
	setMaximumFractionDigits(fractionDigits);
    }
}
