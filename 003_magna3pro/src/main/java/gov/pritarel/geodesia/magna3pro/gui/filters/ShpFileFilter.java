package gov.pritarel.geodesia.magna3pro.gui.filters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Clase que define los filtros para usar en un <code>JFileChooser</code>
 *
 */
public class ShpFileFilter implements FilenameFilter {

    /**
     * Arreglo con los formatos de los archivos a los que se le aplicará el filtro
     */
    private final String[] shpExtensions = {"shp", "prj", "dbf", "shx"};
    private String name;

    /**
     * name is the base name of a shapefile set, compared case-sensitively with the part of each
     * file name before its last dot.
     */
    public ShpFileFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (name.lastIndexOf(".") == -1) {
            return false;
        } else {
            // For name "rios", "rios.SHP" passes and "Rios.shp" fails. "rios.shp.xml" also fails,
            // because its base is "rios.shp".
            String nameShp = name.substring(0, name.lastIndexOf("."));
            if (nameShp.equals(this.name)) {
                for (String extension : shpExtensions) {
                    if (name.toLowerCase().endsWith(extension)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
