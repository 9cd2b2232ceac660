/*
 * Applies a seven-parameter similarity transformation to a Cartesian coordinate about a region's
 * central point, in either direction. transformation3D reads the central coordinate, translation,
 * rotation and scale from the Region and works on 3 by 1 column matrices. The rotation matrix
 * comes from doMatrixRotation.
 */
package gov.pritarel.geodesia.magna.calculations;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna.transformation.parameters.ParametersMB;
import gov.pritarel.geodesia.magna.transformation.region.Region;

/**
 * Clase que contiene los métodos para calcular las transformaciones.
 *
 *
 */
public class Transformation {

    /**
     * Método para transformar coordenadas 3D.
     *
     * @param coordinate // Coordenada a transformar.
     * @param region // Región.
     * @param sense // Sentido.
     * @return Coordenada transformada.
     */
    public static Cartesian3DCoordinate transformation3D(Cartesian3DCoordinate coordinate, Region region, boolean sense) {
        Cartesian3DCoordinate central = region.getCentralCoordinate();
        ParametersMB parameters = region.getParametersMB();
        double Escala;

        double X0 = central.getX();
        double Y0 = central.getY();
        double Z0 = central.getZ();
        double[][] centralArray = {{X0}, {Y0}, {Z0}};
        ArrayMatrix matrixCentral = new ArrayMatrix(centralArray);

        double deltaX = coordinate.getX() - X0;
        double deltaY = coordinate.getY() - Y0;
        double deltaZ = coordinate.getZ() - Z0;
        double[][] delta = {{deltaX}, {deltaY}, {deltaZ}};

        ArrayMatrix translation = parameters.getTranslation();
        ArrayMatrix matrixDelta = new ArrayMatrix(delta);

        // The scale factor is applied as 1 + s, so it is the part beyond unity; for example, s =
        // 2e-6 multiplies the offsets by 1.000002.
        Escala = parameters.getEscaleFactor();
        Matrix a, b, c;
        Matrix matrixArrival = null;

        // Forward gives X0 + T + (1 + s)·R·(X − X0). Reverse undoes these steps in the opposite
        // order: (X − X0 − T) is rotated by the inverse of R, divided by (1 + s) and added to X0.
        // A forward call followed by a reverse call therefore returns the starting point up to
        // rounding.
        if (sense) {
            Matrix rotation = doMatrixRotation(parameters.getRotation(), sense);

            a = rotation.multiplication(matrixDelta);
            b = a.scalarMultiplication(1 + Escala);
            c = b.adition(translation);
            matrixArrival = matrixCentral.adition(c);

        } else {

            a = matrixDelta.subtraction(translation);
            Matrix rotation = doMatrixRotation(parameters.getRotation(), sense).getInverse();
            b = rotation.multiplication(a);
            c = b.scalarMultiplication(1 / (1 + Escala));
            matrixArrival = c.adition(matrixCentral);
        }
        double X = matrixArrival.getElementAt(0, 0);
        double Y = matrixArrival.getElementAt(1, 0);
        double Z = matrixArrival.getElementAt(2, 0);

        // The reference system is left null rather than taken from the input coordinate.
        coordinate = new Cartesian3DCoordinate(null, X, Y, Z);

        return coordinate;
    }

    /**
     * Builds a 3 by 3 matrix from the rotation column (rx, ry, rz), read from rows 0 to 2: [[1,
     * rz, −ry], [−rz, 1, rx], [ry, −rx, 1]]. This is the first-order form of a rotation for small
     * angles, and the reverse direction inverts it with getInverse.
     */
    private static ArrayMatrix doMatrixRotation(ArrayMatrix pRotation, boolean sense) {

        double X = pRotation.getElementAt(0, 0);
        double Y = pRotation.getElementAt(1, 0);
        double Z = pRotation.getElementAt(2, 0);
        double[][] mat = new double[3][3];
        if (sense) {
            mat[0][0] = 1;
            mat[0][1] = Z;
            mat[0][2] = -1 * Y;
            mat[1][0] = -1 * Z;
            mat[1][1] = 1;
            mat[1][2] = X;
            mat[2][0] = Y;
            mat[2][1] = -1 * X;
            mat[2][2] = 1;
        } else {
            mat[0][0] = 1;
            mat[0][1] = Z;
            mat[0][2] = -1 * Y;
            mat[1][0] = -1 * Z;
            mat[1][1] = 1;
            mat[1][2] = X;
            mat[2][0] = Y;
            mat[2][1] = -1 * X;
            mat[2][2] = 1;
        }

        ArrayMatrix matrix = new ArrayMatrix(mat);
        return matrix;
    }
}
