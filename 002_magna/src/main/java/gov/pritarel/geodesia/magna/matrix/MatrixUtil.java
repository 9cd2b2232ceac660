/*
 * Static factories for ArrayMatrix. random fills every one of the M×N cells with a Math.random
 * value in [0, 1). identity writes 1 only on the diagonal of an N×N matrix.
 */
package gov.pritarel.geodesia.magna.matrix;

public class MatrixUtil {

    public static ArrayMatrix random(int M, int N) {

        ArrayMatrix A = new ArrayMatrix(M, N);

        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                double valor = Math.random();
                A.setElementAt(i, j, valor);
            }
        }
        return A;
    }

    public static ArrayMatrix identity(int N) {
        ArrayMatrix I = new ArrayMatrix(N, N);

        for (int i = 0; i < N; i++) {
            I.setElementAt(i, i, 1);
        }
        return I;
    }

}
