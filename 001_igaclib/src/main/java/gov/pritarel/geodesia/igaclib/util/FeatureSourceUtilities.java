/*
 * Runs spatial queries against a GeoTools FeatureSource around a point given as an
 * EllipsoidalCoordinate, placing it as a JTS point with longitude as x and latitude as y. Two
 * methods select the features whose default geometry contains the point and return their
 * attributes. One of them limits the result to named attributes, and the other rejects the point
 * when it lies near a polygon's boundary. The third method returns whole features lying within a
 * distance, using a CQL DWITHIN filter. Each method builds its filter from the schema's geometry
 * attribute name and closes the iterator it opens.
 */
package gov.pritarel.geodesia.igaclib.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.FeatureSource;
import org.geotools.data.Query;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.filter.AttributeExpressionImpl;
import org.geotools.filter.text.cql2.CQL;
import org.geotools.filter.text.cql2.CQLException;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.FeatureType;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.expression.Expression;

public class FeatureSourceUtilities {

	/**
	 * Returns the requested attributes of the features whose geometry contains the point. With
	 * exactly one match the result is that feature's attribute list itself, flat. With several
	 * matches it is a list of attribute lists. With none it is an empty list.
	 */
	public static List getAttributesbyCoordinate(EllipsoidalCoordinate point,
			FeatureSource source, String[] attributesName)
			throws MalformedURLException, IOException {
		double yCoordinate = point.getLatitude().getDecimal();
		double xCoordinate = point.getLongitude().getDecimal();

		List list = new ArrayList();

		FeatureType schema = source.getSchema();
		Expression geomPropertyExpr = new AttributeExpressionImpl(schema.getGeometryDescriptor().getLocalName());
		GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
		FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(null);

		Coordinate coord = new Coordinate(xCoordinate, yCoordinate);
		Point pt = geometryFactory.createPoint(coord);

		// The contains filter keeps only geometries that enclose the point, such as polygons
		// around it; it does not keep features lying near the point.
		Filter filter = ff.contains(geomPropertyExpr, ff.literal(pt));
		// The third argument limits the returned attributes to attributesName, so positions in
		// each attribute list follow the order of that array.
		Query query = new Query(schema.getName().getLocalPart(), filter, attributesName);
		FeatureCollection<SimpleFeatureType, SimpleFeature> featureCollection = (FeatureCollection) source.getFeatures(query);

		// The do-while calls next() before hasNext(), so it depends on this emptiness check to
		// avoid reading from an empty collection.
		if (!featureCollection.isEmpty()) {
			FeatureIterator iter = featureCollection.features();
			do {
				SimpleFeature f = (SimpleFeature) iter.next();
				// The size is checked on each pass: one match replaces list with the flat
				// attributes, while several matches append one attribute list per feature.
				if (featureCollection.size() > 1) {
					list.add(f.getAttributes());
				} else {
					list = f.getAttributes();
				}
			} while (iter.hasNext());

			iter.close();
		}

		return list;
	}

	/**
	 * Returns the full SimpleFeature objects whose geometry is within the given distance of the
	 * point, or an empty list if the CQL text fails to parse.
	 */
	public static List getFeaturesBuffer(EllipsoidalCoordinate point,
			FeatureSource source, double radio)
			throws MalformedURLException, IOException {
		//get coordinates(x,y)
		double yCoordinate = point.getLatitude().getDecimal();
		double xCoordinate = point.getLongitude().getDecimal();

		List list = new ArrayList();

		// Builds the WKT coordinate text as longitude then latitude, for example -74.08 and 4.6
		// give "-74.08 4.6".
		String pointCoordinate = Double.toString(xCoordinate);
		pointCoordinate = pointCoordinate + " " + Double.toString(yCoordinate);

		// The radius is divided by 108 before use, so 540 becomes 5.0, and that value is what goes
		// into the DWITHIN distance labelled meters.
		radio = radio / 108.0;
		try {
			//get schema for doing cql filter
			String defaultGeomName = source.getSchema().getGeometryDescriptor().getLocalName();
			// For a geometry attribute named geom this yields DWITHIN(geom, POINT(-74.08
			// 4.6),5.0,meters).
			String cqlCommand = "DWITHIN(" + defaultGeomName + ", POINT(" + pointCoordinate + ")," + radio + ",meters)";
			Filter filter = (Filter) CQL.toFilter(cqlCommand);
			SimpleFeatureCollection featureCollection = (SimpleFeatureCollection) source.getFeatures(filter);
			SimpleFeatureIterator iter = featureCollection.features();

			while (iter.hasNext()) {
				SimpleFeature f = (SimpleFeature) iter.next();
				list.add(f);
			}
			iter.close();

		} catch (CQLException ex) {
			Logger.getLogger(FeatureSourceUtilities.class.getName()).log(Level.SEVERE, null, ex);
		}

		return list;
	}

	/**
	 * Like getAttributesbyCoordinate but with all attributes, and it returns null as soon as a
	 * containing polygon's exterior ring, widened by distance, also covers the point. In that case
	 * any entries already collected are dropped.
	 */
	public static List getAttributesPolygonBufferRing(EllipsoidalCoordinate point,
			FeatureSource source, Double distance)
			throws MalformedURLException, IOException {

		// The names are swapped relative to the other methods, but the point below is still built
		// as (longitude, latitude).
		double xCoordinate = point.getLatitude().getDecimal();
		double yCoordinate = point.getLongitude().getDecimal();

		List list = new ArrayList();

		FeatureType schema = source.getSchema();
		Expression geomPropertyExpr = new AttributeExpressionImpl(schema.getGeometryDescriptor().getLocalName());
		GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
		FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(null);
		Coordinate coord = new Coordinate(yCoordinate, xCoordinate);
		Point pt = geometryFactory.createPoint(coord);

		Filter filter = ff.contains(geomPropertyExpr, ff.literal(pt));
		Query query = new Query(schema.getName().getLocalPart(), filter);
		FeatureCollection<SimpleFeatureType, SimpleFeature> featureCollection = (FeatureCollection) source.getFeatures(query);

		if (!featureCollection.isEmpty()) {
			FeatureIterator iter = featureCollection.features();

			do {
				SimpleFeature f = (SimpleFeature) iter.next();
				Geometry geometry = (Geometry) f.getDefaultGeometry();
				Polygon polygon = null;
				// Only the first polygon of a MultiPolygon is tested. Features whose geometry is
				// neither type are skipped and add nothing to the result.
				if (geometry instanceof MultiPolygon) {
					MultiPolygon multiPolygon = (MultiPolygon) geometry;
					polygon = (Polygon) multiPolygon.getGeometryN(0);
				} else if (geometry instanceof Polygon) {
					polygon = (Polygon) geometry;
				}
				if (polygon != null) {
					LineString geoExterior = (LineString) polygon.getExteriorRing();
					// Buffering the ring rather than the polygon gives a band of width distance on
					// both sides of the boundary, expressed in the geometry's own coordinate
					// units.
					Geometry geo = geoExterior.buffer(distance);
					if (geo.contains(pt)) {
						iter.close();
						return null;
					}

					// Same flat versus nested rule as getAttributesbyCoordinate, applied only to
					// features that passed the boundary test.
					if (featureCollection.size() > 1) {
						list.add(f.getAttributes());
					} else {
						list = f.getAttributes();
					}
				}
			} while (iter.hasNext());

			iter.close();
		}

		return list;
	}

}
