/*
 * Lets the user pick one spreadsheet or delimited-text file, either to open (starting true) or to
 * save (starting false), through a file chooser or by dropping a file on the name field. A combo
 * box holds the allowed types: choosing CSV shows the column and decimal separator fields, and any
 * other type hides them. When a file is chosen, the panel stores it, marks itself valid, calls
 * Validations.validateButton and, if a FileDataModel was given, tells the model about the new file
 * or type. In save mode it also creates the file and builds a MagnaIOConfig from the two
 * separators.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.archives;

import gov.pritarel.geodesia.igaclib.adapters.keyadapters.DelimiterKeyAdapter;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;
import gov.pritarel.geodesia.magna3pro.gui.filters.MagnaFileFilter;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.FileDataModel;

import java.awt.Color;
import java.awt.Font;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener: the combo fires the changeType command and the button fires findFile,
 * and actionPerformed handles both.
 */
public class FilePanel extends MagnaPanel implements ActionListener {

    //Interfaz grafica
    private JLayeredPane filePanel, delimiterPanel;

    //Botones
    private JButton fileButton;

    //Archivo seleccionado
    private File magnaFile;

    //Lista de las posibles extensiones
    private JComboBox extJComboBox;

    //Modelo del comboBox
    private DefaultComboBoxModel comboBoxModel;

    //FileChooser
    private JFileChooser archiveFileChooser = new JFileChooser();

    //TextField del archivo
    private JFormattedTextField fileTextField;

    //Tipos de archivo
    private String[] fileTypes = {"CSV", "XLS", "XLSX"};

    //Extension y delimitadores seleccionados
    private String fileType = "CSV";
    /**
     * Cached copies of the separators. The getters refresh them from the first character of each
     * text field, so these start values only seed the fields.
     */
    private char decimalSeparator = '.';
    private char characterSeparator = ',';

    //Etiquetas para los textos de los delimitadores
    private JLabel characterLabel;
    private JLabel decimalLabel;

    //TextField de los delimitadores
    private JFormattedTextField characterTextField;
    private JFormattedTextField decimalTextField;

    //Configuracion de escritura del archivo seleccionado
    private MagnaIOConfig writerConfig;

    /**
     * True selects open mode (Abrir title, open dialog). False selects save mode (Guardar title,
     * save dialog, file creation). The constructor sets it and nothing changes it afterwards.
     */
    private boolean isStarting = true;

    // Modelo de datos.
    private FileDataModel dataModel;

    /**
     * Font settings shared by the controls: nameT in bold for the titled borders, and nameS in
     * plain for labels, fields, combo and button, all at size 11.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD, styleP = Font.PLAIN, size = 11;

    /**
     * Runs the three-argument constructor first, so the components are built with the default CSV,
     * XLS, XLSX list before the combo model is replaced. The delimiter panel's visibility is then
     * set here directly, shown only when the first new type is CSV.
     */
    public FilePanel(MagnaConfig config, boolean starting, FileDataModel model, String[] fileTypes) {
        this(config, starting, model);
        this.fileTypes = fileTypes;
        comboBoxModel = new DefaultComboBoxModel<String>(fileTypes);
        extJComboBox.setModel(comboBoxModel);
        fileType = (String) extJComboBox.getSelectedItem();
        delimiterPanel.setVisible("CSV".equals(fileType));
    }

    /**
     * dataModel may be null, and every notification checks for that before calling it.
     */
    public FilePanel(MagnaConfig config, boolean starting, FileDataModel model) {
        super(config, false);
        dataModel = model;
        isStarting = starting;
        initComponents();
    }

    /**
     * Builds a panel with no data model, so file and type changes are not reported to anything.
     */
    public FilePanel(MagnaConfig config, boolean starting) {
        this(config, starting, null);
    }

    /**
     * Builds the controls with absolute bounds: the file row (name field, type combo, button) goes
     * in filePanel at y 25, and the separator row goes in delimiterPanel just below it at y 85.
     */
    private void initComponents() {
        fileTextField = new JFormattedTextField();
        fileTextField.setBounds(15, 20, 170, 25);
        // The name field is not editable; its text is set only from a chosen, dropped or created
        // file.
        fileTextField.setEditable(false);
        fileTextField.setBackground(Color.WHITE);
        fileTextField.setFont(new Font(nameS,styleP,size));

        extJComboBox = new JComboBox();
        extJComboBox.setBounds(200, 20, 50, 25);
        extJComboBox.setActionCommand("changeType");
        extJComboBox.addActionListener(this);
        extJComboBox.setFont(new Font(nameS,styleP,size));
        
        comboBoxModel = new DefaultComboBoxModel<String>(fileTypes);
        extJComboBox.setModel(comboBoxModel);

        fileButton = new JButton();
        fileButton.setFont(new Font(nameS,styleP,size));
        
        if(isStarting) {
            fileButton.setText("Abrir");
        } else {
            fileButton.setText("Guardar");
        }
        
        fileButton.setBounds(262, 20, 73, 25);
        fileButton.setActionCommand("findFile");
        fileButton.addActionListener(this);

        filePanel = new JLayeredPane();
        
        Font myTitled = new Font(nameT,styleB,size);
        
        if(isStarting) {
            filePanel.setBorder(BorderFactory.createTitledBorder(null, "Abrir Archivo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        } else {
            filePanel.setBorder(BorderFactory.createTitledBorder(null, "Guardar Archivo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        }
        filePanel.setBounds(5, 25, 345, 60);
        filePanel.add(fileTextField, DEFAULT_LAYER);
        filePanel.add(extJComboBox, DEFAULT_LAYER);
        filePanel.add(fileButton, DEFAULT_LAYER);

        characterLabel = new JLabel("Separador Columna:");
        characterLabel.setBounds(20, 20, 140, 25);
        characterLabel.setFont(new Font(nameS,styleP,size));

        decimalLabel = new JLabel("Separador Decimal:");
        decimalLabel.setBounds(187, 20, 140, 25);
        decimalLabel.setFont(new Font(nameS,styleP,size));

        characterTextField = new JFormattedTextField();
        characterTextField.setBounds(125, 20, 30, 25);
        characterTextField.addKeyListener(new DelimiterKeyAdapter());
        // The separator fields start from the cached defaults, a comma for columns and a point for
        // decimals, and take keys through DelimiterKeyAdapter.
        characterTextField.setText(String.valueOf(characterSeparator));
        characterTextField.setFont(new Font(nameS,styleP,size));

        decimalTextField = new JFormattedTextField();
        decimalTextField.setBounds(285, 20, 30, 25);
        decimalTextField.addKeyListener(new DelimiterKeyAdapter());
        decimalTextField.setText(String.valueOf(decimalSeparator));
        decimalTextField.setFont(new Font(nameS,styleP,size));

        delimiterPanel = new JLayeredPane();
        delimiterPanel.setBorder(BorderFactory.createTitledBorder(null, "Configuración Archivo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        delimiterPanel.setBounds(5, 85, 345, 55);
        delimiterPanel.add(characterLabel, DEFAULT_LAYER);
        delimiterPanel.add(decimalLabel, DEFAULT_LAYER);
        delimiterPanel.add(characterTextField, DEFAULT_LAYER);
        delimiterPanel.add(decimalTextField, DEFAULT_LAYER);

        add(filePanel, DEFAULT_LAYER);
        add(delimiterPanel, DEFAULT_LAYER);

        // At this point fileTypes still holds the default list, so the drop target is installed.
        // The listener reads the field at drop time, so a list set later by the constructor or
        // setFileTypes is what a drop checks against.
        if (fileTypes != null) {
            enableDragAndDrop();
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        int returnVal = 0;
        // For findFile, the chooser filter follows the combo's current extension, and the dialog
        // starts one directory above the chooser's current one.
        if (command.equals("findFile")) {
            String extension = (String) extJComboBox.getSelectedItem();
            MagnaFileFilter filter = new MagnaFileFilter(extension);
            archiveFileChooser.setFileFilter(filter);
            archiveFileChooser.changeToParentDirectory();

            if (isStarting) {
                returnVal = archiveFileChooser.showOpenDialog(this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    magnaFile = archiveFileChooser.getSelectedFile();
                    fileTextField.setText(magnaFile.getName());
                    if (dataModel != null) {
                        dataModel.fileChanged();
                    }
                    setValidate(true);
                    Validations.validateButton(this);
                }
            } else {
                // Both fields are read only when saving. An empty delimiter field makes charAt(0)
                // throw here.
                String character = String.valueOf(getCharacterSeparator());
                String decimal = String.valueOf(getDecimalSeparator());
                returnVal = archiveFileChooser.showSaveDialog(this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = archiveFileChooser.getSelectedFile();
                    if (file != null) {
                        // Appends the type when the name lacks it, ignoring case: with CSV, puntos
                        // becomes puntos.csv while puntos.CSV is kept. It uses the fileType field,
                        // last set by changeType or getFileType.
                        if (!file.getName().toLowerCase().endsWith("." + fileType.toLowerCase())) {
                            file = new File(file.getPath() + "." + fileType.toLowerCase());
                        }
                        if (file.exists() == true) {
                            int result = JOptionPane.showConfirmDialog(null, "El archivo seleccionado ya existe. ¿Desea sobreescribirlo?", "El archivo ya existe", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                            // Only an explicit Yes goes on to delete the file.
                            if (result != JOptionPane.YES_OPTION) {
                                return;
                            } else {
                                file.delete();
                            }
                        }
                        magnaFile = file;
                        try {
                            // Creates the empty target so the chosen path exists once it is
                            // accepted. writerConfig pairs the separators read before the dialog
                            // with this file, for callers of getWriterConfig.
                            magnaFile.createNewFile();
                            fileTextField.setText(magnaFile.getName());
                            writerConfig = new MagnaIOConfig(character, decimal, magnaFile);
                            setValidate(true);
                            Validations.validateButton(this);
                        } catch (IOException ex) {
                            // On failure no file stays selected.
                            Logger.getLogger(FilePanel.class.getName()).log(Level.SEVERE, null, ex);
                            magnaFile = null;
                            fileTextField.setText("");
                            writerConfig = null;
                            setValidate(false);
                            Validations.validateButton(this);
                        }
                    }
                }
            }

        } else if (command.equals("changeType")) {
            // Both branches reset the panel bounds to 410 by 200; only the delimiter panel's
            // visibility depends on CSV. The model hears about the new type after the panel has
            // been updated.
            fileType = (String) this.extJComboBox.getSelectedItem();

            if (fileType.equals("CSV")) {
                delimiterPanel.setVisible(true);
                setBounds(0, 0, 410, 200);
            } else {
                delimiterPanel.setVisible(false);
                setBounds(0, 0, 410, 200);
            }
            if (dataModel != null) {
                dataModel.fileTypeChanged(fileType);
            }
        }
    }

    private void enableDragAndDrop() {
        new DropTarget(fileTextField, new DropTargetListener() {

            public void dragEnter(DropTargetDragEvent dtde) {
            }

            public void dragExit(DropTargetEvent dte) {
            }

            public void dragOver(DropTargetDragEvent dtde) {
            }

            public void dropActionChanged(DropTargetDragEvent dtde) {
            }

            // Only the first dropped file is used.
            public void drop(DropTargetDropEvent dtde) {
                try {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    // An empty file list makes get(0) throw. The catch turns that into a rejected
                    // drop, as it does for data that is not offered as a file list.
                    List list = (List) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    File file = (File) list.get(0);
                    String fileName = file.getName().toUpperCase();

                    // A directory passes only if the type list contains DIR. A file passes when
                    // its upper-cased name ends with a dot and a listed type, so datos.csv matches
                    // CSV; listed types must therefore be upper case to match.
                    boolean valid = false;
                    if (file.isDirectory()) {
                        for (String ex : fileTypes) {
                            if (ex.equals("DIR")) {
                                valid = true;
                                break;
                            }
                        }
                    } else {
                        for (String ex : fileTypes) {
                            if (fileName.endsWith("." + ex)) {
                                valid = true;
                                break;
                            }
                        }
                    }

                    // Unlike the dialog, a drop does not check the selected combo type.
                    if (valid) {
                        magnaFile = file;
                        fileTextField.setText(magnaFile.getName());
                        if (dataModel != null) {
                            dataModel.fileChanged();
                        }
                        setValidate(true);
                        Validations.validateButton(FilePanel.this);
                    }
                    // Reports whether the transfer was used. An invalid file is rejected and the
                    // current selection is kept.
                    dtde.dropComplete(valid);
                } catch (Exception e) {
                    Logger.getLogger(FilePanel.class.getName()).log(Level.WARNING, null, e);
                    dtde.dropComplete(false);
                }

            }
        });

    }

    /**
     * Re-reads the combo, so a value given to setFileType lasts only until this getter or the next
     * type change.
     */
    public String getFileType() {
        fileType = (String) extJComboBox.getSelectedItem();
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the first character of the text field and caches it. Extra characters are ignored,
     * so ";;" gives ';', and an empty field throws StringIndexOutOfBoundsException.
     */
    public char getDecimalSeparator() {
        decimalSeparator = decimalTextField.getText().charAt(0);
        return decimalSeparator;
    }

    public char getCharacterSeparator() {
        characterSeparator = characterTextField.getText().charAt(0);
        return characterSeparator;
    }

    /**
     * Null until a save succeeds, and reset to null when file creation fails; open mode never sets
     * it.
     */
    public MagnaIOConfig getWriterConfig() {
        return writerConfig;
    }

    /**
     * Passing false removes the separator row from this panel for good; passing true leaves the
     * panel as it is.
     */
    public void setDelimiters(boolean separators) {
        if (!separators) {
            this.remove(delimiterPanel);
        }
    }

    public JFileChooser getArchiveFileChooser() {
        return archiveFileChooser;
    }

    /**
     * Each dialog starts from the chooser's current directory, so a replacement chooser starts
     * from its own directory, not the old one's.
     */
    public void setArchiveFileChooser(JFileChooser archiveFileChooser) {
        this.archiveFileChooser = archiveFileChooser;
    }

    /**
     * Null until a file is chosen, dropped or created. In save mode it holds the path with the
     * extension appended.
     */
    public File getFile() {
        return magnaFile;
    }

    public boolean isStarting() {
        return isStarting;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    /**
     * Swaps the combo choices and takes the newly selected item as the current type. Unlike the
     * four-argument constructor, it does not set the delimiter panel's visibility itself. It also
     * changes which names a drop accepts.
     */
    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
        comboBoxModel = new DefaultComboBoxModel<String>(fileTypes);
        extJComboBox.setModel(comboBoxModel);
        fileType = (String) this.extJComboBox.getSelectedItem();
    }

}
