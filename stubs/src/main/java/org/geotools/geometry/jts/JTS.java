// Stands in for GeoTools' org.geotools.geometry.jts.JTS: applies a MathTransform to every coordinate of a geometry.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;
import com.vividsolutions.jts.geom.Geometry;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public class JTS {

    public static Geometry transform(Geometry geometry, MathTransform transform)
            throws MismatchedDimensionException, TransformException {
        Geometry result = (Geometry) geometry.clone();
        TransformException[] error = new TransformException[1];
        result.apply(new CoordinateSequenceFilter() {
            @Override
            public void filter(CoordinateSequence seq, int i) {
                // Only x and y go through the transform and z is left as it was, whereas GeoTools
                // also transforms a third ordinate when the transform takes one.
                double[] p = {seq.getX(i), seq.getY(i)};
                try {
                    transform.transform(p, 0, p, 0, 1);
                } catch (TransformException ex) {
                    error[0] = ex;
                }
                seq.setOrdinate(i, 0, p[0]);
                seq.setOrdinate(i, 1, p[1]);
            }

            @Override
            public boolean isDone() {
                return error[0] != null;
            }

            @Override
            public boolean isGeometryChanged() {
                return true;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        return result;
    }
}
