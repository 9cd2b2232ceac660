/*
 * Stores a matrix as a text file holding one "row;column;value" entry per line, read and written
 * through a single RandomAccessFile. Each Matrix operation writes its result to a new file whose
 * name is built from the operands' table names. Lookups go through getElementAt, which searches
 * from the current file pointer, so most operations call reboot first and then ask for cells in
 * row or column order. Result files are emptied with clean before filling, so repeating an
 * operation on the same operands overwrites its earlier file.
 */
package gov.pritarel.geodesia.magna.matrix;

import gov.pritarel.geodesia.magna.exceptions.MagnalibException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * FileMatrix. En esta clase las matrices son guardadas en un archivo .tbl donde
 * la informacion es separara por ";" siendo los 2 primeros datos las posiciones
 * en la matriz y el tercer dato el elemento en si.
 *
 * se debe enviar como parametro el numero de filas y el de columnas.
 */
public class FileMatrix extends Matrix {

    private final int M;
    private final int N;
    private File file;
    /**
     * Shared cursor for both reading and appending; its position carries over between calls, and
     * the search in getElementAt depends on that.
     */
    private RandomAccessFile reader;
    private String separator;
    /**
     * Base name without the .tbl suffix; it is also the prefix of every result file name.
     */
    private String table;

    /**
     * Constructor de la matriz
     *
     * @param table El nombre del archivo sin el .tbl
     * @param row el numero de renglones de la matriz
     * @param column el numero de columnas de la matriz
     * @throws FileNotFoundException en caso de que no se encuentre el archivo
     */
    public FileMatrix(String table, int row, int column) throws FileNotFoundException {
        this.M = row;
        this.N = column;
        this.file = new File(table + ".tbl");
        this.table = table;
        // Mode "rw" creates the file if it is absent and keeps any existing entries, so a new
        // FileMatrix on an old table starts with that table's contents.
        this.reader = new RandomAccessFile(file, "rw");
        this.separator = ";";
    }

    public String getTable(){
        return table;
    }
    
    /**
     * Metodo para inserta el elemento value en la fila i columna j, se debe
     * hacer el recorrido de los elementos de manera lineal, es decir, columna a
     * columna de manera secuencial e ir indicando la fila-columna y el elemento
     *
     * @param i numero de la fila
     * @param j numero de la columna columna
     * @param value elemento en la posicion i,j
     * @throws IOException En caso de que no se pueda escribir en el archivo
     */
    public void insertElement(int i, int j, double value) throws IOException {
        // Writes always go at the end, even when an earlier read left the pointer further back.
        long pos = reader.getFilePointer();
        long end = reader.length();
        if ( pos != end){
            reader.seek(reader.length());
        }
        String line = i + separator + j + separator + value;
        // A newline precedes every entry except the first, so the file has no trailing newline;
        // for example, insertElement(0, 1, 2.5) on a non-empty file appends "\n0;1;2.5".
        if (reader.getFilePointer() != 0){
            reader.writeBytes("\n");
        }
        reader.writeBytes(line);
    }

    /**
     * Posiciona el reader en la primera posicion del archivo para poder leer
     * desde el inicio
     *
     * @throws IOException En caso de no encontrar el archivo
     */
    public void reboot() throws IOException {
        reader.seek(0L);
    }

    /**
     * Moves to the start of the first whole line at or after pos: it backs up one byte and
     * discards the rest of that line, so a pos that already starts a line, just after a newline,
     * is kept.
     */
    private void seekLine(long pos) throws IOException {
        if (pos > 0) {
            reader.seek(pos - 1);
            reader.readLine();
        } else {
            reader.seek(0L);
        }
    }
    

    
     public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
    
    /**
     * Borra el archivo y crea uno nuevo vacío.
     * @throws FileNotFoundException En caso de que no se pueda abrir el nuevo archivo
     */
    private void clean() throws FileNotFoundException{
        // Closes the handle before deleting the file, then opens a fresh empty file under the same
        // name; a failed close is only logged, and deletion is still tried.
        try {
            reader.close();
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        file.delete();
        file = new File(table + ".tbl");
        this.reader = new RandomAccessFile(file, "rw");
    }
    
    @Override
    public int getRows() {
        return M;
    }

    @Override
    public int getColumns() {
        return N;
    }

    /**
     * Scans forward from the current file pointer, then once more from the start if the cell is
     * missed, so callers reboot first and should ask for cells roughly in file order. Back-seeks
     * assume about 25 bytes per entry.
     * Returns NaN if the cell is not found or on an IOException.
     */
    @Override
    public double getElementAt(int M, int N) {
        String line = null;
        try {
            line = reader.readLine();
            int count = 0;
            // At end of file, steps back about one entry and realigns, so the last line is read
            // again instead of the search restarting at once.
            if (line == null){
                long pos = reader.getFilePointer()-25;
                if (pos < 0){
                    pos =0;
                }
                seekLine(pos);
                line = reader.readLine();
            }
            boolean restarted = false;
            // The loop ends only after a second pass also reaches end of file. The restart sets
            // count to 1, so the second pass reads lines in order with no back-seeks unless a
            // partial line resets count.
            while (line != null || !restarted) {
                if (line == null) {
                    restarted = true;
                    count = 1;
                    reboot();
                    line = reader.readLine();
                    continue;
                }
                String[] data = line.split(separator);
                if (data.length == 3) {
                    // An empty first field means the line read began at the separator after the
                    // row number. Stepping back the line length plus two bytes rereads it from the
                    // byte before that separator, and count goes back to 0 so back-seeks are
                    // allowed again.
                    if (data[0].length() == 0) {
                        long pos = reader.getFilePointer()- (line.length()+2);                        
                        reader.seek(pos);
                        line = reader.readLine();
                        data = line.split(separator);
                        count = 0;
                    }
                    int i = Integer.parseInt(data[0]);
                    int j = Integer.parseInt(data[1]);
                    double value = Double.parseDouble(data[2]);
                    
                    // A positive difference means the entry just read lies past the target.
                    // Example: with 3 columns and difiM 2, the pointer moves back 150 bytes before
                    // realigning.
                    int difiM = i-M;
                    int difjN = j-N;
                    if (difiM == 0 && difjN == 0) {
                        return value;
                    } 
                    
                    else {
                        // Back-seeks happen only while count is below 1; the first mismatch raises
                        // it, so later mismatches read forward line by line.
                        if (count < 1) {
                            if (difiM > 0) {
                                long pos = reader.getFilePointer();
                                pos -= difiM * 25 * getColumns();
                                if (pos < 0) {
                                    pos = 0;
                                }
                                seekLine(pos);
                               
                            } 
                            if (difjN > 0) {
                              
                                long pos =  reader.getFilePointer();
                                pos -= difjN * 25* getRows();
                               
                                if (pos < 0) {
                                    pos = 0;
                                }
                                seekLine(pos);
                            }
                          
                        }
                        count++;
                    }                   
                    

                }
                line = reader.readLine();               
            }
        } catch (IOException ex) { 
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return Double.NaN;
    }

    @Override
    public void setElementAt(int M, int N, double val) {
        // Entries can only be added by appending them with insertElement.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Matrix multiplication(Matrix B) {
        FileMatrix C = null;
        FileMatrix A = this;
        if (A.N != B.getRows()) {
            throw new MagnalibException("matriz de tamaño ilegal para el producto");
        }
        // B must be a FileMatrix, or the cast throws ClassCastException; the product is stored as
        // "<A>X<B>.tbl".
        String name = table + "X" + ((FileMatrix)B).getTable();
        try {
            C = new FileMatrix(name, A.M, B.getColumns());
            C.clean();
            // Both inputs are rewound once. After that, A is read along row i and B down column j,
            // and getElementAt's search moves back whenever a cell lies earlier in the file.
            A.reboot();
            ((FileMatrix)B).reboot();
            for (int i = 0; i < C.getRows(); i++) {
                for (int j = 0; j < C.getColumns(); j++) {
                    double value = 0.0;
                    for (int k = 0; k < A.N; k++) {
                        value += (A.getElementAt(i, k) * B.getElementAt(k, j));
                    }
                    C.insertElement(i, j, value);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return C;

    }

    @Override
    public Matrix transpose() {
        FileMatrix A = null;
        // The result file is table+"T". Entries are read row by row from this matrix and written
        // with swapped indices, so the new file is ordered by its own columns.
        String name = table+"T";
        try {
            A = new FileMatrix(name, N, M);
            A.clean();
            reboot();
            for (int i = 0; i < M; i++) {
                for (int j = 0; j < N; j++) {
                    double value = getElementAt(i, j);
                    A.insertElement(j, i, value);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return A;
    }

    @Override
    public Matrix scalarMultiplication(double scalar) {
        FileMatrix A = null;
        // The file name is the scalar cast to int, followed for a non-integral scalar by its bit
        // pattern in hex.
        String name = table+"X"+(int)scalar;
        // Example: scalar 2.0 gives table+"X2", while 0.5 casts to 0 and so gets the bit-pattern
        // suffix that keeps it apart from scalar 0.
        if (scalar != (int)scalar) {
            name+="_"+Long.toHexString(Double.doubleToLongBits(scalar));
        }
        try {
            A = new FileMatrix(name,M, N);
            A.clean();
            reboot();
            for (int i = 0; i < M; i++) {
                for (int j = 0; j < N; j++) {
                    double value = scalar * getElementAt(i, j);
                    A.insertElement(i, j, value);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return A;
    }

    @Override
    public Matrix adition(Matrix B) {
         FileMatrix A = this;
         FileMatrix C = null;
        if (A.M != B.getRows() || A.N != B.getColumns()) {
            throw new MagnalibException("matriz de tamaño ilegal para la suma");
        }
        String name = table+"+"+((FileMatrix)B).getTable();
        try {
            // The result is named "<A>+<B>", and the inputs are read cell by cell in row order
            // after both are rewound.
            A.reboot();
            ((FileMatrix)B).reboot();
            C = new FileMatrix(name, A.M, B.getColumns());
            C.clean();
            A.reboot();
            ((FileMatrix)B).reboot();
            for (int i = 0; i < C.getRows(); i++) {
                for (int j = 0; j < C.getColumns(); j++) {
                    double value = A.getElementAt(i, j) + B.getElementAt(i, j);                    
                    C.insertElement(i, j, value);                    
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return C;
    }

    @Override
    public Matrix subtraction(Matrix B) {
        FileMatrix A = this;
         FileMatrix C = null;
        if (A.M != B.getRows() || A.N != B.getColumns()) {
            throw new MagnalibException("matriz de tamaño ilegal para la suma");
        }
         // Subtracts cell by cell rather than adding a negated copy, so no intermediate file is
         // made; the result is named "<A>-<B>".
         String name = table+"-"+((FileMatrix)B).getTable();
        try {
            A.reboot();
            ((FileMatrix)B).reboot();
            C = new FileMatrix(name, A.M, B.getColumns());
            C.clean();
            for (int i = 0; i < C.getRows(); i++) {
                for (int j = 0; j < C.getColumns(); j++) {
                    double value= A.getElementAt(i, j) - B.getElementAt(i, j);                   
                    C.insertElement(i, j, value);                   
                }
            }      
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return C;
    }

    @Override
    public Matrix toSquareMatrix() {
        FileMatrix matrix = null;
        
        try {
            reboot();
            // Pads to a square with ones: with fewer rows, whole rows of ones are appended; with
            // more rows, entries (j, i) add columns of ones. Example: a 3x2 matrix becomes 3x3
            // with column 2 all ones, and a square matrix is simply copied to table+"Square".
            if(getRows() < getColumns()){
                String name = table +"Square";
                matrix = new FileMatrix(name, getColumns(), getColumns());
                matrix.clean();
                for (int i = 0; i < getRows(); i++) {
                    for (int j = 0; j < getColumns(); j++) {                    
                        double value = getElementAt(i, j);
                        matrix.insertElement(i, j, value);
                    }
                }
                for (int i = getRows(); i < getColumns(); i++) {
                    for (int j = 0; j < getColumns(); j++) {
                        matrix.insertElement(i, j, 1);
                    }
                }
            }
            else if(getRows() > getColumns()){
                String name = table +"Square";
                matrix = new FileMatrix(name, getRows(), getRows());
                matrix.clean();
                for (int i = 0; i < getRows(); i++) {
                    for (int j = 0; j < getColumns(); j++) {
                        double value = getElementAt(i, j);
                        matrix.insertElement(i, j, value);
                    }
                }
                for (int i = getColumns(); i < getRows(); i++) {
                    for (int j = 0; j < getRows(); j++) {
                        matrix.insertElement(j, i, 1);
                    }
                }
            }
            else{
                String name = table +"Square";
                matrix = new FileMatrix(name, getRows(), getRows());
                matrix.clean();
                for (int i = 0; i < getRows(); i++) {
                    for (int j = 0; j < getColumns(); j++) {
                        double value = getElementAt(i, j);
                        matrix.insertElement(i, j, value);
                    }
                }
            }   
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return matrix;
    }

    @Override
    public Matrix getInverse() {
        String name = table+"I";
        FileMatrix inverse = null;
        try{     
            // The cofactor matrix is written to table+"I". It is then transposed into table+"IT"
            // and scaled into a file named from that and 1/det, and the scaled file is what the
            // method returns.
            inverse = new FileMatrix(name,getRows(), getRows());
            inverse.clean();
            // The determinant is computed here and again for the scale factor; each time it is a
            // full cofactor expansion with its own minor files.
            if (getDeterminant() == 0.0) {
                throw new MagnalibException("Determinante igual a cero");
            }
            double signo = 1;
            for (int j = 0; j < getColumns(); j++) {
                // signo del cofactor: (-1)^(i+j)
                signo = (j % 2 == 0) ? 1 : -1;
                for (int i = 0; i < getRows(); i++) {               
                    Matrix subA = getSubMatrix(i, j);
                    // Each signed minor determinant is a cofactor. For a 1x1 matrix the empty
                    // minor counts as 1, so [[4]] gives a cofactor of 1 and then 0.25 after
                    // scaling.
                    double value = (getRows() == 1 ? 1.0 : subA.getDeterminant()) * signo;
                    inverse.insertElement(i, j, value);
                    // The shared "sub"+table file is emptied by clean and its handle closed after
                    // each cofactor, so the next getSubMatrix writes into an empty file.
                    try {
                        ((FileMatrix)subA).clean();
                        ((FileMatrix)subA).reader.close();
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    signo = signo * -1;
                }
            }
            
            FileMatrix calculate = (FileMatrix)inverse.transpose()
                    .scalarMultiplication(1 / getDeterminant());
            inverse = calculate;
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return inverse;
    }

    @Override
    public double getDeterminant() {
         //determinate only for matrix with number of rows equal to columns
        double determinant = 0.0;
        int rows = getRows();
        int columns = getColumns();
        try { 
            reboot();
            // caso base: matriz de 1x1
            if (rows == 1 && columns == 1) {
                return getElementAt(0, 0);
            } else {
                // Laplace expansion along row 0 with alternating signs: for [[a,b],[c,d]], column
                // 0 adds a·d and column 1 subtracts b·c. The work grows factorially with size, and
                // each level of recursion writes its minor to "sub" plus its own table name.
                double signo = 1;
                //calculo de los subdeterminantes
                for (int column = 0; column < columns; column++) {
                    // Building the minor rewinds and scans this matrix, so the following
                    // getElementAt(0, column) searches from wherever that scan stopped.
                    Matrix subA = getSubMatrix(0, column);
                    determinant = determinant + (getElementAt(0, column) * (subA.getDeterminant() * signo));
                    signo = signo * -1;
                    ((FileMatrix)subA).clean();
                    ((FileMatrix)subA).reader.close();
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return determinant;
    }

    @Override
    public Matrix getSubMatrix(int row, int column) {
        // Every minor of this matrix shares the file "sub"+table. The file is opened without
        // clean, so callers empty it between uses.
        String name = "sub"+table;
        FileMatrix C = null;
        try {
            // The minor is square, of size getRows()-1. Cells are read and written column by
            // column, skipping the given row and column; for example, removing row 0 and column 1
            // of a 3x3 keeps columns 0 and 2 as new columns 0 and 1.
            C = new FileMatrix(name,getRows()-1, getRows()-1);        
            int counteri = 0;
            int counterj = 0;
            reboot();
            for (int j = 0; j < getColumns(); j++) {
                if(j != column){
                    counteri = 0;
                    for (int i = 0; i < getRows(); i++) {
                        if(i != row){
                            double value = getElementAt(i, j);
                            C.insertElement(counteri, counterj, value);
                            counteri ++;                        
                        }
                    }
                    counterj ++;
                }
            }      
        } catch (IOException ex) {
            Logger.getLogger(FileMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return C;
    }
}
