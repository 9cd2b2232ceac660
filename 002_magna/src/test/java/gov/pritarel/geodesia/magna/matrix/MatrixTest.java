/*
 * Checks the disk-backed matrix types against results worked by hand on the 2x2 matrix
 * [[4,7],[2,6]], whose determinant is 10. FileMatrix is checked for product and inverse,
 * SqliteMatrix for inverse before and after an element changes, and ArrayMatrix with MatrixUtil
 * for identity and random fill. FileMatrix leaves .tbl files in the working directory, which the
 * @After method removes, while the SQLite database lives in the temporary folder.
 */
package gov.pritarel.geodesia.magna.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file- and SQLite-backed matrices and the matrix helpers.
 */
public class MatrixTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // FileMatrix names its result files after its operands, relative to the working directory.
    @After
    public void deleteTables() {
        // Matching on "fmA" also catches the operand fmAb and any result file whose name contains
        // an operand's name; other .tbl files in the directory are left alone.
        for (File f : new File(".").listFiles()) {
            if (f.getName().endsWith(".tbl") && f.getName().contains("fmA")) {
                f.delete();
            }
        }
    }

    @Test
    public void fileMatrixProductAndInverse() throws Exception {
        FileMatrix a = new FileMatrix("fmA", 2, 2);
        FileMatrix b = new FileMatrix("fmAb", 2, 2);
        double[][] va = {{4, 7}, {2, 6}}, vb = {{1, 2}, {3, 4}};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                a.insertElement(i, j, va[i][j]);
                b.insertElement(i, j, vb[i][j]);
            }
        }
        FileMatrix ab = (FileMatrix) a.multiplication(b);
        ab.reboot();
        // Worked by hand, row 0 is 4·1+7·3 = 25 and 4·2+7·4 = 36, and row 1 is 2·1+6·3 = 20 and
        // 2·2+6·4 = 28.
        assertEquals(25, ab.getElementAt(0, 0), 1e-12);
        assertEquals(36, ab.getElementAt(0, 1), 1e-12);
        assertEquals(20, ab.getElementAt(1, 0), 1e-12);
        assertEquals(28, ab.getElementAt(1, 1), 1e-12);

        assertEquals(10, a.getDeterminant(), 1e-12);
        FileMatrix inverse = (FileMatrix) a.getInverse();
        inverse.reboot();
        // The expected inverse is (1/10)·[[6,−7],[−2,4]], using det = 4·6 − 7·2 = 10.
        assertEquals(0.6, inverse.getElementAt(0, 0), 1e-12);
        assertEquals(-0.7, inverse.getElementAt(0, 1), 1e-12);
        assertEquals(-0.2, inverse.getElementAt(1, 0), 1e-12);
        assertEquals(0.4, inverse.getElementAt(1, 1), 1e-12);
    }

    @Test
    public void sqliteMatrixInverse() throws Exception {
        // The database file sits in the temporary folder, and the connection closes at the end of
        // the try block, before the rule deletes the folder.
        try (Connection connection = DriverManager.getConnection(
                "jdbc:sqlite:" + new File(folder.getRoot(), "matrix.db").getPath())) {
            SqliteMatrix a = new SqliteMatrix(connection, "A", 2, 2);
            a.insertElement(0, 0, 4);
            a.insertElement(0, 1, 7);
            a.insertElement(1, 0, 2);
            a.insertElement(1, 1, 6);
            assertEquals(10, a.getDeterminant(), 1e-12);
            // cofactor signs (-1)^(i+j) on an even-sized matrix
            Matrix inverse = a.getInverse();
            assertEquals(0.6, inverse.getElementAt(0, 0), 1e-12);
            assertEquals(-0.7, inverse.getElementAt(0, 1), 1e-12);
            assertEquals(-0.2, inverse.getElementAt(1, 0), 1e-12);
            assertEquals(0.4, inverse.getElementAt(1, 1), 1e-12);

            // Repeated after a change, the inverse is worked out again, not read from the old tables.
            a.setElementAt(1, 1, 5);
            // With element (1,1) now 5, the determinant is 4·5 − 7·2 = 6, so (0,0) is 5/6 and
            // (0,1) is −7/6. The stale values 0.6 and −0.7 would fail these checks.
            inverse = a.getInverse();
            assertEquals(5 / 6.0, inverse.getElementAt(0, 0), 1e-12);
            assertEquals(-7 / 6.0, inverse.getElementAt(0, 1), 1e-12);
        }
    }

    @Test
    public void identityAndRandom() {
        ArrayMatrix a = new ArrayMatrix(new double[][]{{4, 7}, {2, 6}});
        // Multiplying by the 2x2 identity from MatrixUtil must give back a matrix equal to a,
        // element for element.
        assertTrue(a.equals((ArrayMatrix) a.multiplication(MatrixUtil.identity(2))));
        ArrayMatrix r = MatrixUtil.random(3, 3);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                assertTrue(r.getElementAt(i, j) >= 0 && r.getElementAt(i, j) < 1);
            }
        }
        // each element is drawn on its own
        assertNotEquals(r.getElementAt(0, 0), r.getElementAt(2, 1), 0.0);
    }
}
