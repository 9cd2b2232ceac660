package gov.pritarel.geodesia.magna.matrix;

import gov.pritarel.geodesia.magna.exceptions.MagnalibException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance keeps its elements as rows of one SQLite table: X is the row index, Y the column
 * index, VALOR the value. The dimensions live only in the fields.
 */
public class SqliteMatrix extends Matrix {

    private final int M;
    private final int N;
    private final String table;
    private Connection connection;

    /**
     *
     * @param nConnection,conexion a la persistencia SQLITE
     * @param ntable,nombre de la tabla utilizada para guardar la matriz en
     * SQLITE
     * @param nFilas,numero de filas de la matriz
     * @param nColumnas,numero de columnas de la matriz
     */
    public SqliteMatrix( Connection nConnection,String ntable, int nFilas, int nColumnas) {
        this.M = nFilas;
        this.N = nColumnas;
        this.table=ntable;
        this.connection=nConnection;
        //Crea la tabla
        String sql="CREATE TABLE "+table+" ("+"X DOUBLE  NULL , "+"Y DOUBLE  NULL , "+"VALOR DOUBLE  NULL"+")";
        // A table left under this name by an earlier matrix, such as the result of repeating an
        // operation, is dropped first, so this object starts empty as a FileMatrix result does.
        try (Statement statement=connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS "+table);
            statement.execute(sql);
        } catch (SQLException ex) {
            Logger.getLogger(SqliteMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    /**
     * 
     * @return el nombre de la tabla 
     */
    public String getTable(){
        return this.table;
    }
    
    /**
     * inserta un elemento en la tabla
     * @param i,fila 
     * @param j,columna 
     * @param valor 
     */
    public void insertElement(int i,int j,double valor){
        // Appends a row and nothing stops duplicates, so inserting the same cell twice stores two
        // rows for it.
        String sql="INSERT INTO "+table+" VALUES ("+i+","+j+","+valor+")";
        try (Statement statement=connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException ex) {
            Logger.getLogger(SqliteMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Retorna el numero de filas de la matriz
     *
     * @return numero de filas
     */
    @Override
    public int getRows() {
        return this.M;
    }

    /**
     * Retorna el numero de columnas de la matriz
     *
     * @return numero de columnas
     */
    @Override
    public int getColumns() {
        return this.N;
    }

    /**
     * Obtiene el valor de un elemento en una posicion M y N.
     *
     * @param M,fila,primera posicion
     * @param N,columna,segunda posicion
     * @return valor,retorna un doble que tiene el valor de un elemento
     */
    @Override
    public double getElementAt(int M, int N) {
        double valor=0;
        String sql="SELECT * FROM "+table+" WHERE X = "+M+" AND Y="+N;
        // On an SQL error a MagnalibException is thrown in place of returning the element.
        try (Statement statement=connection.createStatement();
                ResultSet rs=statement.executeQuery(sql)) {
            valor=rs.getDouble("VALOR");
        } catch (SQLException ex) {
            Logger.getLogger(SqliteMatrix.class.getName()).log(Level.SEVERE, null, ex);
            throw new MagnalibException(ex.getMessage());
        }

        return valor;

    }

    /**
     * Permite setear el valor de una posicion en la matriz
     *
     * @param M,fila ubicacion
     * @param N,columna
     * @param val,valor del elemento en la ubicacion
     */
    @Override
    public void setElementAt(int M, int N, double val) {
        // UPDATE changes only rows that already exist; a cell never added with insertElement gets
        // no row from this call.
        String sql="UPDATE "+table+" SET VALOR = "+val+" WHERE X = "+M+" AND Y="+N;
        
        try (Statement statement=connection.createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException ex) {
            Logger.getLogger(SqliteMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }

    /**
     * Metodo que permite multiplicar la matriz principal con otra matriz
     *
     * @param B,matriz que va ser multiplicada por la matriz
     * @return Retorna un objeto que es una matriz resultado de la
     * multiplicacion
     * @throws MagnalibException si los tamaños de las matrices no permiten el
     * producto
     */
    @Override
    public Matrix multiplication(Matrix B) {
        SqliteMatrix C=null;
        SqliteMatrix A = this;
        // A is M x N, so B must have N rows. For example, 2x3 times 3x4 gives a 2x4 result.
        if (A.N != B.getRows()) {
            throw new MagnalibException("matriz de tamaño ilegal para el producto");
        }

        // The result table is named from both operands, so tables "a" and "b" give "aXb". B is
        // cast to SqliteMatrix, so any other Matrix type throws ClassCastException here.
        String name=table+"X"+((SqliteMatrix)B).getTable();
        C = new SqliteMatrix(connection,name,A.M, B.getColumns());
        
        for (int i = 0; i < C.getRows(); i++) {
            for (int j = 0; j < C.getColumns(); j++) {
                double valor = 0;
                // Each result element reads 2*N values, one query per read.
                for (int k = 0; k < A.N; k++) {
                    valor += A.getElementAt(i, k) * B.getElementAt(k, j);
                }
                C.insertElement(i, j, valor);
            }
        }
        return C;

    }

    /**
     * Metodo que permite trasponer la matriz
     *
     * @return una matriz traspuesta respecto a la original
     */
    @Override
    public Matrix transpose() {
        SqliteMatrix A=null;
        // The result table is this table's name plus "T".
        String name=table+"T";
        A = new SqliteMatrix(connection,name,this.N, this.M);
        
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                double valor=getElementAt(i,j);
                // Element (i, j) is stored at (j, i), so the result is N x M.
                A.insertElement(j, i, valor);
            }
        }
        return A;

    }

    /**
     * Metodo que permite multiplicar un valor escalar a la matriz
     *
     * @param scalar,valor escalar que va a ser multiplicado por la matriz
     * original
     * @return una matriz resultado de la multiplicacion
     */
    @Override
    public Matrix scalarMultiplication(double scalar) {
        SqliteMatrix A=null;
        // The table suffix is the scalar cast to int, followed for a non-integral scalar by its
        // bit pattern in hex.
        String name=table+"X"+(int)scalar;
        if (scalar != (int)scalar) {
            name+="_"+Long.toHexString(Double.doubleToLongBits(scalar));
        }
        A = new SqliteMatrix(connection,name,this.M, this.N);

        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                double valor = scalar * getElementAt(i, j);
                A.insertElement(i, j, valor);
            }
        }

        return A;

    }

    /**
     * Metodo que permite sumar la matriz original con otra matriz. Ambas
     * matrices deben ser del mismo tamaño
     *
     * @param B,matriz que va a ser sumada a la original
     * @return Una matriz con el resultado de la suma de las dos matrices
     * @throws MagnalibException si las matrices no son del mismo tamaño
     */
    @Override
    public Matrix adition(Matrix B) {
        SqliteMatrix A = this;
        if (A.M != B.getRows() || A.N != B.getColumns()) {
            throw new MagnalibException("matriz de tamaño ilegal para la suma");
        }
        
        // B is cast to SqliteMatrix, so only that type can be added.
        String name=table+"sum"+((SqliteMatrix)B).getTable();
        SqliteMatrix C = new SqliteMatrix(connection,name,A.M, B.getColumns());
        for (int i = 0; i < C.getRows(); i++) {
            for (int j = 0; j < C.getColumns(); j++) {
                double valor = A.getElementAt(i, j) + B.getElementAt(i, j);
                C.insertElement(i, j, valor);
            }
        }

        return C;
    }

    /**
     * Metodo que permite restar la matriz original con otra matriz. Ambas
     * matrices deben ser del mismo tamaño
     *
     * @param B,matriz que va a ser restada a la original
     * @return Una matriz con el resultado de la resta de las dos matrices
     * @throws MagnalibException si las matrices no son del mismo tamaño
     */
    @Override
    public Matrix subtraction(Matrix B) {
        SqliteMatrix A = this;
        if (A.M != B.getRows() || A.N != B.getColumns()) {
            throw new MagnalibException("matriz de tamaño ilegal para la suma");
        }
        // B is cast to SqliteMatrix, so only that type can be subtracted.
        String name=table+"minus"+((SqliteMatrix)B).getTable();
        SqliteMatrix C = new SqliteMatrix(connection,name,A.M, B.getColumns());
        for (int i = 0; i < C.getRows(); i++) {
            for (int j = 0; j < C.getColumns(); j++) {
                double valor = A.getElementAt(i, j) - B.getElementAt(i, j);
                C.insertElement(i, j, valor);
            }
        }

        return C;
    }

    /**
     * Metodo que permite agregar filas o columnas de 1 para convertir la matriz
     * a cuadrada
     *
     * @return una matriz cuadrada con 1 agregados
     */
    @Override
    public Matrix toSquareMatrix() {
        SqliteMatrix matrix = null;
        // The side of the square result is the larger dimension, so a 2x3 matrix gives 3x3.
        if (this.getRows() < this.getColumns()) {
            String name=table+"Square";
            matrix = new SqliteMatrix(connection, name,this.getColumns(), this.getColumns());
            for (int i = 0; i < this.getRows(); i++) {
                for (int j = 0; j < this.getColumns(); j++) {
                    double valor = this.getElementAt(i, j);
                    matrix.insertElement(i, j, valor);
                }
            }
            for(int i=this.getRows();i<this.getColumns();i++){
                for(int j=0;j<this.getColumns();j++){
                    matrix.insertElement(i, j, 1);
                }
            }
        }
        else if (this.getRows() > this.getColumns()) {
            String name=table+"Square";
            matrix = new SqliteMatrix(connection,name,this.getRows(), this.getRows());
            for (int i = 0; i < this.getRows(); i++) {
                for (int j = 0; j < this.getColumns(); j++) {
                    double valor = this.getElementAt(i, j);
                    matrix.insertElement(i, j, valor);
                }
            }
            for(int i=this.getColumns();i<this.getRows();i++){
                for(int j=0;j<this.getRows();j++){
                    matrix.insertElement(j,i, 1);
                }
            }
            
        }
        else{
            // The square case copies every element into a table named with "Square".
            String name=table+"Square";
            matrix = new SqliteMatrix(connection,name,this.getRows(), this.getRows());
            for (int i = 0; i < this.getRows(); i++) {
                for (int j = 0; j < this.getColumns(); j++) {
                    double valor = this.getElementAt(i, j);
                    matrix.insertElement(i, j, valor);
                }
            }
            
        }
        return matrix;
    }

    /**
     * Retorna la matriz inversa de la matriz original
     *
     * @return Matriz Inversa
     */
    @Override
    public Matrix getInverse() {
        String name=table+"I";
        SqliteMatrix inverse=new SqliteMatrix(connection,name,this.getRows(),this.getRows());
        
        // This is an exact comparison with zero, so a determinant that is only close to zero
        // passes. The determinant is expanded again further down to get the scale factor.
        if (this.getDeterminant() == 0) {
            throw new MagnalibException("Determinante igual a cero");
        } else {
            double signo = 1;
            for (int j = 0; j < this.getColumns(); j++) {
                // signo del cofactor: (-1)^(i+j)
                signo = (j % 2 == 0) ? 1 : -1;
                for (int i = 0; i < this.getRows(); i++) {
                    // Every minor on this matrix reuses the table "sub" plus this table's name.
                    Matrix subA = this.getSubMatrix(i, j);
                    double valor = (this.getRows() == 1 ? 1 : subA.getDeterminant())*signo;
                    inverse.insertElement(i, j, valor);
                    
                    //delete
                    try {
                        // The minor's rows are cleared after use, so the next minor, built under
                        // the same table name, starts from an empty table.
                        String sql="DELETE FROM "+((SqliteMatrix)subA).getTable();
                        try (Statement statement=connection.createStatement()) {
                            statement.execute(sql);
                        }
                    } catch (SQLException ex) {
                        Logger.getLogger(SqliteMatrix.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                    
                    signo *= -1;
                }

            }

        }

        // The cofactor table is transposed and scaled by 1/det to give the inverse.
        SqliteMatrix calculate = (SqliteMatrix)inverse.transpose().scalarMultiplication(1 / this.getDeterminant());
        inverse=calculate;
        return inverse;
    }


    /**
     * Retorna el determinante de la matriz
     *
     * @return determinante de la matriz
     */
    @Override
    public double getDeterminant() {
        
        double determinant = 0;
        int rows = getRows();
        int columns = getColumns();

        // The 1x1 case ends the recursion and returns the single element.
        if (rows == 1 && columns == 1) {
            return getElementAt(0, 0);
        } else {

            double signo = 1;
            // This is a Laplace expansion along row 0 with alternating signs. For [[a,b],[c,d]] it
            // gives a*d - b*c. The query count grows factorially with size.
            for (int column = 0; column < columns; column++) {
                Matrix subA = this.getSubMatrix(0, column);
                determinant += this.getElementAt(0, column) * ((subA.getDeterminant()) * signo);
                signo *= -1;
                
                //delete
                String sql="DELETE FROM "+((SqliteMatrix)subA).getTable();
            try (Statement statement=connection.createStatement()) {
                statement.execute(sql);
            } catch (SQLException ex) {
                Logger.getLogger(SqliteMatrix.class.getName()).log(Level.SEVERE, null, ex);
            }
            }
        }

        return determinant;
    }

    /**
     * Retorna una submatriz dada una fila y columna prohibida
     *
     * @param row,fila prohibida
     * @param column,columna prohibida
     * @return una submatriz de la matriz original
     */
    @Override
    public Matrix getSubMatrix(int row, int column) {
        String name="sub"+table;
        // The result side is rows-1 for both dimensions, so the source is taken to be square.
        SqliteMatrix C = new SqliteMatrix(connection,name,this.getRows() - 1, this.getRows() - 1);
        int counteri = 0;
        int counterj = 0;

        // Columns are walked in the outer loop, and kept rows and columns are packed down. For
        // example, dropping column 1 of a 3x3 moves column 2 to column 1.
        for (int j = 0; j < this.getColumns(); j++) {
            if (j != column) {
                counteri = 0;
                for (int i = 0; i < this.getRows(); i++) {
                    if (i != row) {
                        double valor = getElementAt(i, j);
                        C.insertElement(counteri, counterj, valor);
                        counteri++;
                    }
                }
                counterj++;
            }
        }
        return C;

    }


}
