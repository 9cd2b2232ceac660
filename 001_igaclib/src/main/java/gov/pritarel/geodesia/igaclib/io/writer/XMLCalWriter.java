/*
 * Turns a GPS project into an XML document and writes it to a file. The constructor builds an
 * empty DOM document. write() then fills it through doProject, which hands each section to one of
 * several builders: the Cartesian origin, points, dates, instruments, velocities, coordinates and
 * base lines. Each builder creates nodes on that shared document and returns them to the caller,
 * which attaches them. All numeric formatting goes through one shared DecimalFormat, whose maximum
 * fraction digits each builder sets just before use. The finished tree is serialized with an
 * identity Transformer.
 */
package gov.pritarel.geodesia.igaclib.io.writer;

import gov.pritarel.geodesia.igaclib.data.AttribSet;
import gov.pritarel.geodesia.igaclib.data.BaseLine;
import gov.pritarel.geodesia.igaclib.data.GPSInstrument;
import gov.pritarel.geodesia.igaclib.data.IgacPoint;
import gov.pritarel.geodesia.igaclib.data.ProjectGPS;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLCalWriter {

    private File file;
    private ProjectGPS project;
    private Document document;
    /**
     * Shared by every builder; its maximum fraction digits are mutable state, so any method that
     * formats must set the precision it needs first rather than rely on the previous caller's
     * setting.
     */
    private DecimalFormat format;

    /**
     * Prepares the formatter and an empty document but writes nothing; output happens only when
     * write() is called.
     */
    public XMLCalWriter(File file, ProjectGPS proj) {
        try {
            this.file = file;
            this.project = proj;
            DecimalFormatSymbols decimal = new DecimalFormatSymbols(Locale.getDefault());
            // Forces '.' as the decimal separator so numbers read the same whatever the default
            // locale is; other symbols still come from that locale.
            decimal.setDecimalSeparator('.');

            // The pattern has no comma, so no grouping separators appear, and it has no zeros, so
            // trailing fraction zeros are dropped and a value below one has no leading zero: with
            // three fraction digits, 2.5 prints as "2.5" and 0.25 as ".25".
            format = new DecimalFormat("###.#", decimal);

            DocumentBuilder builder = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();



            this.document = builder.newDocument();
            document.setXmlVersion("1.0");



        } catch (ParserConfigurationException ex) {
            // If no builder can be created the error is only logged, and document stays null.
            Logger.getLogger(XMLCalWriter.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * doProject appends a new root element to the same document on every call, so a writer
     * supports one write call; a second would try to give the document a second root, which DOM
     * rejects.
     */
    public void write() {
        try {
            doProject(this.project);
            Source source = new DOMSource(document);

            Result result = new StreamResult(this.file);
            Transformer xformer;

            // A default factory gives an identity transform, so the tree is serialized as built,
            // with no stylesheet applied.
            xformer = TransformerFactory.newInstance().newTransformer();

            xformer.transform(source, result);
        } catch (TransformerException ex) {
            Logger.getLogger(XMLCalWriter.class.getName()).log(Level.SEVERE, null, ex);
            // The transform failure is logged and also rethrown unchecked, so callers see that the
            // file was not written.
            throw new IllegalStateException(ex);
        }

    }

    /**
     * Builds the Proyecto root and its children in a fixed order: name, calculator and version;
     * the Cartesian origin; the permanent stations; the leveling base points; the calculated
     * points; and the vectors. Station, base-point and vector sections are written only when their
     * collections are non-empty.
     */
    private void doProject(ProjectGPS project) {
        Element root = document.createElement("Proyecto");
        document.appendChild(root);

        Node item = document.createElement("Nombre");
        root.appendChild(item);
        Node value = document.createTextNode(project.getAttributes().getString("Nombre"));
        item.appendChild(value);

        item = document.createElement("Calculista");
        root.appendChild(item);
        value = document.createTextNode(project.getAttributes().getString("Calculista"));
        item.appendChild(value);

        item = document.createElement("Versión");
        root.appendChild(item);
        // The lookup key is lower-case "versión" while the element name is capitalized, so the key
        // must match how the project stores it.
        value = document.createTextNode(project.getAttributes().getString("versión"));
        item.appendChild(value);

        CartesianOrigin origin = project.getCartesianOrigin();
        if (origin != null) {
            item = docartesianOrigin(origin);
        }
        root.appendChild(item);

        if (!project.getCors().isEmpty()) {
            item = document.createElement("Estaciones_Permanentes");
            root.appendChild(item);
            for (IgacPoint point : project.getCors()) {
                Node child = doPoint(point);
                item.appendChild(child);
            }
        }

        if (!project.getBasePoints().isEmpty()) {
            item = document.createElement("Puntos_Base_Nivelación");
            root.appendChild(item);
            for (IgacPoint point : project.getBasePoints()) {
                Node child = doPoint(point);
                item.appendChild(child);
            }
        }

        // Unlike the optional sections, this container is always written, even when the project
        // has no calculated points.
        item = document.createElement("Puntos_Calculados");
        root.appendChild(item);
        for (IgacPoint point : project.getPoints()) {
            Node child = doPoint(point);
            item.appendChild(child);
        }

        if (!project.getBaseLines().isEmpty()) {
            item = document.createElement("Vectores");
            root.appendChild(item);
            for (BaseLine line : project.getBaseLines()) {
                Node child = doBaseLine(line);
                item.appendChild(child);
            }
        }

        // Merges adjacent text nodes under the root before serialization.
        document.getDocumentElement().normalize();

    }

    /**
     * Latitude and longitude are written with full double precision, while false north, false east
     * and mean height are rounded to at most three decimals.
     */
    private Node docartesianOrigin(CartesianOrigin origin) {
        String name = origin.getName();
        double lat = origin.getLatitude().getDecimal();
        double lon = origin.getLongitude().getDecimal();
        double north = origin.getFalseNorth();
        double east = origin.getFalseEast();
        double h = origin.getMeanHeight();

        Element element = document.createElement("Origen_Cartesiano");

        Node item = document.createElement("Nombre");
        element.appendChild(item);
        Node value = document.createTextNode(name);
        item.appendChild(value);

        item = document.createElement("Latitud");
        element.appendChild(item);
        // Double.toString keeps every significant digit, but for magnitudes below 0.001 it
        // switches to scientific notation, for example 1.0E-4.
        value = document.createTextNode(Double.toString(lat));
        item.appendChild(value);

        item = document.createElement("Longitud");
        element.appendChild(item);
        value = document.createTextNode(Double.toString(lon));
        item.appendChild(value);

        // Three decimals gives millimetre resolution: a false north of 1000000.12345 prints as
        // "1000000.123".
        format.setMaximumFractionDigits(3);

        item = document.createElement("Norte");
        element.appendChild(item);
        value = document.createTextNode(format.format(north));
        item.appendChild(value);

        item = document.createElement("Este");
        element.appendChild(item);
        value = document.createTextNode(format.format(east));
        item.appendChild(value);

        item = document.createElement("Plano_Proyeccion");
        element.appendChild(item);
        value = document.createTextNode(format.format(h));
        item.appendChild(value);

        item = document.createElement("Observaciones");
        element.appendChild(item);
        value = document.createTextNode(origin.getDescription());
        item.appendChild(value);

        return element;
    }

    /**
     * Builds a Punto element named by its id. Type, subtype and epoch are always present.
     * Orthometric height, geoid undulation, capture date, instrument and velocities appear only
     * when their source value exists. The coordinate set always closes the element.
     */
    private Node doPoint(IgacPoint point) {
        String name = point.getId();
        Node child = null;
        Element element = document.createElement("Punto");
        // The point id goes in an attribute, not a child element, so it becomes the Nombre
        // attribute of Punto.
        element.setAttribute("Nombre", name);// atributes name of point

        //type of point
        String type = point.getType();
        Node item = document.createElement("Tipo_Punto");
        element.appendChild(item);
        Node value = document.createTextNode(type);
        item.appendChild(value);

        //subType of point
        String subType = point.getSubType();
        item = document.createElement("SubTipo_Punto");
        element.appendChild(item);
        value = document.createTextNode(subType);
        item.appendChild(value);

        //Epoca or iTRF trasformation
        String itrf = point.getEpoch();
        item = document.createElement("Epoca_Punto");
        element.appendChild(item);
        value = document.createTextNode(itrf);
        item.appendChild(value);

        //type Leveling
        String typeL = point.getTypeLeveling();
        // An empty leveling type means the point has no orthometric height, and the whole block is
        // skipped; the comparison needs typeL to be non-null.
        if (!typeL.equals("")) {
            double h = point.getLevelingHeight();
            double year = point.getYearHeight();

            item = document.createElement("Altura_Ortométrica");
            element.appendChild(item);

            child = document.createElement("Valor");
            // Heights keep up to five decimals, so 2547.123456 prints as "2547.12346" under the
            // default half-even rounding.
            format.setMaximumFractionDigits(5);
            value = document.createTextNode(format.format(h));
            child.appendChild(value);
            item.appendChild(child);

            child = document.createElement("Año");
            // The year is a double, so a whole year prints with a trailing ".0", for example
            // "2018.0".
            value = document.createTextNode(Double.toString(year));
            child.appendChild(value);
            item.appendChild(child);

            child = document.createElement("Metodo_Determinación");
            element.appendChild(item);
            value = document.createTextNode(typeL);
            child.appendChild(value);
            item.appendChild(child);
        }

        // Set before the null check, so the two-decimal precision is in force for the undulation:
        // 25.456 prints as "25.46".
        format.setMaximumFractionDigits(2);
        if (point.getOndulation() != null) {
            String ondulation = format.format(point.getOndulation());
            
            item = document.createElement("Ondulación_Geoidal");
            element.appendChild(item);
            child = document.createElement("Valor");
            value = document.createTextNode(ondulation);
            child.appendChild(value);
            item.appendChild(child);
            child = document.createElement("Modelo_Geoidal");
            element.appendChild(item);
            value = document.createTextNode(point.getGeoidalModel());
            child.appendChild(value);
            item.appendChild(child);
        }
        Date date = point.getDate();
        if (date != null) {
            item = doDate("Fecha_de_Captura", date);
            element.appendChild(item);
        }
        GPSInstrument instrument = point.getInstrument();
        if (instrument != null) {
            // doInstrument may return null when a reference is missing; only a non-null node is
            // attached.
            item = doInstrument(instrument, point.getAntennaHeight());
            if (item != null) {
                element.appendChild(item);
            }


        }
        Velocities velocities = point.getVelocities();
        if (velocities != null) {
            item = doVelocities(point.getVelocities());
            element.appendChild(item);
        }

        CoordinateSet set = point.getCoordinates();
        // Each key in the coordinate set becomes an element name in doCoordinate, so keys must be
        // valid XML names; the raw Set and Iterator yield Objects, hence the String cast.
        Set key = set.attribs();
        Iterator iterator = key.iterator();
        item = document.createElement("Set_de_Coordenadas");
        element.appendChild(item);
        while (iterator.hasNext()) {
            String namecord = (String) iterator.next();
            Coordinate coordinate = set.getCoordinate(namecord);
            child = doCoordinate(namecord, coordinate);
            item.appendChild(child);
        }


        return element;
    }

    /**
     * Splits one Date into Fecha (day/month/year) and Hora (24-hour time) children under an
     * element with the given name. Both formatters use the default time zone, so the text depends
     * on where the program runs.
     */
    private Node doDate(String name, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Node node = document.createElement(name);
        Node item = document.createElement("Fecha");
        node.appendChild(item);
        Node value = document.createTextNode(dateFormat.format(date));
        item.appendChild(value);

        dateFormat = new SimpleDateFormat("HH:mm:ss");
        item = document.createElement("Hora");
        node.appendChild(item);
        value = document.createTextNode(dateFormat.format(date));
        item.appendChild(value);

        return node;
    }

    /**
     * Returns an Instrumento_GPS node only when both antenna and receiver references are non-null,
     * and null otherwise. An empty reference omits just that part: an empty antenna also omits the
     * antenna height, and an empty receiver omits Receptor.
     */
    private Node doInstrument(GPSInstrument instrument, Double h) {
        String antenna = instrument.getAntenna().getReference();
        String receiver = instrument.getReceiver().getReference();
        Node item = null;
        Node value = null;

        if (antenna != null && receiver != null) {
            Node node = document.createElement("Instrumento_GPS");

            if (!antenna.equals("")) {
                item = document.createElement("Antena");
                node.appendChild(item);
                value = document.createTextNode(antenna);
                item.appendChild(value);

                item = document.createElement("Altura_Antena");
                node.appendChild(item);
                format.setMaximumFractionDigits(3);
                // When the height is null, Altura_Antena is still written, but as an empty
                // element.
                if (h != null) {
                    value = document.createTextNode(format.format(h));
                    item.appendChild(value);
                }
            }
            if (!receiver.equals("")) {
                item = document.createElement("Receptor");
                node.appendChild(item);
                value = document.createTextNode(receiver);
                item.appendChild(value);
            }
            return node;

        }
        return null;
    }

        /**
         * Writes the north-south and west-east velocities and the three Cartesian velocity
         * components, all rounded to at most five decimals.
         */
        private Node doVelocities(Velocities vel) {
        double lat = vel.getVelocitySN();
        double lon = vel.getVelocityWE();
        double x = vel.getVelocityX();
        double y = vel.getVelocityY();
        double z = vel.getVelocityZ();

        Node node = document.createElement("Velocidades");
        Node item = document.createElement("Latitud");
        node.appendChild(item);
        // A single precision setting covers all five values below, since nothing in between
        // changes the shared formatter.
        format.setMaximumFractionDigits(5);
        Node value = document.createTextNode(format.format(lat));
        item.appendChild(value);
        item = document.createElement("Longitud");
        node.appendChild(item);
        value = document.createTextNode(format.format(lon));
        item.appendChild(value);
        
        item = document.createElement("X");
        node.appendChild(item);
        value = document.createTextNode(format.format(x));
        item.appendChild(value);
        
        item = document.createElement("Y");
        node.appendChild(item);
        value = document.createTextNode(format.format(y));
        item.appendChild(value);
        item = document.createElement("Z");
        node.appendChild(item);
        value = document.createTextNode(format.format(z));
        item.appendChild(value);


        return node;

    }


    /**
     * Writes an element named after the set key. Datum always comes first, and the remaining
     * children depend on the runtime class: latitude, longitude and ellipsoidal height for
     * ellipsoidal, X, Y and Z for Cartesian, north, east and origin for planar. Any other class
     * gets only Datum.
     */
    private Node doCoordinate(String name, Coordinate coordinate) {
        Node node = document.createElement(name);
        Node item = document.createElement("Datum");
        node.appendChild(item);
        Node value = document.createTextNode((coordinate.getReferenceSystem()).getName());
        item.appendChild(value);

        if (coordinate instanceof EllipsoidalCoordinate) {
            EllipsoidalCoordinate ellipsoidal = (EllipsoidalCoordinate) coordinate;

            double lat = ellipsoidal.getLatitude().getDecimal();
            double lon = ellipsoidal.getLongitude().getDecimal();
            double h = ellipsoidal.getEllipsoidalHeight();

            item = document.createElement("Latitud");
            node.appendChild(item);
            // Angles are in decimal degrees at full double precision, unlike the ellipsoidal
            // height, which is rounded to five decimals.
            value = document.createTextNode(Double.toString(lat));
            item.appendChild(value);

            item = document.createElement("Longitud");
            node.appendChild(item);
            value = document.createTextNode(Double.toString(lon));
            item.appendChild(value);

            item = document.createElement("Altura_Elipsoidal");
            node.appendChild(item);
            format.setMaximumFractionDigits(5);
            value = document.createTextNode(format.format(h));
            item.appendChild(value);
        } else if (coordinate instanceof Cartesian3DCoordinate) {
            Cartesian3DCoordinate cartesian = (Cartesian3DCoordinate) coordinate;

            double x = cartesian.getX();
            double y = cartesian.getY();
            double z = cartesian.getZ();

            item = document.createElement("X");
            node.appendChild(item);
            format.setMaximumFractionDigits(5);
            value = document.createTextNode(format.format(x));
            item.appendChild(value);

            item = document.createElement("Y");
            node.appendChild(item);
            value = document.createTextNode(format.format(y));
            item.appendChild(value);

            item = document.createElement("Z");
            node.appendChild(item);
            value = document.createTextNode(format.format(z));
            item.appendChild(value);
        } else if (coordinate instanceof Coordinate2D) {
            Coordinate2D coordinate2d = (Coordinate2D) coordinate;
            double n = coordinate2d.getN();
            double e = coordinate2d.getE();

            // Planar coordinates are rounded to five decimals: an easting of 1000000.123456 prints
            // as "1000000.12346".
            format.setMaximumFractionDigits(5);
            item = document.createElement("Norte");
            node.appendChild(item);
            value = document.createTextNode(format.format(n));
            item.appendChild(value);
            item = document.createElement("Este");
            node.appendChild(item);
            value = document.createTextNode(format.format(e));
            item.appendChild(value);

            item = document.createElement("Origen");
            node.appendChild(item);
            // The origin is written through its toString, so its text depends entirely on that
            // class.
            value = document.createTextNode(coordinate2d.getOrigin().toString());
            item.appendChild(value);


        }

        return node;
    }

    /**
     * Builds a Linea element for one vector: its name attribute joins the reference and rover text
     * with an underscore, for example "A" and "B" give "A_B". The line's attributes follow, each
     * as a child element named after its key.
     */
    private Node doBaseLine(BaseLine line) {
        String reference = line.getReferencePoint().toString();
        String rover = line.getRoverPoint().toString();
        Element element = document.createElement("Linea");
        element.setAttribute("Nombre", reference + "_" + rover);
        Node item = document.createElement("Referencia");
        element.appendChild(item);
        Node value = document.createTextNode(reference);
        item.appendChild(value);

        item = document.createElement("Rover");
        element.appendChild(item);
        value = document.createTextNode(rover);
        item.appendChild(value);

        AttribSet set = line.getAtributes();
        Set key = set.attribs();
        Iterator iterator = key.iterator();
        // Type checks run in a fixed order: date, double, int, boolean, string. The first match
        // decides the output, and a key matching none of them is silently skipped.
        while (iterator.hasNext()) {

            String name = (String) iterator.next();
            if (set.isAttribADate(name)) {
                Date date = set.getDate(name);
                // A date attribute is expanded through doDate, so it appears as an element with
                // Fecha and Hora children rather than as a single text value.
                item = doDate(name, date);
                element.appendChild(item);
            } else if (set.isAttribADouble(name)) {
                double data = set.getDouble(name);

                item = document.createElement(name);
                element.appendChild(item);
                // Doubles are written unrounded with Double.toString here, unlike the coordinates,
                // which go through the shared formatter.
                value = document.createTextNode(Double.toString(data));
                item.appendChild(value);

            } else if (set.isAttribAInt(name)) {
                int data = set.getInt(name);
                item = document.createElement(name);
                element.appendChild(item);
                value = document.createTextNode(Integer.toString(data));
                item.appendChild(value);

            } else if (set.isAttribABoolean(name)) {
                boolean data = set.getBool(name);
                item = document.createElement(name);
                element.appendChild(item);
                value = document.createTextNode(Boolean.toString(data));
                item.appendChild(value);

            } else if (set.isAttribAString(name)) {
                item = document.createElement(name);
                String data = set.getString(name);
                element.appendChild(item);
                value = document.createTextNode(data);
                item.appendChild(value);
            }


        }
        return element;
    }
}
