/*
 * Adds export options to the shared separator-and-file settings: a header flag, a height flag, a
 * sheet flag and its own decimal-degree flag. The header is true unless the four-argument
 * constructor passes another value, height and sheet start false, and decimal degrees start true.
 * isDecimalDeg and setDecimalDeg are overridden to use this class's field, so the parent's
 * decimal-degree field is neither read nor written here.
 */
package gov.pritarel.geodesia.magna3pro.config;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * CoordinateIOConfig
 *
 * Configuracion para exportar/importar
 *
 */
public class CoordinateIOConfig extends MagnaIOConfig {

    /**
     * Use text header
     */
    private boolean header;
    private boolean height = false;
    private boolean sheet = false;
    private boolean decimalDeg = true;

    public CoordinateIOConfig(File file, String character, String decimal) throws FileNotFoundException {
        super(character, decimal, file);
        this.header = true;
    }

    public CoordinateIOConfig(File file, String character, String decimal, boolean header) throws FileNotFoundException {
        super(character, decimal, file);
        this.header = header;
    }

    /**
     * Copies only the separators and file from mi; its sheets and decimal-degree flags are not
     * carried over, so both fall back to their defaults.
     */
    public CoordinateIOConfig(MagnaIOConfig mi) throws FileNotFoundException {
        super(mi.getCharacterSeparator(), mi.getDecimalSeparator(), mi.getFile());
        this.header = true;

    }

    /**
     * Returns if header is included in exportation.
     *
     * @return True if header is required.
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * Sets header.
     *
     * @param header Use header in exportation.
     */
    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setHeight(boolean height) {
        this.height = height;
    }

    public boolean isHeight() {
        return height;
    }

    public boolean isSheet() {
        return sheet;
    }

    public void setSheet(boolean sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean isDecimalDeg() {
        return this.decimalDeg;
    }

    @Override
    public void setDecimalDeg(boolean decimalDeg) {
        this.decimalDeg = decimalDeg;
    }
}
