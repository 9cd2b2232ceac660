/*
 * A panel with a read-only text field and a "Buscar" button that lets the user pick a file or
 * directory, to open or to save, storing the choice in magnaFile and its folder in dir. The
 * constructor chosen sets the mode: extension arrays install a chooser filter and enable drag and
 * drop on the text field, while the constructors without extensions switch the chooser to
 * directories only. The config-only constructor stores the marker "DIR" so that dropped folders
 * are accepted. Successful choices notify the optional DataModel with the extension array, so
 * setDatModel must be called before a choice for the notification to happen.
 */
package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.filters.FileChooserFilter;
import gov.pritarel.geodesia.igaclib.interfaces.DataModel;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * Panel para agregar archivos.
 *
 */
public class FilePanel extends IgacPanel implements ActionListener {

    private JButton fileButton;
    private File magnaFile;
    private JFileChooser archiveFileChooser = new JFileChooser();
    private JFormattedTextField fileTextField;
    private boolean isStarting = true;        // si es iniciando el programa o salvado
    private String[] extension;
    private FileChooserFilter filter;
    private DataModel dataModel;
    private String dir;
    private TransferHandler handler;

    /**
     * Panel para agregar archivos.
     *
     * @param config Configuración Igac.
     * @param starting Iniciando o salvando.
     * @param ext Extensiones.
     */
    public FilePanel(IgacConfig config, boolean starting, String... ext) {
	super(config);
	// isStarting decides between showOpenDialog and showSaveDialog in actionPerformed.
	isStarting = starting;

	this.extension = ext;

	// A null array makes FileChooserFilter throw NullPointerException here; calling with no
	// extensions gives an empty array instead.
	filter = new FileChooserFilter(extension);
	archiveFileChooser.setFileFilter(filter);
	initComponents();
    }

    /**
     * Panel para agregar archivos.
     *
     * @param config Configuración Igac.
     * @param starting Iniciando o salvando.
     */
    public FilePanel(IgacConfig config, boolean starting) {
	super(config);
	isStarting = starting;

	// This constructor leaves extension null, so initComponents skips drag and drop and the save
	// branch appends no suffix.
	archiveFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	initComponents();
    }

    /**
     * Panel para agregar archivos.
     *
     * @param config Configuración Igac.
     * @param ext Extensiones aceptadas.
     */
    public FilePanel(IgacConfig config, String... ext) {
	super(config);

	this.extension = ext;

	filter = new FileChooserFilter(extension);
	archiveFileChooser.setFileFilter(filter);
	initComponents();
    }

    /**
     * Panel para agregar archivos.
     *
     * @param config Configuración Igac.
     */
    public FilePanel(IgacConfig config) {
	super(config);

	archiveFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	// "DIR" is the marker the drop handler looks for to accept a dropped directory; because
	// extension is not null, drag and drop is enabled.
	this.extension = new String[1];
	this.extension[0] = "DIR";

	initComponents();
    }

    /**
     * @return Extensiones aceptadas.
     */
    public String[] getExtension() {
	return extension;
    }

    /**
     * Asignar extensiones aceptadas.
     *
     * @param extension Extensiones aceptadas.
     */
    public void setExtension(String[] extension) {
	this.extension = extension;
    }

    public boolean isIsStarting() {
	return isStarting;
    }

    public void setIsStarting(boolean isStarting) {
	this.isStarting = isStarting;
    }

    /**
     * Components are placed with setBounds because JLayeredPane has no layout manager by default.
     */
    private void initComponents() {
	fileTextField = new JFormattedTextField();
	fileTextField.setBounds(20, 20, 240, 25);
	fileTextField.setEditable(false);
	fileTextField.setBackground(Color.WHITE);

	fileButton = new JButton("Buscar");
	fileButton.setBounds(280, 20, 100, 25);
	fileButton.setActionCommand("findfile");
	fileButton.addActionListener(this);

	add(fileTextField, DEFAULT_LAYER);
	add(fileButton, DEFAULT_LAYER);

	if (extension != null) {
	    enableDragAndDrop();
	}
    }

    /**
     * @return Archivo.
     */
    public File getFile() {
	return magnaFile;
    }

    /**
     * @return Iniciando o guardando.
     */
    public boolean isStarting() {
	return isStarting;
    }

    /**
     * @return Directorio.
     */
    public String getDir() {
	return dir;
    }

    /**
     * Asignar directorio.
     *
     * @param dir Directorio.
     */
    public void setDir(String dir) {
	this.dir = dir;
    }

    /**
     * Activar arrastrar y soltar.
     */
    private void enableDragAndDrop() {
	DropTarget dropTarget = new DropTarget(fileTextField, new DropTargetListener() {

	    public void dragEnter(DropTargetDragEvent e) {
	    }

	    public void dragExit(DropTargetEvent e) {
	    }

	    public void dragOver(DropTargetDragEvent e) {
	    }

	    public void dropActionChanged(DropTargetDragEvent e) {
	    }

	    public void drop(DropTargetDropEvent e) {
		try {
		    e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		    // The drop is accepted before the file type is checked; dropComplete below then
		    // reports whether the file was actually taken.
		    java.util.List list =
			    (java.util.List) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
		    
		    // Only the first dropped file is used; an empty list throws, and the catch logs it and
		    // completes the drop as failed.
		    File file = (File) list.get(0);
		    // Both the name and each extension are upper-cased, so the match ignores case.
		    String fileName = file.getName().toUpperCase();
		    boolean valid = false;
		    if (file.isDirectory()) {
			for (String ex : extension) {
			    if (ex.toUpperCase().equals("DIR")) {
				valid = true;
				break;
			    }
			}
		    } else {
			for (String ex : extension) {
			    // Like the chooser filter, this match requires the dot: with extension "txt",
			    // "datos.TXT" passes and "datostxt" does not.
			    if (fileName.endsWith("." + ex.toUpperCase())) {
				valid = true;
				break;
			    }
			}
		    }

		    if (valid) {
			magnaFile = file;
			fileTextField.setText(magnaFile.getName());
			// dir becomes the dropped file's parent folder, so the next chooser opens there.
			dir = file.getParent();
			if (dataModel != null) {
			    dataModel.dataChanged(extension);
			}
		    }
		    e.dropComplete(valid);
		} catch (Exception ex) {
		    Logger.getLogger(FilePanel.class.getName()).log(Level.WARNING, null, ex);
		    e.dropComplete(false);
		}
	    }
	});
    }

    public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	// The chooser opens in the folder of the last choice, when there is one.
	if (dir != null) {
	    archiveFileChooser.setCurrentDirectory(new File(dir));
	}
	if (command.equals("findfile")) {
	    int returnVal = 0;
	    String fileName;
	    if (isStarting) {
		returnVal = archiveFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    magnaFile = archiveFileChooser.getSelectedFile();
		    fileTextField.setText(magnaFile.getName());
		    setValidate(true);
		    // dir records the folder the chooser was showing when the user approved.
		    dir = archiveFileChooser.getCurrentDirectory().getAbsolutePath();

		    if (dataModel != null) {
			dataModel.dataChanged(extension);
		    }
		}
	    } else {
		returnVal = archiveFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    File file = archiveFileChooser.getSelectedFile();

		    // In save mode a selected directory is taken as it is, and no file is created.
		    if (file.isDirectory()) {
			magnaFile = archiveFileChooser.getSelectedFile();
			fileTextField.setText(file.getName());
			if (dataModel != null) {
			    dataModel.dataChanged(extension);
			}
			
			dir = archiveFileChooser.getCurrentDirectory().getAbsolutePath();
		    } else {
			File create = file;
			if (create != null) {
			    fileName = create.getName();
			    String filePath = create.getPath();
			    if (extension != null) {
				// Only the first extension is appended, in lower case: with extensions {"TXT"},
				// choosing "datos" gives the path "datos.txt", while "datos.txt" is left
				// unchanged.
				String ext = extension[0].toLowerCase();
				if (!fileName.endsWith("." + ext)) {
				    filePath += "." + ext;
				}
			    }
			    create = new File(filePath);
			    if (create.exists()) {
				int result;
				result = JOptionPane.showConfirmDialog(null, "El archivo seleccionado ya existe."
					+ " ¿Desea sobreescribirlo?", "El archivo ya existe", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Any answer other than Yes returns with nothing changed.
				if (result != JOptionPane.YES_OPTION) {
				    return;
				} else {
				    // After Yes the old file is deleted so that createNewFile below makes a new
				    // empty one in its place.
				    create.delete();
				}
			    }
			    magnaFile = create;

			    try {
				// The file is created on disk, empty, as soon as it is chosen; if an IOException
				// is thrown, the panel goes back to having no file and is marked invalid.
				magnaFile.createNewFile();
				setValidate(true);
				fileTextField.setText(magnaFile.getName());
				if (dataModel != null) {
				    dataModel.dataChanged(extension);
				}
			    } catch (IOException ex) {
				Logger.getLogger(FilePanel.class.getName()).log(Level.SEVERE, null, ex);
				magnaFile = null;
				fileTextField.setText("");
				setValidate(false);

			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * @return Data model.
     */
    public DataModel getDatModel() {
	return dataModel;
    }

    /**
     * Asignar data model.
     *
     * @param datModel Data model.
     */
    public void setDatModel(DataModel datModel) {
	this.dataModel = datModel;
    }

    /**
     * Limpiar.
     */
    public void clear() {
	// Only the file and the text are reset; dir and the validation flag keep their values.
	magnaFile = null;
	fileTextField.setValue("");
    }

    /**
     * Only the button changes its enabled state; super is not called, so the panel's own enabled
     * state and the text field stay as they are.
     */
    public void setEnabled(boolean enabled) {
	fileButton.setEnabled(enabled);
    }
}
