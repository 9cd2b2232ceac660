// Stands in for GeoTools' org.geotools.swing.data.JFileDataStoreChooser: a file chooser for one file extension.
package org.geotools.swing.data;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class JFileDataStoreChooser extends JFileChooser {

    public JFileDataStoreChooser(String extension) {
        setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
    }
}
