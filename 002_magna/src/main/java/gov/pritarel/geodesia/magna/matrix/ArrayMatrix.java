package gov.pritarel.geodesia.magna.matrix;

import gov.pritarel.geodesia.magna.exceptions.MagnalibException;

/**
 * Dense matrix held in memory as M rows by N columns.
 */
public class ArrayMatrix extends Matrix {

    private final int M;
    private final int N;
    private final double[][] elements;

    /**
     * Constructor que inicializa todos los componentes de la matriz a 0.0.
     *
     * @param M Numero de filas.
     * @param N Numero de columnas.
     */
    public ArrayMatrix(int M, int N) {
        this.M = M;
        this.N = N;
        elements = new double[M][N];
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                 elements[i][j] = 0.0;
            }
        }
        
    }

    /**
     * Constructor que inicializa la matriz a partir de un array dado.
     *
     * @param elements Elmentos de la matriz en double.
     */
    public ArrayMatrix(double[][] elements) {
        // Column count comes from the first row. An empty array throws, a shorter later row throws
        // while copying, and a longer row is cut to N.
        M = elements.length;
        N = elements[0].length;
        // Copies element by element, so later changes to the source array do not reach this
        // matrix.
        this.elements = new double[M][N];
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                this.elements[i][j] = elements[i][j];
            }
        }
    }

    /**
     * Constructor que inicializa la matriz a partir de una matriz dada.
     *
     * @param A Matriz de elementos double.
     */
    public ArrayMatrix(ArrayMatrix A) {
        this(A.elements);
    }

    @Override
    public int getRows() {
        return M;
    }

    @Override
    public int getColumns() {
        return N;
    }

    @Override
    public double getElementAt(int M, int N) {
        return elements[M][N];
    }

    @Override
    public void setElementAt(int M, int N, double val) {
        elements[M][N] = val;
    }

    /**
     * es igual Compara dos matrices.
     *
     * @param B La matriz a comparar.
     * @return true si las matrices son iguales, o false si no lo son.
     */
    public boolean equals(ArrayMatrix B) {
        // This overloads rather than overrides Object.equals, so equals(Object) and collections do
        // not use it. Different sizes throw instead of returning false. Because it compares with
        // !=, NaN never matches and 0.0 matches -0.0.
        ArrayMatrix A = this;
        if (B.M != A.M || B.N != A.N) {
            throw new MagnalibException("matriz de tamaño ilegal para la comparación");
        }
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                if (A.elements[i][j] != B.elements[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * multiplicacion Realiza la Multiplicación de dos matrices A X B.
     *
     * @param B La matriz derecha en la multiplicación.
     * @return El producto de las matrices.
     */
    @Override
    public Matrix multiplication(Matrix B) {
        ArrayMatrix A = this;
        if (A.N != B.getRows()) {
            throw new MagnalibException("matriz de tamaño ilegal para el producto");
        }
        // C starts at zero and each k adds one product. Example: 2x3 times 3x4 gives 2x4.
        Matrix C = new ArrayMatrix(A.M, B.getColumns());
        for (int i = 0; i < C.getRows(); i++) {
            for (int j = 0; j < C.getColumns(); j++) {
                for (int k = 0; k < A.N; k++) {
                    double value = C.getElementAt(i, j)
                            + (A.elements[i][k] * B.getElementAt(k, j));
                    C.setElementAt(i, j, value);

                }

            }

        }
        return C;

    }

    /**
     * transposicion De A.
     *
     * @return La matriz transpuesta.
     */
    @Override
    public ArrayMatrix transpose() {
        // The result is N by M, with element (i, j) moved to (j, i).
        ArrayMatrix A = new ArrayMatrix(N, M);
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                A.elements[j][i] = elements[i][j];
            }
        }
        return A;
    }

    /**
     * Multiplica una matriz por un valor escalar.
     *
     * @param scalar El valor escalario.
     * @return El producto del escalar por los elementos de la matriz.
     */
    @Override
    public ArrayMatrix scalarMultiplication(double scalar) {
        ArrayMatrix A = new ArrayMatrix(M, N);
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                A.elements[i][j] = scalar * elements[i][j];
            }
        }
        return A;
    }

    /**
     * Suma de dos matrices.
     *
     * @param B Segundo sumando de la adición.
     * @return La matriz suma.
     */
    @Override
    public Matrix adition(Matrix B) {
        ArrayMatrix A = this;
        if (A.M != B.getRows() || A.N != B.getColumns()) {
            throw new MagnalibException("matriz de tamaño ilegal para la suma");
        }
        ArrayMatrix C = new ArrayMatrix(A.M, A.N);
        for (int i = 0; i < C.getRows(); i++) {
            for (int j = 0; j < C.getColumns(); j++) {
                C.elements[i][j] = A.elements[i][j] + B.getElementAt(i, j);
            }
        }
        return C;
    }

    /**
     * Resta dos matrices (el -sustraendo).
     *
     * @param B El sustraendo.
     * @return La matriz diferencia.
     */
    @Override
    public Matrix subtraction(Matrix B) {
        Matrix A = this;
        if (A.getRows() != B.getRows() || A.getColumns() != B.getColumns()) {
            throw new MagnalibException("matriz de tamaño ilegal para la suma");
        }
        Matrix C = new ArrayMatrix(A.getRows(), A.getColumns());
        // Computes A - B as A + (-1 * B), so B's own scalarMultiplication is used and the result
        // comes from adition.
        B = B.scalarMultiplication(-1.0);
        C = A.adition(B);
        return C;
    }

    /**
     * Matrix cuadrada 
     * @return matriz cuadrada con dimensiones mxm
     * 
     */
    @Override
    public Matrix toSquareMatrix(){
        // Pads to a square of the larger dimension with 1s. Example: 2x3 becomes 3x3 whose third
        // row is all ones. A 3x2 matrix gets a third column of ones instead.
        Matrix matrix = null;
        if(getRows() < getColumns()){
            matrix = new ArrayMatrix(getColumns(), getColumns());
            for (int i = 0; i < getRows(); i++) {
                for (int j = 0; j < getColumns(); j++) {
                    matrix.setElementAt(i, j, elements[i][j]);
                }
            }
            for (int i = getRows(); i < getColumns(); i++) {
                for (int j = 0; j < getColumns(); j++) {
                    matrix.setElementAt(i, j, 1);
                }
            }
        }
        else if(getRows() > getColumns()){
            matrix = new ArrayMatrix(getRows(), getRows());
            for (int i = 0; i < getRows(); i++) {
                for (int j = 0; j < getColumns(); j++) {
                    matrix.setElementAt(i, j, elements[i][j]);
                }
            }
            for (int i = getColumns(); i < getRows(); i++) {
                for (int j = 0; j < getRows(); j++) {
                    // Indices swapped on purpose: this fills column i in every row.
                    matrix.setElementAt(j, i, 1);
                }
            }
        }
        else{
             matrix = new ArrayMatrix(getRows(), getRows());
            for (int i = 0; i < getRows(); i++) {
                for (int j = 0; j < getColumns(); j++) {
                    matrix.setElementAt(i, j, elements[i][j]);
                }
            }
        }
        return matrix;
    }
    /**
     * Each row prints as "[ " then every element followed by a space, then " ]" and a newline.
     */
    @Override
    public String toString() {
        String matrix = "";
        for (int i = 0; i < M; i++) {
            matrix += "[ ";
            for (int j = 0; j < N; j++) {
                matrix += elements[i][j] + " ";
            }
            matrix += " ]\n";
        }
        return matrix;
    }

    @Override
    public Matrix getSubMatrix(int row, int column) {
        // The result is rows-1 square, so only square input fits. Row and column are left out, and
        // the counters index the kept cells.
        Matrix subMatrix = new ArrayMatrix(getRows() - 1, getRows() - 1);
        int counteri = 0;
        int counterj = 0;
        for (int j = 0; j < getColumns(); j++) {
            if (j != column) {
                counteri = 0;
                for (int i = 0; i < getRows(); i++) {
                    if (i != row) {
                        subMatrix.setElementAt(counteri, counterj, getElementAt(i, j));
                        counteri = counteri + 1;
                    }
                }
                counterj = counterj + 1;
            }
        }
        return subMatrix;
    }

    @Override
    public double getDeterminant() {
        //determinate only for matrix with number of rows equal to columns
        double determinant = 0.0;
        int rows = getRows();
        int columns = getColumns();

        // caso base: matriz de 1x1
        if (rows == 1 && columns == 1) {
            return elements[0][0];
        } else {
            double signo = 1.0;
            //calculo de los subdeterminantes
            for (int column = 0; column < columns; column++) {
                Matrix subA = getSubMatrix(0, column);
                determinant = determinant
                        + (getElementAt(0, column) * (subA.getDeterminant() * signo));
                signo = signo * -1;
            }
        }
        return determinant;
    }

    @Override
    public Matrix getInverse() {
        //Invers matrix calculated from adj(Matrix)/det()
        // fist Adj(Matrix)

            Matrix inverse = new ArrayMatrix(getRows(), getRows());
            // Only an exact zero is rejected; a tiny nonzero determinant still divides.
            if (getDeterminant() == 0.0) {
                throw new MagnalibException("Determinante igual a cero");
            }
            double signo = 1;
            for (int j = 0; j < getColumns(); j++) {
                // signo del cofactor: (-1)^(i+j)
                signo = (j % 2 == 0) ? 1 : -1;
                for (int i = 0; i < getRows(); i++) {
                    // A 1x1 matrix has an empty minor, whose determinant counts as 1.
                    double value = (getRows() == 1 ? 1 : getSubMatrix(i, j).getDeterminant()) * signo;
                    inverse.setElementAt(i, j, value);
                    signo = signo * -1;
                }
            }
            // The cofactor matrix transposed is the adjugate; dividing by the determinant gives
            // the inverse.
            Matrix calculate = inverse.transpose()
                    .scalarMultiplication(1 / getDeterminant());
            // The input is square here, so toSquareMatrix only copies.
            inverse = calculate.toSquareMatrix();
        return inverse;
    }
}
