/*
 * Static checks run on a shapefile before it is used: the companion files beside the .shp, the
 * EPSG code of its projection, its geometry type and the presence of named attributes. It also
 * looks up a map layer by title. The Shapefile constructor calls filesValidate and then
 * crsValidate, while geometryValidate and attributesValidate take an already built Shapefile.
 * crsValidate and geometryValidate log failures and return false, whereas attributesValidate
 * reports missing attributes by throwing.
 */
package gov.pritarel.geodesia.magna3pro.util;

import gov.pritarel.geodesia.magna3pro.exceptions.ShapefileException;
import gov.pritarel.geodesia.magna3pro.gui.filters.ShpFileFilter;
import gov.pritarel.geodesia.magna3pro.shapefile.Shapefile;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeType;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CartesianUtil {

    public static Boolean filesValidate(File shp, List<String> listError) {
        boolean valid = true;

        // A null list is replaced by a local one, so messages are still built but the caller
        // cannot read them.
        if (listError == null) {
            listError = new ArrayList<String>();
        }
        String dir = shp.getAbsoluteFile().getParent();
        // Takes the base name before the last dot: "roads.shp" gives "roads". A name without a dot
        // makes lastIndexOf return -1, and substring then throws.
        String name = shp.getName().substring(0, shp.getName().lastIndexOf("."));
        File dirFile = new File(dir); //Directorio en donde están los archivos
        String[] files = dirFile.list(new ShpFileFilter(name));
        boolean isShp = false;
        boolean isPrj = false;
        boolean isShx = false;
        boolean isDbf = false;
        // Only the number of matching files is tested, so four or more files pass without their
        // extensions being checked. Below four, each of shp, dbf, shx and prj that is not found
        // adds one message. For example, roads.shp, roads.dbf and roads.shx give 3 files, which
        // adds only FALTA_PRJ.
        if (files.length < 4) {
            valid = false;
            ResourceBundle rb = ResourceBundle.getBundle("co.gov.igac.sgc.sic.gcspatial.conf.bundles.Template_es");
            for (String f : files) {
                // The extension after the last dot is compared case-sensitively, so "SHP" is not
                // counted as "shp".
                String ext = f.substring(f.lastIndexOf(".") + 1, f.length());
                if (ext.equals("shp")) {
                    isShp = true;
                } else if (ext.equals("dbf")) {
                    isDbf = true;
                } else if (ext.equals("shx")) {
                    isShx = true;
                } else if (ext.equals("prj")) {
                    isPrj = true;
                }
            }
            if (!isShp) {
                listError.add(rb.getString("FALTA_SHP"));
            }
            if (!isDbf) {
                listError.add(rb.getString("FALTA_DBF"));
            }
            if (!isShx) {
                listError.add(rb.getString("FALTA_SHX"));
            }
            if (!isPrj) {
                listError.add(rb.getString("FALTA_PRJ"));
            }
        }
        return valid;
    }

    public static Boolean crsValidate(ShapefileDataStore dataStore, Integer srid) {
        boolean valid = true;
        try {
            CoordinateReferenceSystem crs = dataStore.getSchema().getCoordinateReferenceSystem();
            Integer sridShape;
            try {
                // The true flag asks GeoTools for a full scan of the EPSG database. A null result,
                // meaning no code matched, fails the same way as a different code.
                sridShape = CRS.lookupEpsgCode(crs, true);
                if (sridShape == null || !sridShape.equals(srid)) {
                    valid = false;
                }
            } catch (FactoryException ex) {
                valid = false;
                Logger.getLogger(Shapefile.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (IOException ex) {
            valid = false;
            Logger.getLogger(Shapefile.class.getName()).log(Level.SEVERE, null, ex);
        }

        return valid;
    }

    public static Boolean geometryValidate(Shapefile shapefile, String geometry) {
        boolean valid = true;
        try {
            SimpleFeatureType simpleFeatureType = shapefile.getDataStore().getSchema();
            // The name of the schema's geometry type is compared as a string, exactly and
            // case-sensitively, with the expected name.
            String type = simpleFeatureType.getGeometryDescriptor().getType().getName().toString();
            if (!type.equals(geometry)) {
                valid = false;
            }
        } catch (IOException ex) {
            valid = false;
            Logger.getLogger(Shapefile.class.getName()).log(Level.SEVERE, null, ex);
        }

        return valid;
    }

    public static Boolean attributesValidate(Shapefile shapefile, String[] attributes)
            throws IOException, ShapefileException {
        boolean valid = true;
        SimpleFeatureType simpleFeatureType = shapefile.getDataStore().getSchema();
        List<String> listError = new ArrayList<>();
        List<AttributeType> list = simpleFeatureType.getTypes();
        ResourceBundle rb = ResourceBundle.getBundle("co.gov.igac.sgc.sic.gcspatial.conf.bundles.Template_es");
        // Each missing name is filled in as argument 0 of this bundle pattern.
        MessageFormat message = new MessageFormat(rb.getString("FALTA_ATRIBUTO"));

        Object[] args = new Object[1];

        // Every requested name is checked by exact match against the names of the schema's
        // attribute types, so all missing names are collected before anything is thrown.
        for (String s : attributes) {
            boolean contains = false;

            for (AttributeType type : list) {
                if (type.getName().toString().equals(s)) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                args[0] = s;
                listError.add(message.format(args).toString());
                valid = false;
            }
        }

        // Missing attributes end in an exception, so this method returns only true.
        if (!valid) {
            throw new ShapefileException(listError, "Error en el Shapefile " + shapefile.getFile().getName());
        }

        return valid;
    }

    /**
     * Realiza la busqueda de un shape por el nombre.
     *
     * @params shapeName El nombre.
     */
    public static Layer shapeSearch(MapContent mapContent, String shapeName) {
        String name;

        // Returns the first layer whose title equals shapeName exactly, or null when no layer
        // matches.
        for (Layer layer : mapContent.layers()) {
            name = layer.getTitle();

            if (name.equals(shapeName)) {
                return layer;
            }
        }

        return null;
    }

}
