package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * This class initializes and provides the writing of geodesic points without format 
 */
public class OndulationCSVWriter extends BufferedWriter implements MagnaWriter {

    /**
     * Represents the magna writer configuration.
     */
    private MagnaIOConfig magnaWriterConfig;

    /**
     * Represents the EnumCoordinate type to write.
     */
    private EnumCoordinate enumCoordinate;

    /**
     * Creates an OndulationCSVWriter Initializing the BufferedWriter with the config.getFile()
     *
     * @param config The CoodinateIOConfig with all the configuration required
     * to init the writer.
     * @param enumCoordinate The EnumCoordinate with the coordinate type.
     * @throws IOException If cannot init the writer in the given file for any
     * reason.
     */
    public OndulationCSVWriter(CoordinateIOConfig config, EnumCoordinate enumCoordinate) throws IOException {
        // FileWriter opens config.getFile() for overwriting, using the platform default charset. A
        // null config throws before any field is set.
        super(new FileWriter(config.getFile()));
        this.enumCoordinate = enumCoordinate;
        magnaWriterConfig = config;
    }

    /**
     * Writes a Coordinate in the BufferedWriter. The write will depend of the
     * enumCoordinate.
     *
     * @param coordinate CoordinatePoint that represents the point to write.
     * @throws IOException if cannot write the point for any reason.
     * @throws NumberFormatException if the data inside the CoordinatePoint
     * cannot be converted to string.
     */
    @Override
    public void write(CoordinatePoint coordinate, String... ondulation) throws IOException {

        // Every branch reads ondulation[0], so at least one string must be passed, or
        // ArrayIndexOutOfBoundsException is thrown. A constant not listed writes no fields but
        // still gets the line break below. A null enumCoordinate throws NullPointerException.
        switch (enumCoordinate) {
            case Ellipsoidal:
                this.doEllipsoidal(coordinate, ondulation);
                break;
            case Cartesian3D:
                this.doCartesian3D(coordinate, ondulation);
                break;
            case PGauss:
            case PCartesian:
                this.doCoordinate2D(coordinate, ondulation);
                break;
            case UTM:
                this.doUTM(coordinate, ondulation);
                break;
            case CTM12:
                this.doCTM12(coordinate, ondulation);
                break;
        }

        // Each record is ended and flushed at once, so rows already written stay in the file if a
        // later point throws.
        newLine();
        this.flush();
    }

    @Override
    public void writeString(String s) throws IOException {
        // This resolves to Writer.write(String), not the record method, because the single
        // argument is a String.
        this.write(s);
        newLine();
        this.flush();
    }

    /**
     * Writes the header of the file depending of the type of coordinate
     *
     * @throws IOException if cannot write the string for any reason
     */
    @Override
    public void writeHeader() throws IOException {

        // Uses the same grouping of constants as write. The header line is ended and flushed here,
        // just like a record.
        switch (enumCoordinate) {
            case Ellipsoidal:
                this.doheaderEllipsoidal();
                break;
            case Cartesian3D:
                this.doHeaderCartesian3D();
                break;
            case PGauss:
            case PCartesian:
                this.doHeaderCoordinate2D();
                break;
            case UTM:
                this.doHeaderUTM();
                break;
            case CTM12:
                this.doHeaderCTM12();
                break;
        }

        newLine();
        this.flush();
    }

    /**
     * Write the string values for the Coordinate EllipsoidalC.
     *
     * @param coordinate The Ellipsoidal Coordinate to write.
     * @throws IOException If cannot write the Coordinate.
     */
    public void doEllipsoidal(CoordinatePoint coordinate, String... ondulation) throws IOException {
        String line, height, latitude, longitude, id;
        String separator;
        char dec, decimal;

        // Used only to read the default locale's decimal separator. The text itself comes from nd
        // or from the angle's toString.
        DecimalFormat nf = new DecimalFormat("###.#");
        nf.setMaximumFractionDigits(1);
        dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
        separator = magnaWriterConfig.getCharacterSeparator();
        // Only the first character of the configured separator is used. An empty string throws
        // StringIndexOutOfBoundsException.
        decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);

        DecimalFormat nd = new DecimalFormat("###.##");
        // The limit of 9 overrides the pattern's two digits, and trailing zeros are dropped. For
        // example, -74.0817500001 becomes -74.08175 before the separator swap.
        nd.setMaximumFractionDigits(9);

        // The point's first coordinate must be an EllipsoidalCoordinate, or ClassCastException is
        // thrown. Each branch below has the same rule for its own type.
        EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinate.getCoordinates().getFirstCoordinate();
        id = coordinate.getId();

        latitude = null;
        longitude = null;

        if (magnaWriterConfig.isDecimalDeg()) {
            String lat = nd.format(ellipsoidalCoordinate.getLatitude().getDecimal());
            String lon = nd.format(ellipsoidalCoordinate.getLongitude().getDecimal());
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lon);
        } else {
            System.out.println("ES GMS");
            latitude = String.valueOf(ellipsoidalCoordinate.getLatitude());
            longitude = String.valueOf(ellipsoidalCoordinate.getLongitude());
        }

        height = separator + String.valueOf(ellipsoidalCoordinate.getEllipsoidalHeight()).replace('.', decimal);

        // This cast always holds, because the field is only ever set from a CoordinateIOConfig.
        // With height off, both the column and its leading separator are left out, as in the
        // header.
        if (!((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            height = "";
        }

        // Replaces the default locale's decimal separator with the configured one, and strips
        // spaces so angle text has no blanks inside a field.
        latitude = latitude.replace(dec, decimal);
        latitude = latitude.replace(" ", "");
        longitude = longitude.replace(dec, decimal);
        longitude = longitude.replace(" ", "");
        // The column order must match doheaderEllipsoidal: ID, latitude, longitude, optional
        // height, ondulation. The ondulation arrives as text and only has its separator swapped.
        line = id + separator + latitude + separator + longitude + height + separator + ondulation[0].replace(dec, decimal);
        this.write(line);
        // This flush comes before write adds the line break, so write flushes once more.
        this.flush();
    }

    /**
     * Write the string values for the Coordinate Cartesian3DC.
     *
     * @param coordinate The Cartesian3D Coordinate to write.
     * @throws IOException If cannot write the Coordinate.
     */
    private void doCartesian3D(CoordinatePoint coordinate, String... ondulation) throws IOException {
        String line;
        DecimalFormat nf;
        String id;
        String separator;
        char dec, decimal;

        separator = magnaWriterConfig.getCharacterSeparator();
        decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);
        nf = new DecimalFormat("###.##");
        nf.setMaximumFractionDigits(4);
        // Uses the default locale's symbols with at most four decimals, half-even rounding and no
        // grouping. For example, 1742123.45678 becomes 1742123.4568.
        dec = nf.getDecimalFormatSymbols().getDecimalSeparator();

        Cartesian3DCoordinate cartesian3DCoordinate = (Cartesian3DCoordinate) coordinate.getCoordinates().getFirstCoordinate();
        id = coordinate.getId();

        String x = nf.format(cartesian3DCoordinate.getX());
        String y = nf.format(cartesian3DCoordinate.getY());
        String z = nf.format(cartesian3DCoordinate.getZ());

        x = x.replace(dec, decimal);
        y = y.replace(dec, decimal);
        z = z.replace(dec, decimal);

        line = id + separator + x + separator + y + separator + z + separator + ondulation[0].replace(dec, decimal);
        this.write(line);
    }

    /**
     * Write the string values for the Coordinate Coordinate2DC.
     *
     * @param coordinate The Coordinate2D Coordinate to write.
     * @throws IOException If cannot write the Coordinate.
     */
    private void doCoordinate2D(CoordinatePoint coordinate, String... ondulation) throws IOException {
        String line, id, height;

        String separator = magnaWriterConfig.getCharacterSeparator();
        char decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);
        DecimalFormat nf = new DecimalFormat("###.##");
        // Three decimals override the pattern's two. For example, 1000123.4567 becomes 1000123.457
        // before the separator swap.
        nf.setMaximumFractionDigits(3);
        char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
        // The double cast compiles whatever the declared return type is. At run time, anything
        // other than a Coordinate2D still throws ClassCastException.
        Coordinate2D coordinate2D = (Coordinate2D) (Object) coordinate.getCoordinates().getFirstCoordinate();
        id = coordinate.getId();

        String north = nf.format(coordinate2D.getN());
        String east = nf.format(coordinate2D.getE());
        // The height value comes from the point's leveling height, not from the 2D coordinate. It
        // is formatted even when isHeight() later drops it.
        String height2 = nf.format(coordinate.getLevelingHeight());
        String origin = coordinate2D.getOrigin().toString();

        north = north.replace(dec, decimal);
        east = east.replace(dec, decimal);
        height = separator + height2.replace(dec, decimal);

        if (!((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            height = "";
        }

        // The origin is written through toString with no decimal replacement. The column order
        // must match doHeaderCoordinate2D.
        line = id + separator + north + separator + east + height + separator + origin + separator + ondulation[0].replace(dec, decimal);
        this.write(line);
    }

    private void doUTM(CoordinatePoint coordinate, String... ondulation) throws IOException {
        String line, id, height;
        String separator = magnaWriterConfig.getCharacterSeparator();
        char decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);
        DecimalFormat nf = new DecimalFormat("###.##");
        nf.setMaximumFractionDigits(3);
        char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
        CoordinateUTM coordinateUTM = (CoordinateUTM) coordinate.getCoordinates().getFirstCoordinate();
        id = coordinate.getId();

        String x = nf.format(coordinateUTM.getX());
        String y = nf.format(coordinateUTM.getY());
        String h = nf.format(coordinateUTM.getH());
        EnumHemisphere Hemisphere = coordinateUTM.getEnumHemisphere();
        String Latitud = String.valueOf(Hemisphere);
        // The height text is built every time, but it is appended only when isHeight() is true.
        height = separator + nf.format(coordinate.getLevelingHeight()).replace(dec, decimal);
        x = x.replace(dec, decimal);
        y = y.replace(dec, decimal);
        line = id + separator + x + separator + y + separator + h + Latitud;

        // height already carries its leading separator
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            line += height;
        }
        line += separator + ondulation[0].replace(dec, decimal);
        this.write(line);
    }

    private void doCTM12(CoordinatePoint coordinate, String... ondulation) throws IOException {
        String line, id, height;
        String separator = magnaWriterConfig.getCharacterSeparator();
        char decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);
        DecimalFormat nf = new DecimalFormat("###.##");
        nf.setMaximumFractionDigits(3);
        char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
        CTM12Coordinate ctm12Coordinate = (CTM12Coordinate) coordinate.getCoordinates().getFirstCoordinate();
        id = coordinate.getId();

        String north = nf.format(ctm12Coordinate.getNorth());
        String east = nf.format(ctm12Coordinate.getEast());
        String height2 = nf.format(coordinate.getLevelingHeight());

        north = north.replace(dec, decimal);
        east = east.replace(dec, decimal);
        height = separator + height2.replace(dec, decimal);

        if (!((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            height = "";
        }

        // Unlike doCoordinate2D, there is no origin column here, which matches doHeaderCTM12.
        line = id + separator + north + separator + east + height;

        line += separator + ondulation[0].replace(dec, decimal);
        this.write(line);
    }

    /**
     * Writes the String header to put in the first ellipsoidal line
     *
     * @throws IOException if cannot write the string for any reason
     */
    private void doheaderEllipsoidal() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
        // The names and order must stay in step with doEllipsoidal. The height column is added
        // under the same isHeight() test as the record.
        String header = "ID" + separator
                + "Latitud" + separator
                + "Longitud";
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            header += separator + "Altura_Elipsoidal";
        }
        header += separator + "Ondulacion";

        this.write(header);
    }

    /**
     * Writes the String header to put in the first Cartesian3D line
     *
     * @throws IOException if cannot write the string for any reason
     */
    private void doHeaderCartesian3D() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
        String header = "ID" + separator
                + "X" + separator + "Y" + separator + "Z";

        // Cartesian3D has no optional height column, so isHeight() is not checked here or in
        // doCartesian3D.
        header += separator + "Ondulacion";

        this.write(header);
    }

    private void doHeaderUTM() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
        String header = "ID" + separator
                + "X" + separator + "Y" + separator + "Zona";
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            header += separator + "Altura";
        }
        header += separator + "Ondulacion";

        this.write(header);
    }

    /**
     * Writes the String header to put in the first Cartesian line
     *
     * @throws IOException if cannot write the string for any reason
     */
        private void doHeaderCoordinate2D() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
        String header = "ID" + separator
                + "Norte" + separator + "Este";
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            header += separator + "Altura";
        }
        header += separator + "Origen";
        
        header += separator + "Ondulacion";
       

        this.write(header);
    }

    private void doHeaderCTM12() throws IOException {
        String separator = magnaWriterConfig.getCharacterSeparator();
        String header = "ID" + separator
                + "Norte" + separator + "Este";
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            header += separator + "Altura";
        }

        header += separator + "Ondulacion";

        this.write(header);
    }

    /**
     * Closes the file
     *
     * @throws IOException If cannot close the BufferedWriter.
     */
    @Override
    public void closeFile() throws IOException {
        // close flushes any buffered text and closes the FileWriter. Any later write throws
        // IOException.
        this.close();
    }

    /**
     * Return the writers configurations.
     *
     * @return MagnaIOConfigType that represents the writers configurations.
     */
    @Override
    public MagnaIOConfig getWriterConfig() {
        return this.magnaWriterConfig;
    }

    /**
     * Sets the writers configurations.
     *
     * @param config MagnaIOConfigType that represents the writers configurations.
     */
    @Override
    public void setWriterConfig(CoordinateIOConfig config) {
        // Only a CoordinateIOConfig is accepted, which keeps the casts in the writing methods
        // valid.
        this.magnaWriterConfig = config;
    }


}
