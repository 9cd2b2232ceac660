// Stands in for GeoTools' org.geotools.data.shapefile.ShapefileDataStore: reads and writes .shp/.shx/.dbf/.prj.
package org.geotools.data.shapefile;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.MultiPolygon;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.geotools.data.DataAccess;
import org.geotools.data.DataStore;
import org.geotools.data.FeatureReader;
import org.geotools.data.FeatureStore;
import org.geotools.data.FeatureWriter;
import org.geotools.data.Query;
import org.geotools.data.Transaction;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.GeometryType;
import org.opengis.filter.identity.FeatureId;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ShapefileDataStore implements DataStore {

    private static final Charset DBF_CHARSET = StandardCharsets.ISO_8859_1;
    private static final GeometryFactory GF = new GeometryFactory();

    /** A DBF column: name, type letter, width and decimals. */
    private static final class Field {

        final String name;
        final char type;
        final int length, decimals;

        Field(String name, char type, int length, int decimals) {
            this.name = name;
            this.type = type;
            this.length = length;
            this.decimals = decimals;
        }

        Class<?> binding() {
            switch (type) {
                case 'N':
                    return decimals > 0 ? Double.class : length < 10 ? Integer.class : Long.class;
                case 'F':
                    return Double.class;
                case 'L':
                    return Boolean.class;
                case 'D':
                    return Date.class;
                default:
                    return String.class;
            }
        }
    }

    private final File shp;
    private final String typeName;
    private SimpleFeatureType schema;
    private List<Field> fields;
    private ListFeatureCollection features;

    public ShapefileDataStore(URL url) {
        File file;
        try {
            file = new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException ex) {
            file = new File(url.getPath());
        }
        shp = file;
        String name = file.getName();
        typeName = name.toLowerCase().endsWith(".shp") ? name.substring(0, name.length() - 4) : name;
    }

    // Nothing stays open: the files are read whole and written at once.
    public void dispose() {
    }

    private File sibling(String ext) {
        File lower = new File(shp.getParentFile(), typeName + "." + ext);
        File upper = new File(shp.getParentFile(), typeName + "." + ext.toUpperCase());
        return !lower.exists() && upper.exists() ? upper : lower;
    }

    public SimpleFeatureType getSchema() throws IOException {
        return load().getSchema();
    }

    public SimpleFeatureSource getFeatureSource() throws IOException {
        return new Store();
    }

    public int getCount(Query query) throws IOException {
        return new Store().getFeatures(query).size();
    }

    public FeatureReader<SimpleFeatureType, SimpleFeature> getFeatureReader() throws IOException {
        SimpleFeatureIterator it = load().features();
        SimpleFeatureType type = schema;
        return new FeatureReader<SimpleFeatureType, SimpleFeature>() {
            @Override
            public SimpleFeatureType getFeatureType() {
                return type;
            }

            @Override
            public SimpleFeature next() {
                return it.next();
            }

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public void close() {
                it.close();
            }
        };
    }

    public FeatureWriter<SimpleFeatureType, SimpleFeature> getFeatureWriter(Transaction t) throws IOException {
        return new Writer(0);
    }

    public FeatureWriter<SimpleFeatureType, SimpleFeature> getFeatureWriterAppend(Transaction t) throws IOException {
        return new Writer(load().size());
    }

    /** Writes an empty shapefile for the type: geometry "the_geom" first, then the other attributes. */
    public void createSchema(SimpleFeatureType type) throws IOException {
        List<String> names = new ArrayList<>();
        List<Class<?>> bindings = new ArrayList<>();
        fields = new ArrayList<>();
        Class<?> geometry = Point.class;
        for (int i = 0; i < type.getAttributeCount(); i++) {
            Class<?> b = type.getTypes().get(i).getBinding();
            if (type.getTypes().get(i) instanceof GeometryType) {
                geometry = b;
                continue;
            }
            String name = type.getAttributeNames().get(i);
            name = name.length() > 10 ? name.substring(0, 10) : name;
            names.add(name);
            if (Double.class == b || Float.class == b) {
                fields.add(new Field(name, 'N', 33, 15));
            } else if (Long.class == b) {
                fields.add(new Field(name, 'N', 19, 0));
            } else if (Number.class.isAssignableFrom(b)) {
                fields.add(new Field(name, 'N', 9, 0));
            } else if (Boolean.class == b) {
                fields.add(new Field(name, 'L', 1, 0));
            } else if (Date.class.isAssignableFrom(b)) {
                fields.add(new Field(name, 'D', 8, 0));
            } else {
                fields.add(new Field(name, 'C', 254, 0));
            }
            bindings.add(fields.get(fields.size() - 1).binding());
        }
        names.add(0, "the_geom");
        bindings.add(0, geometry);
        schema = new SimpleFeatureType(typeName, names, bindings, type.getCoordinateReferenceSystem());
        save(new ArrayList<>());
    }

    /** The features of the file, read once. */
    private synchronized ListFeatureCollection load() throws IOException {
        // After the first read, the cached list is returned, so changes made to the files by other
        // code are not seen; GeoTools' store reads the files again for each request.
        if (features != null) {
            return features;
        }
        CoordinateReferenceSystem crs = null;
        if (sibling("prj").exists()) {
            try {
                crs = CRS.parseWKT(new String(Files.readAllBytes(sibling("prj").toPath()), DBF_CHARSET).trim());
            } catch (FactoryException ex) {
                // a .prj this stand-in cannot read leaves the layer without CRS
            }
        }
        ByteBuffer s = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
        ByteBuffer d = ByteBuffer.wrap(Files.readAllBytes(sibling("dbf").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int records = d.getInt(4), headerLength = d.getShort(8) & 0xFFFF, recordLength = d.getShort(10) & 0xFFFF;
        fields = new ArrayList<>();
        for (int p = 32; p + 32 <= headerLength && d.get(p) != 0x0D; p += 32) {
            byte[] name = new byte[11];
            d.position(p);
            d.get(name);
            int end = 0;
            while (end < 11 && name[end] != 0) {
                end++;
            }
            fields.add(new Field(new String(name, 0, end, DBF_CHARSET).trim(), (char) d.get(p + 11),
                    d.get(p + 16) & 0xFF, d.get(p + 17) & 0xFF));
        }
        List<String> names = new ArrayList<>();
        List<Class<?>> bindings = new ArrayList<>();
        names.add("the_geom");
        bindings.add(binding(s.order(ByteOrder.LITTLE_ENDIAN).getInt(32)));
        for (Field f : fields) {
            names.add(f.name);
            bindings.add(f.binding());
        }
        schema = new SimpleFeatureType(typeName, names, bindings, crs);
        List<SimpleFeature> list = new ArrayList<>();
        int p = 100, end = Math.min(s.limit(), s.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2);
        for (int r = 0; p + 8 <= end; r++) {
            int length = s.order(ByteOrder.BIG_ENDIAN).getInt(p + 4) * 2;
            s.order(ByteOrder.LITTLE_ENDIAN);
            List<Object> values = new ArrayList<>();
            values.add(geometry(s, p + 8));
            p += 8 + length;
            int row = headerLength + r * recordLength + 1;
            for (Field f : fields) {
                values.add(r < records ? value(f, new String(d.array(), row, f.length, DBF_CHARSET).trim()) : null);
                row += f.length;
            }
            list.add(new SimpleFeature(values, schema, new FeatureId(typeName + "." + (r + 1))));
        }
        features = new ListFeatureCollection(schema, list);
        return features;
    }

    private static Class<?> binding(int shapeType) {
        switch (shapeType % 10) {
            case 3:
                return MultiLineString.class;
            case 5:
                return MultiPolygon.class;
            case 8:
                return MultiPoint.class;
            default:
                return Point.class;
        }
    }

    private static Geometry geometry(ByteBuffer s, int p) {
        int type = s.getInt(p);
        if (type == 0) {
            return null;
        }
        if (type % 10 == 1) {
            // Z and M shape types, such as 11, 21 or 18, also reach these branches through the %
            // 10, but only x and y are read, whereas GeoTools also reads the z values of Z types.
            return GF.createPoint(new Coordinate(s.getDouble(p + 4), s.getDouble(p + 12)));
        }
        if (type % 10 == 8) {
            Coordinate[] points = new Coordinate[s.getInt(p + 36)];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Coordinate(s.getDouble(p + 40 + 16 * i), s.getDouble(p + 48 + 16 * i));
            }
            return GF.createMultiPoint(points);
        }
        int parts = s.getInt(p + 36), count = s.getInt(p + 40), base = p + 44 + 4 * parts;
        List<Coordinate[]> rings = new ArrayList<>();
        for (int i = 0; i < parts; i++) {
            int from = s.getInt(p + 44 + 4 * i), to = i + 1 < parts ? s.getInt(p + 48 + 4 * i) : count;
            Coordinate[] c = new Coordinate[to - from];
            for (int j = 0; j < c.length; j++) {
                c[j] = new Coordinate(s.getDouble(base + 16 * (from + j)), s.getDouble(base + 16 * (from + j) + 8));
            }
            rings.add(c);
        }
        if (type % 10 == 3) {
            LineString[] lines = new LineString[rings.size()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = GF.createLineString(rings.get(i));
            }
            return GF.createMultiLineString(lines);
        }
        // Clockwise rings are shells, counter-clockwise ones holes of the shell that holds them.
        List<LinearRing> shells = new ArrayList<>(), holes = new ArrayList<>();
        for (Coordinate[] c : rings) {
            (c.length > 3 && CGAlgorithms.isCCW(c) ? holes : shells).add(GF.createLinearRing(c));
        }
        if (shells.isEmpty()) {
            shells = holes;
            holes = new ArrayList<>();
        }
        List<List<LinearRing>> inner = new ArrayList<>();
        for (LinearRing shell : shells) {
            inner.add(new ArrayList<>());
        }
        for (LinearRing hole : holes) {
            int k = shells.size() - 1;
            for (int i = 0; i < shells.size(); i++) {
                if (GF.createPolygon(shells.get(i), null).contains(hole.getStartPoint())) {
                    k = i;
                    break;
                }
            }
            inner.get(k).add(hole);
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = GF.createPolygon(shells.get(i), inner.get(i).toArray(new LinearRing[0]));
        }
        return GF.createMultiPolygon(polygons);
    }

    private static Object value(Field f, String text) {
        if (text.isEmpty() && f.type != 'C') {
            return null;
        }
        try {
            Class<?> b = f.binding();
            if (b == Double.class) {
                return Double.valueOf(text);
            } else if (b == Integer.class) {
                return (int) Double.parseDouble(text);
            } else if (b == Long.class) {
                return (long) Double.parseDouble(text);
            } else if (b == Boolean.class) {
                return "TtYy".indexOf(text.charAt(0)) >= 0 ? Boolean.TRUE : "FfNn".indexOf(text.charAt(0)) >= 0 ? Boolean.FALSE : null;
            } else if (b == Date.class) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                format.setLenient(false);
                return format.parse(text);
            }
            return text;
        } catch (NumberFormatException | ParseException ex) {
            return null;
        }
    }

    /** Rewrites .shp, .shx, .dbf and .prj with the given features and makes them the current ones. */
    private synchronized void save(List<SimpleFeature> list) throws IOException {
        Class<?> binding = schema.getTypes().get(0).getBinding();
        int type = Point.class == binding ? 1 : MultiPoint.class == binding ? 8
                : LineString.class.isAssignableFrom(binding) || MultiLineString.class == binding ? 3 : 5;
        List<byte[]> shapes = new ArrayList<>();
        Envelope box = new Envelope();
        int shpLength = 100;
        for (SimpleFeature f : list) {
            Geometry g = (Geometry) f.getAttribute(0);
            shapes.add(shape(g, type));
            shpLength += 8 + shapes.get(shapes.size() - 1).length;
            if (g != null) {
                box.expandToInclude(g.getEnvelopeInternal());
            }
        }
        ByteBuffer s = header(shpLength, type, box), x = header(100 + 8 * list.size(), type, box);
        for (int i = 0, offset = 100; i < shapes.size(); offset += 8 + shapes.get(i).length, i++) {
            s.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(shapes.get(i).length / 2).put(shapes.get(i));
            x.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt(shapes.get(i).length / 2);
        }
        int recordLength = 1;
        for (Field f : fields) {
            recordLength += f.length;
        }
        ByteBuffer d = ByteBuffer.allocate(32 + 32 * fields.size() + 1 + recordLength * list.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        d.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DAY_OF_MONTH)).putInt(list.size())
                .putShort((short) (32 + 32 * fields.size() + 1)).putShort((short) recordLength).position(32);
        for (Field f : fields) {
            d.put(Arrays.copyOf(f.name.getBytes(DBF_CHARSET), 11)).put((byte) f.type).putInt(0)
                    .put((byte) f.length).put((byte) f.decimals).put(new byte[14]);
        }
        d.put((byte) 0x0D);
        for (SimpleFeature feature : list) {
            d.put((byte) ' ');
            for (int i = 0; i < fields.size(); i++) {
                d.put(text(fields.get(i), feature.getAttribute(i + 1)));
            }
        }
        d.put((byte) 0x1A);
        Files.write(shp.toPath(), s.array());
        Files.write(sibling("shx").toPath(), x.array());
        Files.write(sibling("dbf").toPath(), d.array());
        if (schema.getCoordinateReferenceSystem() != null) {
            Files.write(sibling("prj").toPath(), schema.getCoordinateReferenceSystem().toWKT().getBytes(DBF_CHARSET));
        }
        features = new ListFeatureCollection(schema, list);
    }

    private static ByteBuffer header(int length, int type, Envelope box) {
        ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN).putInt(9994).putInt(24, length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
        if (!box.isNull()) {
            b.putDouble(36, box.getMinX()).putDouble(44, box.getMinY()).putDouble(52, box.getMaxX()).putDouble(60, box.getMaxY());
        }
        b.position(100);
        return b;
    }

    private static byte[] shape(Geometry g, int type) {
        if (g == null) {
            return new byte[4];
        }
        if (type == 1) {
            Coordinate c = g.getCoordinate();
            return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(c.x).putDouble(c.y).array();
        }
        // Lines and rings as parts; shells clockwise and holes counter-clockwise.
        List<Coordinate[]> parts = new ArrayList<>();
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry part = g.getGeometryN(i);
            if (part instanceof Polygon) {
                Polygon polygon = (Polygon) part;
                parts.add(oriented(polygon.getExteriorRing().getCoordinates(), false));
                for (int j = 0; j < polygon.getNumInteriorRing(); j++) {
                    parts.add(oriented(polygon.getInteriorRingN(j).getCoordinates(), true));
                }
            } else {
                parts.add(part.getCoordinates());
            }
        }
        int count = 0;
        for (Coordinate[] c : parts) {
            count += c.length;
        }
        int head = type == 8 ? 0 : 4 + 4 * parts.size();
        ByteBuffer b = ByteBuffer.allocate(40 + head + 16 * count).order(ByteOrder.LITTLE_ENDIAN).putInt(type);
        Envelope e = g.getEnvelopeInternal();
        b.putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
        if (type != 8) {
            b.putInt(parts.size());
        }
        b.putInt(count);
        for (int i = 0, start = 0; type != 8 && i < parts.size(); start += parts.get(i).length, i++) {
            b.putInt(start);
        }
        for (Coordinate[] c : parts) {
            for (Coordinate p : c) {
                b.putDouble(p.x).putDouble(p.y);
            }
        }
        return b.array();
    }

    private static Coordinate[] oriented(Coordinate[] ring, boolean ccw) {
        Coordinate[] c = ring.clone();
        if (CGAlgorithms.isCCW(c) != ccw) {
            Collections.reverse(Arrays.asList(c));
        }
        return c;
    }

    private static byte[] text(Field f, Object v) {
        String t = "";
        if (v != null) {
            switch (f.type) {
                case 'N':
                case 'F':
                    double n = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
                    t = f.decimals > 0 ? String.format(Locale.ROOT, "%." + f.decimals + "f", n) : Long.toString(Math.round(n));
                    t = String.format("%" + f.length + "s", t);
                    break;
                case 'L':
                    t = Boolean.TRUE.equals(v) ? "T" : "F";
                    break;
                case 'D':
                    t = v instanceof Date ? new SimpleDateFormat("yyyyMMdd").format((Date) v) : "";
                    break;
                default:
                    t = v.toString();
            }
        }
        byte[] field = Arrays.copyOf(t.getBytes(DBF_CHARSET), f.length);
        for (int i = Math.min(t.getBytes(DBF_CHARSET).length, f.length); i < f.length; i++) {
            field[i] = ' ';
        }
        return field;
    }

    /** The shapefile as a feature source and store; added features are written at once. */
    private final class Store extends CollectionFeatureSource implements FeatureStore<SimpleFeatureType, SimpleFeature> {

        Store() {
            super(null);
        }

        @Override
        public DataAccess<SimpleFeatureType, SimpleFeature> getDataStore() {
            return ShapefileDataStore.this;
        }

        @Override
        public SimpleFeatureCollection getFeatures() throws IOException {
            return load();
        }

        @Override
        public List<FeatureId> addFeatures(FeatureCollection<SimpleFeatureType, SimpleFeature> collection) throws IOException {
            List<SimpleFeature> list = new ArrayList<>(load());
            List<FeatureId> ids = new ArrayList<>();
            FeatureIterator<SimpleFeature> it = collection.features();
            while (it.hasNext()) {
                FeatureId id = new FeatureId(typeName + "." + (list.size() + 1));
                list.add(new SimpleFeature(it.next().getAttributes(), schema, id));
                ids.add(id);
            }
            it.close();
            save(list);
            return ids;
        }
    }

    /** Walks the features; next() past the end appends a blank one; close() writes the files. */
    private final class Writer implements FeatureWriter<SimpleFeatureType, SimpleFeature> {

        private final List<SimpleFeature> list;
        private int position;

        Writer(int start) throws IOException {
            list = new ArrayList<>(load());
            position = start;
        }

        @Override
        public SimpleFeatureType getFeatureType() {
            return schema;
        }

        @Override
        public boolean hasNext() {
            return position < list.size();
        }

        @Override
        public SimpleFeature next() {
            if (position == list.size()) {
                list.add(new SimpleFeature(Arrays.asList(new Object[schema.getAttributeCount()]), schema,
                        new FeatureId(typeName + "." + (list.size() + 1))));
            }
            return list.get(position++);
        }

        @Override
        public void write() {
            // the features are edited in place and written on close
        }

        @Override
        public void remove() {
            list.remove(--position);
        }

        @Override
        public void close() throws IOException {
            save(list);
        }
    }
}
