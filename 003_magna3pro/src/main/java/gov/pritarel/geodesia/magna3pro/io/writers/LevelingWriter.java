/*
 * Writes a comma-separated text report of leveling results through a FileWriter wrapped in a
 * buffer. A title block and column header come first, then one line per point, an optional
 * base-point section with its own header, and matrices written as a title line followed by their
 * text form. Numbers are formatted with the default locale, and any decimal comma is then swapped
 * for '.' so the separator stays unambiguous. Callers must close the writer, using the inherited
 * close, to flush the buffer.
 */
package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.Matrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Escribe reportes del calculo de nivelacion de puntos.
 */
public class LevelingWriter extends BufferedWriter {

    /**
     * Joins every field on both header and point lines, so the headers and rows stay aligned
     * column for column.
     */
    private String separator = ",";
    /**
     * Replaces decimal commas that a default-locale DecimalFormat or an angle's text form may
     * produce, so they cannot be mistaken for the separator.
     */
    private char decimal = '.';

    public LevelingWriter(File file) throws IOException {
        super(new FileWriter(file));
    }

    public void writeHeader() throws IOException {

        String line;

        line = "INFORME DEL CALCULO DE NIVELACI\u00d3N DE UN PUNTO SOBRE EL NIVEL MEDIO DEL MAR ";
        write(line);
        newLine();

        line = "REALIZADO POR EL PROGRAMA MAGNA SIRGAS 5.0";
        write(line);
        newLine();

        line = "RESULTADO DE LA NIVELACION";
        write(line);
        newLine();

        line = "ID" + separator + "Latitud" + separator + "Longitud" + separator + "Altura_Elipsoidal" + separator + "Ondulaci\u00f3n" + separator + "Altura_Nivelada";
        write(line);
        newLine();
    }

    public void writePoints(List<CoordinatePoint> coordinatePointList)
        throws IOException {

        for (CoordinatePoint coordinatePoint : coordinatePointList) {
            writePoint(coordinatePoint);
        }
    }

    public void writePoint(CoordinatePoint cp)
        throws IOException {

        // Uses the default locale, unlike the spreadsheet writer's fixed US symbols. That is why
        // the ',' replacements further down are needed.
        DecimalFormat nf = new DecimalFormat("###.##");
        nf.setMaximumFractionDigits(3);

        DecimalFormat nd = new DecimalFormat("###.##");
        nd.setMaximumFractionDigits(9);

        // Only the first coordinate of each point is reported. It must be an
        // EllipsoidalCoordinate, or the cast fails.
        EllipsoidalCoordinate latlong = (EllipsoidalCoordinate) cp.getCoordinates().getFirstCoordinate();

        String sId = cp.getId();

        String latitude = latlong.getLatitude().toString();
        String longitude = latlong.getLongitude().toString();

        String ellipsoidal = nf.format(latlong.getEllipsoidalHeight());
        // The same formatter is narrowed to one decimal for the undulation and then put back to
        // three for the leveled height. For example, 23.456 prints as "23.5" and 2523.3219 as
        // "2523.322".
        nf.setMaximumFractionDigits(1);
        String ondulation = nf.format(cp.getOndulation());
        nf.setMaximumFractionDigits(3);
        String leveling = nf.format(cp.getLevelingHeight());

        // Angles keep their own text form with commas turned to '.' and spaces removed, so no
        // stray comma adds a field.
        latitude = latitude.replace(',', decimal);
        latitude = latitude.replace(" ", "");
        longitude = longitude.replace(',', decimal);
        longitude = longitude.replace(" ", "");

        ellipsoidal = ellipsoidal.replace(',', decimal);
        ondulation = ondulation.replace(',', decimal);
        leveling = leveling.replace(',', decimal);

        String s = sId + separator + latitude + separator + longitude + separator + ellipsoidal + separator + ondulation + separator + leveling;
        write(s);
        newLine();
    }

    //escribe los puntos base entre lineas en blanco.
    public void writeBasePoints(List<CoordinatePoint> coordinatePointList)
        throws IOException {

        // The column header repeats the one from writeHeader, and rows go through writePoint, so
        // this section has the same columns as the main results.
        newLine();
        String line = "PUNTOS BASE";
        write(line);
        newLine();
        line = "ID" + separator + "Latitud" + separator + "Longitud" + separator + "Altura_Elipsoidal" + separator + "Ondulaci\u00f3n" + separator + "Altura_Nivelada";
        write(line);
        newLine();

        for (CoordinatePoint coordinatePoint : coordinatePointList) {
            writePoint(coordinatePoint);
        }

        newLine();
    }

    /**
     * Writes the title line, then the matrix's toString exactly as returned. The layout of the
     * matrix lines therefore depends entirely on Matrix.
     */
    public void writeMatrix(Matrix m, String tittle)
        throws IOException {

        String line = tittle;
        write(line);
        newLine();

        line = m.toString();
        write(line);
        newLine();
    }
}
