package gov.pritarel.geodesia.igaclib.filters;

import java.io.File;

/**
 * Filtro de archivos.
 *
 */
public class FileChooserFilter extends javax.swing.filechooser.FileFilter {

    String description;
    String[] extension;

    /**
     * Filtro de archivos.
     *
     * @param extension Extensiones a filtrar.
     */
    public FileChooserFilter(String... extension) {
	if (extension == null) {
	    throw new NullPointerException("La extensión no puede ser nula");
	}
	this.extension = extension;
	// For ("txt", "csv") the description is "Archivos Tipo txt  csv ".
	description = "Archivos Tipo";
	for (String ext : extension) {
	    description += " " + ext + " ";
	}
    }

    /**
     * Comprobar si se acepta el archivo.
     *
     * @param file Archivo a comprobar.
     * @return Estado de aceptación.
     */
    public boolean accept(File file) {
	// Directories always pass so the user can browse into them.
	if (file.isDirectory()) {
	    return true;
	}
	boolean valid = false;
	String fileName = file.getName().toLowerCase();
	for (String ext : extension) {
	    // Case-insensitive suffix match including the dot, so "txt" matches "note.txt"
	    // but not "notetxt".
	    String suffix = ext.startsWith(".") ? ext : "." + ext;
	    if (fileName.endsWith(suffix.toLowerCase())) {
		valid = true;
		break;
	    }
	}
	return valid;
    }

    /**
     * @return Descripción del filtro.
     */
    public String getDescription() {
	return description;
    }
}
