/*
 * Reads and writes SQLite tables through SqlJet cursors and turns their rows into the library's
 * domain objects: departments, towns, Gauss and Cartesian origins, and transformation regions.
 * Each method takes a table handle from the caller and closes every cursor it opens in a finally
 * block. Only the first getCartesianOrigin overload begins and commits a transaction itself.
 * Lookups go through named indexes, while the readers that filter by reference system keep only
 * rows whose FK_SISTEMA exactly equals the value given. The write methods, getTowns and the
 * single-row readers log failures instead of throwing, while the other list readers throw
 * SqlJetException to the caller.
 */
package gov.pritarel.geodesia.igaclib.util;

import gov.pritarel.geodesia.igaclib.data.Department;
import gov.pritarel.geodesia.igaclib.data.Town;
import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.transformation.parameters.ParametersMB;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetCursor;
import org.tmatesoft.sqljet.core.table.ISqlJetTable;

/**
 * Holds only static helpers and no fields, so each call depends only on the table handle and
 * arguments it is given.
 */
public class SqliteUtilities {

    /**
     * Insert values are positional, so their order must match the table's columns: a null first
     * column, then system, town, name, latitude, longitude, false north, false east, mean height,
     * description and a false flag. Origins added here are therefore never stored as official, and
     * latitude goes in before longitude.
     */
    public static void addCartesianOrigin(ISqlJetTable table, CartesianOrigin origin, int system){
        try {
            String name = origin.getName();
            double y = origin.getLatitude().getDecimal();
            double x = origin.getLongitude().getDecimal();
            double nort = origin.getFalseNorth();
            double east = origin.getFalseEast();
            double height = origin.getMeanHeight();
            String desc = origin.getDescription();
            Long town = origin.getTown();
           
            table.insert(null, system, town, name, y, x, nort, east, height, desc, false);

        } catch (SqlJetException ex) {
            // The exception is only logged, so the caller gets no signal that the row was not
            // written.
            Logger.getLogger(SqliteUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Matches rows only by the origin's name through IDX_ORIGENES_NAME, with no check of reference
     * system, so same-named origins in every system are removed.
     */
    public static void deleteCartesianOrigin(ISqlJetTable table, CartesianOrigin origin){
        try {
            ISqlJetCursor cursor = table.lookup("IDX_ORIGENES_NAME", origin.getName());
            try {
                // delete() already moves the cursor to the next matching row, so next() is not
                // called (it skipped every other row, leaving the second of a pair).
                while (!cursor.eof()) {
                    cursor.delete();
                }
            } finally {
                cursor.close();
            }
        } catch (SqlJetException ex) {
            Logger.getLogger(SqliteUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Overwrites each row stored under the origin's current name whose FK_SISTEMA equals system,
     * using the origin's present values. Rows with that name in another system are left as they
     * were, and since the name is the lookup key only rows already stored under it are found.
     */
    public static void updateCartesianOrigin(ISqlJetTable table, CartesianOrigin origin, int system){
        try {
            ISqlJetCursor cursor = table.lookup("IDX_ORIGENES_NAME", origin.getName());
            try {
                if (!cursor.eof()) {
                    do {
                        // FK_SISTEMA is read as a double and compared with the int system after
                        // widening, so a stored 2 matches system 2.
                        double sys = cursor.getFloat("FK_SISTEMA");
                        if (sys == system){
                            String name = origin.getName();
                            double y = origin.getLatitude().getDecimal();
                            double x = origin.getLongitude().getDecimal();
                            double nort = origin.getFalseNorth();
                            double east = origin.getFalseEast();
                            double height = origin.getMeanHeight();
                            String desc = origin.getDescription();
                            Long town = origin.getTown();
                            
                            // Uses the same positional order as addCartesianOrigin, so an update
                            // also writes the official flag back as false.
                            cursor.update(null, system, town, name, y, x, nort, east, height, desc, false);
                        }
                    } while(cursor.next());
                }
            } finally {
                cursor.close();
            }
        } catch (SqlJetException ex) {
            Logger.getLogger(SqliteUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Builds the department from the row the IDX_DEPTO_NAME lookup lands on. Any exception is
     * logged rather than rethrown, and in that case null is returned.
     */
    public static Department getDeparment(ISqlJetTable table, String depto){
        Department d = null;
        try {
            ISqlJetCursor cursor = table.lookup("IDX_DEPTO_NAME", depto); //$NON-NLS-1$
            try {
                
                Long id = cursor.getInteger("PK_DEPARTAMENTO");
                String name = cursor.getString("NOMBRE");

                d = new Department(name , id);
        
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(SqliteUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return d;
    }
    
    /**
     * Builds a Town from the row keyed by the town id in IDX_MUNI, with its name upper-cased. The
     * attached Department carries only its id and an empty name, so its name has to be read
     * separately.
     */
    public static Town getTown(ISqlJetTable table, Long town){
        Town t = null;
        
        try {
            ISqlJetCursor cursor = table.lookup("IDX_MUNI", town); 
            try {
                Long id = cursor.getInteger("PK_MUNICIPIOS");
                String name = cursor.getString("NOMBRE").toUpperCase();
                Long depto = cursor.getInteger("FK_DEPARTAMENTOS");
                
                Department department = new Department("", depto);
                
                t = new Town(name, id, department);
                
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger.getLogger(SqliteUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }
        return t;
    }
    
    /**
     * Collects every town under the department's id through IDX_DEPTO, upper-cases each name and
     * attaches the same passed Department object to every Town. The list is then sorted with
     * Town's natural ordering. If a SqlJetException is thrown inside the loop, the list is
     * returned as filled up to that point and unsorted.
     */
    public static List<Town> getTowns(ISqlJetTable table, Department depto){
        List<Town> towns = new ArrayList<Town>();
        
        try {
            ISqlJetCursor cursor = table.lookup("IDX_DEPTO", depto.getId()); //$NON-NLS-1$
            try {
                // Testing eof before the do-while keeps an empty result from reading a row that
                // does not exist. The loop ends when next() returns false, and the other readers
                // below use the same guard.
                if (!cursor.eof()) {
                    do {

                        String name = cursor.getString("NOMBRE").toUpperCase();
                        Long id = cursor.getInteger("PK_MUNICIPIOS");
                        
                        Town t = new Town (name, id, depto);
                        towns.add(t);
                        
                    } while(cursor.next());
                }
                Collections.sort(towns);
                
            } finally {
                cursor.close();
            }
        } catch (SqlJetException ex) {
            Logger.getLogger(SqliteUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return towns;
    }
    
    /**
     * Returns every department row in table order, with no index, filter or sorting.
     */
    public static List<Department> getDepartments(ISqlJetTable table) throws SqlJetException {
        List<Department> deptos = new ArrayList<Department>();
        ISqlJetCursor cursor = table.open();
        try {
            if (!cursor.eof()) {
                do {
                    String name = cursor.getString("NOMBRE");
                    Long id = cursor.getInteger("PK_DEPARTAMENTO");
                    Department d = new Department(name, id);
                    deptos.add(d);
                } while(cursor.next());
            }
        } finally {
            cursor.close();
        }
        
        return deptos;
    }
    
    /**
     * Scans the whole table and keeps only rows whose FK_SISTEMA exactly equals referenceSystem.
     * Each kept row becomes a GaussOrigin built from its coverage angle, latitude, longitude,
     * false north and false east, and then receives its N0 and SRID.
     */
    public static List<GaussOrigin> getGaussOrigin(ISqlJetTable table, double referenceSystem) throws SqlJetException{

        List<GaussOrigin> originsG = new ArrayList<GaussOrigin>();

        ISqlJetCursor cursor = table.open();
        try {
            if (!cursor.eof()) {
                do {
                    double system = cursor.getFloat("FK_SISTEMA");
                    if (system == referenceSystem) {
                        String name = cursor.getString("NOMBRE");
                        double latitude = cursor.getFloat("LATITUD");
                        double longitude = cursor.getFloat("LONGITUD");
                        double north = cursor.getFloat("NORTE");
                        double east = cursor.getFloat("ESTE");
                        double cover = cursor.getFloat("COBERTURA");
                        double N0 = cursor.getFloat("N0");
                        long srid = cursor.getInteger("SRID");
                        Latitude lat = new Latitude (latitude);
                        Longitude lon = new Longitude (longitude);
                        Angle cov = new Angle(cover);

                        GaussOrigin originG = new GaussOrigin(name, cov, lat, lon, north, east);
                        originG.setN0(N0);
                        originsG.add(originG);
                        // Setting the SRID after the add still reaches the listed object, because
                        // the list holds the same reference. The long column is narrowed to int
                        // here.
                        originG.setSrid((int)srid);
                    }
                } while(cursor.next());
            }
        } finally {
            cursor.close();
        }

        return originsG;
    
    }
    
    /**
     * Same full scan and exact FK_SISTEMA filter as getGaussOrigin, but for Cartesian origins,
     * wrapped in a read-only transaction that this method begins and commits itself.
     */
    public static List<CartesianOrigin> getCartesianOrigin(ISqlJetTable table, double referenceSystem) throws SqlJetException{
        table.getDataBase().beginTransaction(SqlJetTransactionMode.READ_ONLY);
        List<CartesianOrigin> originsC = new ArrayList<CartesianOrigin>();
        
        ISqlJetCursor cursor = null;
        try {
            cursor = table.open();
            if (!cursor.eof()) {
                do {
                    double system = cursor.getFloat("FK_SISTEMA");
                    if (system == referenceSystem) {
                        String name = cursor.getString("NOMBRE");
                        double latitude = cursor.getFloat("LATITUD");
                        double longitude = cursor.getFloat("LONGITUD");
                        double north = cursor.getFloat("NORTE");
                        double east = cursor.getFloat("ESTE");
                        double pP = cursor.getFloat("PLANO_PROY");
                        String description = cursor.getString("DESCRIP");
                        // Boolean.valueOf gives true only for the text "true" in any letter case;
                        // any other text, including null, reads as not official.
                        boolean official = Boolean.valueOf(cursor.getString("OFICIAL"));
                        Long t = cursor.getInteger("FK_MUNICIPIOS");
                        
                        Latitude lat = new Latitude (latitude);
                        Longitude lon = new Longitude (longitude);
                        CartesianOrigin originC = new CartesianOrigin(name, pP, lat, lon, north, east, description);
                        originC.setOfficial(official);
                        originsC.add(originC);
                        originC.setTown(t);
                    }
                } while(cursor.next());
            }
        } finally {
            // The nested finally runs the commit even when closing the cursor throws. If
            // table.open() itself throws, the cursor is still null and only the commit runs.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                table.getDataBase().commit();
            }
        }
        
        return originsC;
    }
    
    /**
     * Narrows the read to one town through IDX_ORIGENES_MUNI and then applies the same exact
     * FK_SISTEMA filter. Unlike the overload without a town, this one opens no transaction.
     */
    public static List<CartesianOrigin> getCartesianOrigin(ISqlJetTable table, double referenceSystem, Long town) throws SqlJetException{
        ISqlJetCursor cursor = table.lookup("IDX_ORIGENES_MUNI", town); 
        List<CartesianOrigin> originsC = new ArrayList<CartesianOrigin>();
        
        try {
            if (!cursor.eof()) {
                do {
                    double system = cursor.getFloat("FK_SISTEMA");
                    if (system == referenceSystem) {
                        String name = cursor.getString("NOMBRE");
                        double latitude = cursor.getFloat("LATITUD");
                        double longitude = cursor.getFloat("LONGITUD");
                        double north = cursor.getFloat("NORTE");
                        double east = cursor.getFloat("ESTE");
                        double pP = cursor.getFloat("PLANO_PROY");
                        String description = cursor.getString("DESCRIP");
                        Long t = cursor.getInteger("FK_MUNICIPIOS");
                        boolean official = Boolean.valueOf(cursor.getString("OFICIAL"));
                        
                        Latitude lat = new Latitude (latitude);
                        Longitude lon = new Longitude (longitude);
                        CartesianOrigin originC = new CartesianOrigin(name, pP, lat, lon, north, east, description);
                        originC.setOfficial(official);
                        originC.setTown(t);
                        originsC.add(originC);
                    }
                } while(cursor.next());
            }
        } finally {
            cursor.close();
        }
        
        return originsC;
    }
    
    /**
     * Reads the rows that IDX_ORIGENES_USER files under key 0 and keeps those in referenceSystem.
     * The Long argument is unboxed and widened for the comparison, so a null referenceSystem
     * throws NullPointerException at the first row examined.
     */
    public static List<CartesianOrigin> getUserCartesianOrigin(ISqlJetTable table, Long referenceSystem) throws SqlJetException{
        ISqlJetCursor cursor = table.lookup("IDX_ORIGENES_USER", new Long(0)); 
        List<CartesianOrigin> originsC = new ArrayList<CartesianOrigin>();
        
        try {
            if (!cursor.eof()) {
                do {
                    double system = cursor.getFloat("FK_SISTEMA");
                    if (system == referenceSystem) {
                        String name = cursor.getString("NOMBRE");
                        double latitude = cursor.getFloat("LATITUD");
                        double longitude = cursor.getFloat("LONGITUD");
                        double north = cursor.getFloat("NORTE");
                        double east = cursor.getFloat("ESTE");
                        double pP = cursor.getFloat("PLANO_PROY");
                        String description = cursor.getString("DESCRIP");
                        boolean official = Boolean.valueOf(cursor.getString("OFICIAL"));
                        Long t = cursor.getInteger("FK_MUNICIPIOS");
                        
                        Latitude lat = new Latitude (latitude);
                        Longitude lon = new Longitude (longitude);
                        CartesianOrigin originC = new CartesianOrigin(name, pP, lat, lon, north, east, description);
                        originC.setOfficial(official);
                        originC.setTown(t);
                        originsC.add(originC);
                    }
                } while(cursor.next());
            }
        } finally {
            cursor.close();
        }
        
        return originsC;
    }
    
    /**
     * Turns each row into a Region. DX, DY and DZ become the translation, RX, RY and RZ the
     * rotation, FACTOR_ES the scale factor, and X0, Y0 and Z0 the central point.
     */
    public static List<Region> getRegions (ISqlJetTable table) throws SqlJetException{
        List<Region> regions = new ArrayList<Region>();

        ISqlJetCursor cursor = table.open();
        try {
            if (!cursor.eof()) {
                do {
                    String name = cursor.getString("NOMBRE");
                    double dx = cursor.getFloat("DX");
                    double dy = cursor.getFloat("DY");
                    double dz = cursor.getFloat("DZ");
                    double factor = cursor.getFloat("FACTOR_ES");
                    double rx = cursor.getFloat("RX");
                    double ry = cursor.getFloat("RY");
                    double rz = cursor.getFloat("RZ");
                    double x = cursor.getFloat("X0");
                    double y = cursor.getFloat("Y0");
                    double z = cursor.getFloat("Z0");

                    // Both matrices are 3×1 column vectors; for example, dx=1, dy=2 and dz=3 give
                    // {{1},{2},{3}}.
                    double[][] tra = new double[3][1];
                    tra[0][0] = dx;
                    tra[1][0] = dy;
                    tra[2][0] = dz;
                    double[][] rot = new double[3][1];
                    rot[0][0] = rx;
                    rot[1][0] = ry;
                    rot[2][0] = rz;
                    
                    ArrayMatrix rotation = new ArrayMatrix (rot);
                    ArrayMatrix translation = new ArrayMatrix (tra);
                    ParametersMB parametersMB = new ParametersMB (translation, rotation, factor);
                    Cartesian3DCoordinate central = new Cartesian3DCoordinate (null, x, y, z);
                    Region region = new Region(name, parametersMB, central);

                    regions.add(region);
                } while(cursor.next());
            }
        } finally {
            cursor.close();
        }
        
        return regions;
    
    }
    
    
}
