package gov.pritarel.geodesia.magna.calculations;

import gov.pritarel.geodesia.magna.matrix.Matrix;

/**
 * Estadística
 *
 */
public class StatisticsCalculate {

    /**
     * Método que realiza el calculo de IDW.
     *
     * @param matrix //Matriz que contiene los valores para realizar el cálculo
     * @param posData //Posición del dato para calcular
     * @return //Valor calculado
     */
    public static double idwCalculate(Matrix matrix, int posData) {
        double r = 0;
        // Column 2 holds the distance. Only row 0 is checked for zero, and on a hit its value is
        // returned as is, which avoids dividing by zero.
        if (matrix.getElementAt(0, 2) == 0) {
            r = matrix.getElementAt(0, posData);
            return r;
        }
        double one = 0, two = 0;
        for (int i = 0; i < matrix.getRows(); i++) {
                // The weights are 1/d. For example values 10 at d=1 and 20 at d=2 give (10 + 10) /
                // (1 + 0.5) ≈ 13.33.
                double value = matrix.getElementAt(i, posData) / matrix.getElementAt(i, 2);
                one += value;

                value = 1 / matrix.getElementAt(i, 2);
                two += value;

        }
        r = one / two;

        return r;
    }

    /**
     * Mínimos Cuadrados
     *
     * @param L
     * @param B
     * @param C
     * @return
     */
    public static Matrix LeastSquares(Matrix L, Matrix B, Matrix C) {

        // Conditional adjustment with equal weights: W = C − B·L, V = Bᵀ(B·Bᵀ)⁻¹W, result L + V.
        // B·Bᵀ must be invertible.
        Matrix BL = B.multiplication(L);
        Matrix W = C.subtraction(BL);

        Matrix Bt = B.transpose();
        Matrix B_X_Bt = B.multiplication(Bt);

        Matrix inverse_B_X_Bt = B_X_Bt.getInverse();
        Matrix N = Bt.multiplication(inverse_B_X_Bt);

        Matrix V = (N.multiplication(W));
        Matrix LEnd = L.adition(V);

        return LEnd;
    }
}
