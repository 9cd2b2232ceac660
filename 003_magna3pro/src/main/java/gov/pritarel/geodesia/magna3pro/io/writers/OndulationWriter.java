/*
 * Writes ellipsoidal points as delimited text lines holding id, latitude, longitude, an optional
 * ellipsoidal height and a caller-supplied ondulation value, using the field and decimal
 * separators from the configuration. writeHeader emits column names that follow the same height
 * rule, so both agree on the column count. Neither write nor writeHeader ends its line or flushes;
 * writeString does both.
 */
package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class OndulationWriter extends BufferedWriter implements MagnaWriter {

    /**
     * Config
     */
    private MagnaIOConfig magnaWriterConfig;

    /**
     * Creates the writer on the file given by config.getFile().
     */
    public OndulationWriter(CoordinateIOConfig config) throws IOException {
        // FileWriter opens the configured file without append, so earlier content is replaced.
        super(new FileWriter(config.getFile()));
        this.magnaWriterConfig = config;
    }

    @Override
    public void write(CoordinatePoint coordinate, String... ondulation) throws IOException {
        String id, line, latitude, longitude, height;
        String separator;
        char dec, decimal;

        // nf formats nothing here; it only supplies the default locale's decimal separator, which
        // is then swapped for the configured one.
        DecimalFormat nf = new DecimalFormat("###.#");
        nf.setMaximumFractionDigits(1);
        dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
        separator = magnaWriterConfig.getCharacterSeparator();
        // Only the first character of the configured decimal separator is used, and an empty
        // separator makes charAt throw StringIndexOutOfBoundsException.
        decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);

        EllipsoidalCoordinate ellipsoidal = (EllipsoidalCoordinate) coordinate.getCoordinates().getFirstCoordinate();
        id = coordinate.getId();
        latitude = ellipsoidal.getLatitude().toString();
        longitude = ellipsoidal.getLongitude().toString();
        height = separator + String.valueOf(ellipsoidal.getEllipsoidalHeight()).replace('.', decimal);

        // Clearing height removes both the value and its leading separator, matching the header
        // built when isHeight is false.
        if (!((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            height = "";
        }

        latitude = latitude.replace(dec, decimal);
        // Spaces are removed so each angle text stays a single compact field.
        latitude = latitude.replace(" ", "");
        longitude = longitude.replace(dec, decimal);
        longitude = longitude.replace(" ", "");
        // ondulation[0] must be present. Two literal zeros are appended to it when it has a decimal
        // part: with '.' as both the locale and the configured separator, "12.3" is written as "12.300".
        line = id + separator + latitude + separator + longitude + height + separator + ondulation[0].replace(dec, decimal)
                + (ondulation[0].replace(dec, decimal).indexOf(decimal) >= 0 ? "00" : "");


        this.write(line);
    }

    @Override
    public void writeHeader() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
        String header = "ID" + separator
                + "Latitud" + separator
                + "Longitud";

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            header += separator + "Altura";
        }
        // The column name contains an accented o, written with FileWriter's default charset.
        header += separator + "Ondulaci\u00f3n";

        this.write(header);
    }

    @Override
    public void writeString(String s) throws IOException {
        // The line is flushed at once, unlike coordinate lines from write.
        this.write(s);
        newLine();
        this.flush();
    }

    @Override
    public void closeFile() throws IOException {
        this.close();
    }

    @Override
    public MagnaIOConfig getWriterConfig() {
        return this.magnaWriterConfig;
    }

    @Override
    public void setWriterConfig(CoordinateIOConfig config) {
        this.magnaWriterConfig = config;
    }
}
