/*
 * Writes a delimited text file in which each line holds a point's ID, latitude, longitude,
 * optional ellipsoidal height and any number of caller-given velocity strings, using the separator
 * and decimal mark from the config. The object is itself the BufferedWriter over the file, and
 * every header, point or text line is flushed right after it is written. closeFile closes the
 * stream.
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

public class VelocitiesWriter extends BufferedWriter implements MagnaWriter {

    /**
     * Constructor a partir de una IOConfig
     *
     * @param config objeto de la clase CoordinateIOConfig
     */
    public VelocitiesWriter(CoordinateIOConfig config) throws IOException {
        super(new FileWriter(config.getFile()));
        this.magnaWriterConfig = config;
    }

    @Override
    public void write(CoordinatePoint coordinate, String... velocities) throws IOException {
        // nf formats nothing; it only supplies the default locale's decimal mark, dec.
        DecimalFormat nf = new DecimalFormat("###.##");
        nf.setMaximumFractionDigits(3);

        String separator = magnaWriterConfig.getCharacterSeparator();
        // Only the first character of the configured decimal separator is used, and an empty
        // string throws StringIndexOutOfBoundsException.
        char decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);
        char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();

        EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        String latitude = ellipsoidalCoordinate.getLatitude().toString();
        String longitude = ellipsoidalCoordinate.getLongitude().toString();
        // String.valueOf(double) always prints a dot, so the dot is swapped directly. With ";" as
        // separator and "," as decimal mark, 652.4876 becomes ";652,4876". The leading separator
        // lets an empty height leave no extra column.
        String height = separator + String.valueOf(ellipsoidalCoordinate.getEllipsoidalHeight()).replace('.', decimal);
        if (!((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            height = "";
        }

        // Angle text uses the default locale's decimal mark, which is replaced by the configured
        // one, and all spaces are removed.
        latitude = latitude.replace(dec, decimal);
        latitude = latitude.replace(" ", "");
        longitude = longitude.replace(dec, decimal);
        longitude = longitude.replace(" ", "");

        String line = id + separator + latitude + separator + longitude + height;
        // Every velocity string is appended in the order given. The header names five velocity
        // columns, but the count written here is whatever the caller passes.
        for (String data : velocities) {
            data = data.replace(dec, decimal);
            line = line + separator + data;
        }

        write(line);
        newLine();
        this.flush();
    }

    @Override
    public void writeHeader() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
         String header ="ID"+ separator+"Latitud"+separator+"Longitud";
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
             header = header+ separator+"Altura_Elipsoidal";
        }
        header = header+separator+"V(S-N)"+separator+"V(W-E)"+separator+"V(X)"+ separator+  "V(Y)"+ separator +"V(Z)";
        write(header);
         newLine();
        this.flush();
    }

    @Override
    public void writeString(String line) throws IOException {
        write(line);
        newLine();
        this.flush();
    }

    public void closeFile() throws IOException {
        this.close();
    }

    public MagnaIOConfig getWriterConfig() {
        return magnaWriterConfig;
    }

    @Override
    public void setWriterConfig(CoordinateIOConfig config) {
        this.magnaWriterConfig = config;
    }

    private MagnaIOConfig magnaWriterConfig;
}
