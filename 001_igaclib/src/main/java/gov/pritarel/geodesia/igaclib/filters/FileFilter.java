package gov.pritarel.geodesia.igaclib.filters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtro de archivos.
 *
 */
public class FileFilter implements FilenameFilter {

    /**
     * Extensiones.
     */
    public String[] ext;

    /**
     * Filtro de archivos.
     *
     * @param ext Extensiones.
     */
    public FileFilter(String... ext) {
	this.ext = ext;
    }

    /**
     * Validar un archivo.
     *
     * @param dir Directorio.
     * @param name Nombre del archivo.
     * @return Estado de aceptación.
     */
    public boolean accept(File dir, String name) {
	boolean valid = false;
	// Case-insensitive suffix match with no dot. Directories get no special treatment, and an
	// empty ext rejects every name.
	for (String suffix : ext) {
	    if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
		valid = true;
		break;
	    }
	}
	return valid;
    }
}
