/*
 * Declares what every matrix implementation must supply. This covers element access by row and
 * column index and arithmetic that returns a new Matrix. It also covers the determinant, the
 * inverse, squaring and the submatrix left after dropping a row and column. Storage is left to the
 * subclasses.
 */
package gov.pritarel.geodesia.magna.matrix;

public abstract class Matrix {

    public abstract int getRows();

    public abstract int getColumns();

    public abstract double getElementAt(int M, int N);

    public abstract void setElementAt(int M, int N, double val);

    public abstract Matrix multiplication(Matrix B);

    public abstract Matrix transpose();

    public abstract Matrix scalarMultiplication(double scalar);

    public abstract Matrix adition(Matrix B);

    public abstract Matrix subtraction(Matrix B);

    public abstract Matrix toSquareMatrix();

    public abstract Matrix getInverse();

    public abstract double getDeterminant();

    public abstract Matrix getSubMatrix(int row, int column);

}
