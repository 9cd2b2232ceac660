package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.interfaces.FileDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.CSVEpochReader;
import gov.pritarel.geodesia.magna3pro.io.readers.CSVReader;
import gov.pritarel.geodesia.magna3pro.io.readers.ExcelEpochReader;
import gov.pritarel.geodesia.magna3pro.io.readers.ExcelReader;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Panel meant to contain the elements disposed to select the file with the
 * starting coordinates and relevant information.
 *
 */
public class StartingCoordinatesArchivePanel extends MagnaPanel implements ActionListener,
  FileDataModel {

  //GUI
  private FilePanel filePanel;
  private StartingTypeArchivePane typePanel;
  private JButton analyzeButton;
  private JCheckBox headerCheckBox;

  //Internal
  private List<String> headerList;
  private MagnaReader magnaReader;
  private CoordinateIOConfig readerConfig;
  private EnumCoordinate enumCoordinate;
  private CoordinateDataModel coordinateModel;
  private String fileType;
  boolean bounds;

  //Font configurations
  String nameT = "Gill Sans";
  String nameS = "Swiss 721";
  int styleB = Font.BOLD;
  int styleP = Font.PLAIN;
  int size = 11;

  /**
   *
   * Constructor for the StartingCoordinatesArchivePanel class of the MAGNA 3pro Suite.
   *
   * @param config A MAGNA 3pro configuration object, that determines the state
   * of several configurable elements of the application.
   *
   * @throws IOException Launched if there is an error in the input output
   * operations.
   */
  public StartingCoordinatesArchivePanel(
    MagnaConfig config, CoordinateDataModel dataModel, boolean bounds) throws IOException {
    super(config, false);
    coordinateModel = dataModel;
    this.bounds = bounds;
    initComponents();
  }

  /**
   * Initialize the different components of this Panel.
   */
  private void initComponents() throws IOException {
    //Panel properties
    Font myTitled = new Font(nameT, styleB, size);
    setBorder(BorderFactory
      .createTitledBorder(null, "Archivo Entrada", TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, myTitled));

    enumCoordinate = EnumCoordinate.Ellipsoidal;

    // This panel is passed as the FileDataModel, so FilePanel reports file and type changes
    // through fileChanged and fileTypeChanged.
    filePanel = new FilePanel(getMagnaConfig(), true, this);
    filePanel.setBounds(0, 0, 430, 200);

    // configuration of analyze button, with action command and setup of 
    //listener
    analyzeButton = new JButton("Analizar");
    analyzeButton.setBounds(260, 150, 80, 25);
    analyzeButton.setActionCommand("analyze");
    analyzeButton.addActionListener(this);
    // Analysis stays disabled until a file has been chosen.
    analyzeButton.setEnabled(false);
    analyzeButton.setFont(new Font(nameS, styleP, size));

    // configuration of header check box
    headerCheckBox = new JCheckBox("Archivo con encabezado");
    headerCheckBox.setBounds(52, 150, 180, 25);
    headerCheckBox.setOpaque(false);
    headerCheckBox.setFont(new Font(nameS, styleP, size));

    // configuration of starting coordinate type panel
    if (bounds) {
      typePanel = new StartingTypeArchivePane(getMagnaConfig(), coordinateModel, true);
      typePanel.setBounds(5, 180, 345, 270);
    } else {
      typePanel = new StartingTypeArchivePane(getMagnaConfig(), coordinateModel, false);
      typePanel.setBounds(5, 180, 345, 215);
    }
    //Layered panes ordering
    add(filePanel, DEFAULT_LAYER);
    add(analyzeButton, DEFAULT_LAYER);
    add(headerCheckBox, DEFAULT_LAYER);
    add(typePanel, DEFAULT_LAYER);

    headerList = new ArrayList<>();
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    String command = e.getActionCommand();

    //When analyze button is clicked, pass the config object and finds the file
    //type according to the user's preference and then configures the
    //columns order combo box.
    if (command.equals("analyze")) {
      String character =
        String.valueOf(filePanel.getCharacterSeparator());
      String decimal =
        String.valueOf(filePanel.getDecimalSeparator());
      MagnaReader previousReader = magnaReader;

      try {

        // The coordinate type is read when "Analizar" is pressed, and the reader is built for it.
        // A later change of type needs a new analysis.
        enumCoordinate = typePanel.getEnumCoordinate();

        readerConfig =
          new CoordinateIOConfig(filePanel.getFile(),
            character,
            decimal, headerCheckBox.isSelected());

        fileType = filePanel.getFileType();

        // Only CSV, XLS and XLSX create a new reader. Any other type keeps the reader from the
        // previous analysis.
        if (fileType.equals("CSV")) {
          if (bounds) {
            // With bounds set, epoch readers are used, matching the taller type panel built in
            // initComponents.
            magnaReader = new CSVEpochReader(readerConfig, enumCoordinate);
          } else {
            magnaReader = new CSVReader(readerConfig, enumCoordinate);
          }
        } else if (fileType.equals("XLS") || fileType.equals("XLSX")) {
          if (bounds) {
            magnaReader = new ExcelEpochReader(readerConfig, enumCoordinate);
          } else {
            magnaReader = new ExcelReader(readerConfig, enumCoordinate);
          }
        }

        if (headerCheckBox.isSelected()) {
          typePanel.setColumList(magnaReader.getHeader());
          readerConfig.setHeader(true);
        }
        else{
          // headerList is reused between analyses and is cleared so repeated clicks do not pile up
          // entries.
          headerList.clear();
          // Generated names start with "Nulo", then run "Columna 1" up to size - 1. A 4-field row
          // gives "Nulo", "Columna 1", "Columna 2", "Columna 3".
          headerList.add("Nulo");
          // This local size shadows the font size field.
          int size = magnaReader.getHeader().size();
          
          for (int i = 1; i < size; i++) {
            headerList.add("Columna " +  i);
          }
          readerConfig.setHeader(false);
          typePanel.setColumList(headerList);
        }
      } catch (FileNotFoundException ex) {
        // Read errors are logged and reported. The column list and reader keep whatever state they
        // had before.
        magnaReader = previousReader;
        Logger.getLogger(StartingCoordinatesArchivePanel.class.getName()).log(Level.SEVERE, null, ex);
        JOptionPane.showMessageDialog(this, "No se pudo leer el archivo seleccionado.",
          "Error", JOptionPane.ERROR_MESSAGE);
      } catch (IOException ex) {
        magnaReader = previousReader;
        Logger.getLogger(StartingCoordinatesArchivePanel.class.getName()).log(Level.SEVERE, null, ex);
        JOptionPane.showMessageDialog(this, "No se pudo leer el archivo seleccionado.",
          "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Returns the MagnaReader that reads the selected file with the user's
   * criteria.
   */
  public MagnaReader getMagnaReader() throws IOException {
    // The column selection is applied on each call, so it reflects the current choices. It needs a
    // completed analysis, since magnaReader is set only there.
    magnaReader.setListColumns(typePanel.getSelectionList());
    return magnaReader;
  }

  /**
   * Returns the EnumCoordinate with the type of coordinates to be displayed
   * according to the users choice in the type coordinate panel.
   */
  public EnumCoordinate getEnumCoordinate() {
    enumCoordinate = typePanel.getEnumCoordinate();
    return enumCoordinate;
  }

  @Override
  public void fileChanged() {
    // Any file change enables analysis. Nothing here disables the button again.
    analyzeButton.setEnabled(true);
  }

  @Override
  public void fileTypeChanged(String type) {
    // This value is overwritten from filePanel at the next analysis.
    fileType = type;
  }

  /**
   * Returns the type of file related with the file read.
   */
  public String getFileType() {
    return fileType;
  }

  /**
   * Sets the type of file related with the file read.
   */
  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  /**
   * Returns the file selected
   */
  public File getFile() {
    return filePanel.getFile();
  }

  public void setHeight(boolean height) {
    typePanel.setHeight(height);
  }

  public boolean isHeight() {
    return typePanel.isHeight();
  }

  public void setDate(boolean date) {
    typePanel.setDate(date);
  }

  public boolean isDate() {
    return typePanel.isDate();
  }
}
