package gov.pritarel.geodesia.magna3pro.gui.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Clase que define los filtros para usar en un <code>JFileChooser</code>
 *
 */
public class MagnaFileFilter extends FileFilter {

  String description;
  String extension;

  /**
   * Only the exact upper-case arguments CSV, XLS and XLSX get a description; any other value,
   * including "csv", leaves the description null.
   */
  public MagnaFileFilter(String extension) {
    if (extension == null) {
      throw new NullPointerException("La extensión no puede ser nula");
    }
    this.extension = extension.toLowerCase();
    if (extension.equals("CSV")) {
      this.description = "Delimitado por comas (*." + this.extension + ")";
    } else if (extension.equals("XLS")) {
      this.description = "Hoja de Calculo Microsoft Excel 97-2003 (*." + this.extension + ")";
    } else if (extension.equals("XLSX")) {
      this.description = "Hoja de Calculo Microsoft Excel (*." + this.extension + ")";
    }

  }

  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }

    // Matching is a case-insensitive suffix test including the dot, so with extension "csv"
    // "a.CSV" is accepted and "acsv" is not.
    String fileName = f.getName().toLowerCase();
    return fileName.endsWith("." + this.extension);
  }

  @Override
  public String getDescription() {
    return this.description;
  }

}
