/*
 * Fills a ProjectGPS with one permanent station, one calculated point carrying every field the
 * writer outputs, and one baseline with attributes of four types. It writes the project with
 * XMLCalWriter and parses the file back with DOM. Each value is fetched by an XPath below
 * /Proyecto: points are found by their Nombre attribute, and the baseline by a name made of its
 * reference and rover. Some checks show rounding done on output: geoid undulation to two decimals
 * and antenna height to three.
 */
package gov.pritarel.geodesia.igaclib.io.writer;

import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.igaclib.data.BaseLine;
import gov.pritarel.geodesia.igaclib.data.IgacPoint;
import gov.pritarel.geodesia.igaclib.data.ProjectGPS;
import gov.pritarel.geodesia.igaclib.util.Constants;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * A GPS project written by XMLCalWriter reads back with the values it was given.
 */
public class XMLCalWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesGpsProjectThatReadsBack() throws Exception {
        ProjectGPS project = new ProjectGPS("Red Bogotá");
        // Project attributes become child elements of /Proyecto named after the attribute, with
        // the first letter upper-cased; versión is read back as Versión.
        project.getAttributes().addAttrib("Calculista", "Ana");
        project.getAttributes().addAttrib("versión", "1.2");

        // A CORS point is listed under Estaciones_Permanentes, while the calculated P1 goes under
        // Puntos_Calculados.
        IgacPoint cors = new IgacPoint("BOGA");
        cors.setSubType("CORS");
        cors.setEpoch("2018.0");
        project.getCors().add(cors);

        IgacPoint point = new IgacPoint("P1");
        point.setType("Calculado");
        point.setSubType("GPS");
        point.setEpoch("2018.0");
        point.setTypeLeveling("Geométrica");
        // Read back within 1e-9, so all five decimals survive.
        point.setLevelingHeight(2575.12345);
        point.setYearHeight(2015);
        // Written with two decimals: 24.876 is read back as 24.88.
        point.setOndulation(24.876);
        point.setGeoidalModel("GEOCOL2004");
        point.getInstrument().getAntenna().setReference("TRM55971.00");
        point.getInstrument().getReceiver().setReference("TRIMBLE R8");
        // Written with three decimals: 1.5234 is read back as 1.523.
        point.setAntennaHeight(1.5234);
        // SN is written as Latitud and WE as Longitud; of the cartesian velocities only Z is
        // checked.
        Velocities velocities = new Velocities();
        velocities.setVelocitySN(0.01234);
        velocities.setVelocityWE(-0.00567);
        velocities.setVelocityX(0.00111);
        velocities.setVelocityY(0.00222);
        velocities.setVelocityZ(0.00333);
        point.setVelocities(velocities);
        // Latitude and longitude must come back exactly (tolerance 0), under Ellipsoidal with
        // datum MAGNA-SIRGAS.
        point.getCoordinates().addCoordinate(new EllipsoidalCoordinate(Constants.MAGNA, 2600.5,
                new Latitude(4.596200416), new Longitude(-74.077507916)));
        // Only the Y value of this cartesian coordinate is checked.
        point.getCoordinates().addCoordinate(new Cartesian3DCoordinate(Constants.MAGNA,
                1744865.228, -6116283.183, 507891.886));
        project.getPoints().add(point);

        BaseLine line = new BaseLine();
        // The line is named reference_rover, here BOGA_P1, and lists both point names.
        line.setReferencePoint(cors);
        line.setRoverPoint(point);
        // Double, Integer, Boolean and String attributes each become an element holding the
        // value's text: 1234.567, 120, true and the string.
        line.getAtributes().addAttrib("Distancia", 1234.567);
        line.getAtributes().addAttrib("Epocas", 120);
        line.getAtributes().addAttrib("Fija", true);
        line.getAtributes().addAttrib("Solucion", "Fija L1");
        project.getBaseLines().add(line);

        File file = tmp.newFile("proyecto.xml");
        // newFile left the file empty; write() fills it.
        new XMLCalWriter(file, project).write();

        // XPath.evaluate returns the text of the first matching node, or an empty string when none
        // matches, so a missing element fails as a mismatch rather than as an exception.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        XPath x = XPathFactory.newInstance().newXPath();
        String p = "/Proyecto/Puntos_Calculados/Punto[@Nombre='P1']/";

        assertEquals("Red Bogotá", x.evaluate("/Proyecto/Nombre", doc));
        assertEquals("Ana", x.evaluate("/Proyecto/Calculista", doc));
        assertEquals("1.2", x.evaluate("/Proyecto/Versión", doc));
        assertEquals("CORS", x.evaluate("/Proyecto/Estaciones_Permanentes/Punto[@Nombre='BOGA']/SubTipo_Punto", doc));

        assertEquals("Calculado", x.evaluate(p + "Tipo_Punto", doc));
        assertEquals(2575.12345, Double.parseDouble(x.evaluate(p + "Altura_Ortométrica/Valor", doc)), 1e-9);
        // The year is written as a number that parses as 2015.0.
        assertEquals(2015.0, Double.parseDouble(x.evaluate(p + "Altura_Ortométrica/Año", doc)), 0);
        assertEquals(24.88, Double.parseDouble(x.evaluate(p + "Ondulación_Geoidal/Valor", doc)), 1e-9);
        assertEquals("GEOCOL2004", x.evaluate(p + "Ondulación_Geoidal/Modelo_Geoidal", doc));
        assertEquals("TRM55971.00", x.evaluate(p + "Instrumento_GPS/Antena", doc));
        assertEquals(1.523, Double.parseDouble(x.evaluate(p + "Instrumento_GPS/Altura_Antena", doc)), 1e-9);
        assertEquals("TRIMBLE R8", x.evaluate(p + "Instrumento_GPS/Receptor", doc));
        assertEquals(0.01234, Double.parseDouble(x.evaluate(p + "Velocidades/Latitud", doc)), 1e-12);
        assertEquals(-0.00567, Double.parseDouble(x.evaluate(p + "Velocidades/Longitud", doc)), 1e-12);
        assertEquals(0.00333, Double.parseDouble(x.evaluate(p + "Velocidades/Z", doc)), 1e-12);
        String set = p + "Set_de_Coordenadas/";
        assertEquals("MAGNA-SIRGAS", x.evaluate(set + "Ellipsoidal/Datum", doc));
        assertEquals(4.596200416, Double.parseDouble(x.evaluate(set + "Ellipsoidal/Latitud", doc)), 0);
        assertEquals(-74.077507916, Double.parseDouble(x.evaluate(set + "Ellipsoidal/Longitud", doc)), 0);
        assertEquals(2600.5, Double.parseDouble(x.evaluate(set + "Ellipsoidal/Altura_Elipsoidal", doc)), 1e-9);
        assertEquals(-6116283.183, Double.parseDouble(x.evaluate(set + "Cartesian3D/Y", doc)), 1e-9);

        String l = "/Proyecto/Vectores/Linea[@Nombre='BOGA_P1']/";
        assertEquals("BOGA", x.evaluate(l + "Referencia", doc));
        assertEquals("P1", x.evaluate(l + "Rover", doc));
        assertEquals("1234.567", x.evaluate(l + "Distancia", doc));
        assertEquals("120", x.evaluate(l + "Epocas", doc));
        assertEquals("true", x.evaluate(l + "Fija", doc));
        assertEquals("Fija L1", x.evaluate(l + "Solucion", doc));
    }
}
