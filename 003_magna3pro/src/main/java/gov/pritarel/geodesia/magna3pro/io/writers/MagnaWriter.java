package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.IOException;

/**
 * Interface for a writer that writes cordinates
 *
 */
public interface MagnaWriter {

    /**
     * get the writer configuration
     *
     * @return MagnaIOConfig, writers configuration
     */
    public MagnaIOConfig getWriterConfig();

    /**
     * Set the writer configuration
     *
     * @param magnaWriterConfig MagnaIOConfig, writers configuration
     */
    public void setWriterConfig(CoordinateIOConfig magnaWriterConfig);

    /**
     * This method writes a given Point
     *
     * @param coordinate CoordinatePoint that will be written to a
     * String format
     *
     * @throws IOException if cannot write the point for any reason
     * @throws NumberFormatException if the data inside the CoordinatePoint
     * cannot be converted to string.
     */
    public void write(CoordinatePoint coordinate, String... ondulation) throws IOException;

    /**
     * Writes the text unchanged as one line, with no separator or decimal replacement. Both shown
     * implementations follow it with a line break and a flush, so this also ends any header or
     * record still open on the current line.
     */
    public void writeString(String coordinate) throws IOException;

    /**
     * This method writes a header for the data
     *
     * @throws IOException if cannot write the header for any reason
     */
    public void writeHeader() throws IOException;

    /**
     * This method finishes the writing process and closes the connection with
     * the file.
     *
     * @throws IOException if cannot close the file for any reason
     */
    public void closeFile() throws IOException;
}
