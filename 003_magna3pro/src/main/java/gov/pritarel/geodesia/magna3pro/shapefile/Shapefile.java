/*
 * Wraps one shapefile on disk as a GeoTools data store that has passed two checks: its companion
 * files are present, and its projection's EPSG code equals the requested srid. The constructor
 * runs CartesianUtil.filesValidate, opens the store, runs CartesianUtil.crsValidate and then
 * caches the feature count. Any failure disposes the store and throws. Afterwards getFeature reads
 * single features by position, and CartesianUtil's other checks read the schema through
 * getDataStore.
 */
package gov.pritarel.geodesia.magna3pro.shapefile;

import gov.pritarel.geodesia.magna3pro.exceptions.ShapefileException;
import gov.pritarel.geodesia.magna3pro.util.CartesianUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.FeatureReader;
import org.geotools.data.Query;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.opengis.feature.simple.SimpleFeature;

public class Shapefile {

    /**
     * Almacena un ShapefileDataStore.
     */
    private ShapefileDataStore dataStore;

    /**
     * Almacena un file.
     */
    private File file;

    /**
     * Almacena el size
     */
    private long size;

    /**
     * Almacena el srid
     */
    private int srid;

    public Shapefile(File file, int srid) throws ShapefileException, MalformedURLException, IOException {
        this.file = file;
        this.srid = srid;
        // Only filesValidate adds messages to this list; the CRS check adds none, so a projection
        // mismatch throws with an empty list.
        List<String> errors = new ArrayList<String>();
        boolean valid = CartesianUtil.filesValidate(file, errors);
        if (valid) {
            // The store is opened only after the file check passes, since crsValidate reads its
            // schema.
            this.dataStore = new ShapefileDataStore(file.toURI().toURL());
            valid = CartesianUtil.crsValidate(this.dataStore, srid);
        }
        if (!valid) {
            // The store is still null here when the file check failed before it was opened.
            if (this.dataStore != null) {
                this.dataStore.dispose();
            }
            this.file = null;
            this.dataStore = null;
            throw new ShapefileException(errors, "Error en el Shapefile " + file.getName());
        }
        this.size = this.dataStore.getCount(Query.ALL);
    }

    /**
     * Each call opens a new reader and skips pos features, so the cost grows with pos. It returns
     * null when pos is negative or not less than the feature count, e.g. pos 5 on a file with 5
     * features.
     */
    public SimpleFeature getFeature(int pos) throws IOException {
        SimpleFeature feature = null;
        int count = 0;
        FeatureReader reader = this.dataStore.getFeatureReader();

        try {
            while (reader.hasNext()) {
                if (count == pos) {
                    feature = (SimpleFeature) reader.next();
                    break;
                } else {
                    reader.next();
                    count++;
                }
            }
        } finally {
            // Closing in finally releases the reader even when next() throws.
            reader.close();
        }
        return feature;
    }

    //<editor-fold defaultstate="collapsed" desc="Getters And Setters">
    public ShapefileDataStore getDataStore() {
        return dataStore;
    }

    public void setDataStore(ShapefileDataStore dataStore) {
        this.dataStore = dataStore;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSrid() {
        return srid;
    }

    public void setSrid(int srid) {
        this.srid = srid;
    }
    //</editor-fold>

}
