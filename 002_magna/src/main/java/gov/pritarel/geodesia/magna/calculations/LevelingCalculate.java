/*
 * Builds the matrices for a leveling adjustment from CoordinatePoint lists. L holds height
 * differences taken from ellipsoidal heights minus geoid undulations, B holds the condition
 * coefficients, and C holds the differences of known leveling heights. In the point variant the
 * shapes fit StatisticsCalculate.LeastSquares, where B (n−1 by n) times L (n by 1) is subtracted
 * from C (n−1 by 1). getLEndMatrixSection takes an L and a 1 by 1 C and spreads their misclosure
 * evenly instead. Intermediate values are rounded with redondearDecimales.
 */
package gov.pritarel.geodesia.magna.calculations;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;

import java.util.List;

public class LevelingCalculate {

    /**
     * Matriz L cuando el ajuste es por puntos
     *
     * @param list
     * @param calculatePoint
     * @return
     */
    public static ArrayMatrix getLMatrixPoint(List<CoordinatePoint> list, CoordinatePoint calculatePoint) {
        // Each list point gives one row: (h of calculatePoint − h of point) − (N of calculatePoint
        // − N of point). For example, heights 100 and 90 with undulations 20 and 18 give 10 − 2 =
        // 8. Both points must hold a coordinate under the key "Ellipsoidal" that casts to
        // EllipsoidalCoordinate.
        ArrayMatrix matrix = new ArrayMatrix(list.size(), 1);
        for (int i = 0; i < list.size(); i++) {
            CoordinatePoint point = list.get(i);
            EllipsoidalCoordinate ellip1 = (EllipsoidalCoordinate) calculatePoint.getCoordinates().getCoordinate("Ellipsoidal");
            EllipsoidalCoordinate ellip2 = (EllipsoidalCoordinate) point.getCoordinates().getCoordinate("Ellipsoidal");
            double difOndulation = calculatePoint.getOndulation() - point.getOndulation();
            double ellipsoidal1 = ellip1.getEllipsoidalHeight();
            double ellipsoidal2 = ellip2.getEllipsoidalHeight();
            
            double difEllipsoidal = ellipsoidal1 - ellipsoidal2; 
            double value =  difEllipsoidal - difOndulation; 
            matrix.setElementAt(i, 0, value);
        }
        return matrix;
    }

    /**
     * Matriz L cuando el ajuste es por tramo: diferencias entre valores consecutivos
     *
     * @param list
     * @param calculatePoint
     * @return
     */
    public static ArrayMatrix getLMatrixSection(List<CoordinatePoint> list, CoordinatePoint calculatePoint) {
        ArrayMatrix matrix1 = new ArrayMatrix(list.size(), 1);
        for (int i = 0; i < list.size(); i++) {
            CoordinatePoint point = list.get(i);
            // Here the order is reversed, point minus calculatePoint. Undulations are rounded to
            // one decimal before differencing, and each row is rounded to three decimals.
            EllipsoidalCoordinate ellip1 = (EllipsoidalCoordinate) point.getCoordinates().getCoordinate("Ellipsoidal");
            EllipsoidalCoordinate ellip2 = (EllipsoidalCoordinate) calculatePoint.getCoordinates().getCoordinate("Ellipsoidal");
            double PuntOnd = point.getOndulation();
            double Point = redondearDecimales(PuntOnd, 1);
            double BaseOnd = calculatePoint.getOndulation();
            double CalculatePoint = redondearDecimales(BaseOnd, 1);
            double difOndulation = Point - CalculatePoint;
            
            double ellipsoidal2 = ellip2.getEllipsoidalHeight();
            double ellipsoidal1 = ellip1.getEllipsoidalHeight();
            double difEllipsoidal = ellipsoidal1 - ellipsoidal2; 
            double value =  difEllipsoidal - difOndulation; 

            double Calculate = redondearDecimales(value, 3);
            matrix1.setElementAt(i, 0, Calculate);
        }
        // Row 0 keeps the first value, and each later row is the difference from the previous one;
        // for example, [1.2, 3.5, 4.0] becomes [1.2, 2.3, 0.5]. Row 0 is written unconditionally,
        // so the list must not be empty.
        ArrayMatrix matrix2 = new ArrayMatrix(list.size(), 1);
        matrix2.setElementAt(0, 0, matrix1.getElementAt(0, 0));

        for (int i = 1; i < matrix1.getRows(); i++) {
            double value = matrix1.getElementAt(i, 0) - matrix1.getElementAt(i-1, 0);
            double Calculate = redondearDecimales(value, 3);
            matrix2.setElementAt(i, 0, Calculate);
        }
        return matrix2;
    }

    /**
     * Matriz B cuando el ajuste es por punto
     *
     * @param m
     * @param n
     * @return
     */
    public static ArrayMatrix getBMatrixPoint(int m, int n) {
        // Row i gets 1 in column i and −1 in column i+1, so n must exceed m or the last row writes
        // past the columns. For example, m = 2 and n = 3 give [[1, −1, 0], [0, 1, −1]].
        ArrayMatrix matrix = new ArrayMatrix(m, n);

        for (int i = 0; i < matrix.getRows(); i++) {
            for (int j = 0; j < matrix.getColumns(); j++) {
                if (j == i) {
                    matrix.setElementAt(i, j, 1);
                    matrix.setElementAt(i, j + 1, -1);
                }
            }
        }
        return matrix;
    }

    /**
     * Matriz C cuando el ajuste es por puntos
     *
     * @param list
     * @return
     */
    public static ArrayMatrix getCMatrixPoint(List<CoordinatePoint> list) {
        // Row i is H(i+1) − H(i) of the leveling heights, so the result has one row fewer than the
        // list. For example, heights 10.0, 10.5 and 9.8 give [0.5, −0.7].
        ArrayMatrix matrix = new ArrayMatrix(list.size() - 1, 1);

        for (int i = 0; i < list.size() - 1; i++) {
            CoordinatePoint point1 = list.get(i);
            CoordinatePoint point2 = list.get(i + 1);
            double value = -point1.getLevelingHeight() + point2.getLevelingHeight();
            matrix.setElementAt(i, 0, value);
        }



        return matrix;
    }

    /**
     * Matriz c cuando el ajuste es por tramo
     *
     * @param b1
     * @param b2
     * @return
     */
    public static ArrayMatrix getCMatrixSection(CoordinatePoint b1, CoordinatePoint b2) {
        ArrayMatrix matrix = new ArrayMatrix(1, 1);
        // The 1 by 1 value is b2 − b1 of the leveling heights, rounded to three decimals.
        double value = (b2.getLevelingHeight() - b1.getLevelingHeight());
        double Calculate = redondearDecimales (value, 3);
        matrix.setElementAt(0, 0, Calculate);
        return matrix;
    }
    
    public static Matrix getLEndMatrixSection(ArrayMatrix L, ArrayMatrix C) {
        ArrayMatrix l = new ArrayMatrix(L.getRows(), 1);
        double value = 0;
        double next = 0;
        // Sums every row of L. The gap between C(0,0) and that sum is divided by the row count and
        // added to each row. For example, L = [1.2, 2.3, 0.5] sums to 4.0; with C = 4.3 each row
        // gains 0.1, giving [1.3, 2.4, 0.6].
        for (int i = 0; i < L.getRows(); i++) {
            value = L.getElementAt(i, 0) + next;
            next = value;
        }
        value = ((C.getElementAt(0, 0) - value) / L.getRows());

        for (int i = 0; i < l.getRows(); i++) {
            double v = L.getElementAt(i, 0) + value;
            double Calculate = redondearDecimales (v, 3);
            l.setElementAt(i, 0,Calculate);
        }

        return l;
    }
    
    /**
     * Rounds only the fractional part above the floor, then adds the floor back, so negative
     * values are measured from the floor. For example, −1.23456 to 3 decimals is −2 +
     * round(765.44)/1000 = −1.235, and 2.36 to 1 decimal becomes 2.4. The results are doubles, so
     * they can still carry binary fraction noise.
     */
    public static double redondearDecimales(double valorInicial, int numeroDecimales) { 
    double parteEntera, resultado; 
    resultado = valorInicial; 
    parteEntera = Math.floor(resultado); 
    resultado=(resultado-parteEntera)*Math.pow(10, numeroDecimales); 
    resultado=Math.round(resultado); 
    resultado=(resultado/Math.pow(10, numeroDecimales))+parteEntera; 
    return resultado; 
    } 
}
