// Stands in for GeoAPI's org.opengis.referencing.operation.MathTransform: transforms packed coordinate tuples.
package org.opengis.referencing.operation;

public interface MathTransform {

    void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) throws TransformException;
}
