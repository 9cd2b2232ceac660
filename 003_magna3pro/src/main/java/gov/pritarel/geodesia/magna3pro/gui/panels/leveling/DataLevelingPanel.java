/*
 * Lets the user pick a file, then analyze it to fill the leveling column selectors and keep a
 * matching reader. The analyze button starts disabled and is enabled by fileChanged once the file
 * panel reports a file. Analyzing builds a CoordinateIOConfig from the file, the two separators
 * and the header checkbox, picks a reader by file type, and passes the column names to
 * LevelingArchive. getMagnaReader then hands that reader the five column indexes chosen there, so
 * it needs a successful analysis first, because magnaReader is only assigned in actionPerformed.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.leveling;

import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.interfaces.FileDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.CSVLevelingReader;
import gov.pritarel.geodesia.magna3pro.io.readers.ExceLevelingReader;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class DataLevelingPanel extends MagnaPanel implements ActionListener, FileDataModel {

    private FilePanel filePanel;
    private LevelingArchive levelingArchive;
    private JButton analyzeButton;
    private JCheckBox headerCheckBox;
    /**
     * One list is reused for every analysis without a header: it is cleared and refilled, and this
     * same instance goes to LevelingArchive, which keeps the reference.
     */
    private List<String> headerList = new ArrayList<>();
    private CoordinateIOConfig readerConfig;
    private MagnaReader magnaReader;
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    public DataLevelingPanel(MagnaConfig config) {
        super(config, false);
        initComponents();
    }


    private void initComponents() {
        filePanel = new FilePanel(getMagnaConfig(), true, this);
        filePanel.setBounds(0, 0, 410, 200);

        analyzeButton = new JButton("Analizar");
        analyzeButton.setBounds(220, 145, 80, 25);
        analyzeButton.setActionCommand("analyze");
        analyzeButton.addActionListener(this);
        analyzeButton.setEnabled(false);
        analyzeButton.setFont(new Font(nameS, styleP, size));

        headerCheckBox = new JCheckBox("Archivo con encabezado");
        headerCheckBox.setBounds(50, 145, 180, 25);
        headerCheckBox.setOpaque(false);
        headerCheckBox.setFont(new Font(nameS, styleP, size));

        levelingArchive = new LevelingArchive(getMagnaConfig());
        levelingArchive.setBounds(50, 180, 250, 190);

        add(filePanel, DEFAULT_LAYER);
        add(analyzeButton, DEFAULT_LAYER);
        add(headerCheckBox, DEFAULT_LAYER);
        add(levelingArchive, DEFAULT_LAYER);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals("analyze")) {
            // Both separators come from the file panel's choices at the moment of the click and
            // are passed on as one-character strings.
            String character = String.valueOf(filePanel.getCharacterSeparator());
            String decimal = String.valueOf(filePanel.getDecimalSeparator());
            try {
                readerConfig = new CoordinateIOConfig(filePanel.getFile(), character, decimal, headerCheckBox.isSelected());
                String type = filePanel.getFileType();
                MagnaReader reader;

                // Only the exact string "CSV" selects the CSV reader, and every other type falls
                // through to the Excel reader.
                if (type.equals("CSV")) {
                    reader = new CSVLevelingReader(readerConfig);
                } else {
                    reader = new ExceLevelingReader(readerConfig);
                }

                // With a header, the file's own column names fill the selectors.
                if (headerCheckBox.isSelected()) {
                    levelingArchive.setColumnList(reader.getHeader());
                } else {
                    headerList.clear();
                    headerList.add("Nulo");
                    // Without a header, index 0 holds "Nulo", which LevelingArchive treats as no
                    // column, and the list stays as long as the header. For example, a header of 4
                    // entries gives Nulo, Columna 1, Columna 2 and Columna 3.
                    long size = reader.getHeader().size();

                    for (int i = 1; i < size; i++) {
                        headerList.add("Columna " + i);
                    }
                    levelingArchive.setColumnList(headerList);
                }
                magnaReader = reader;

            } catch (FileNotFoundException ex) {
                // Read errors are logged and shown, and the selectors and reader keep the
                // previous analysis.
                Logger.getLogger(DataLevelingPanel.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "No se pudo leer el archivo: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (IOException ex) {
                Logger.getLogger(DataLevelingPanel.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "No se pudo leer el archivo: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The indexes are read at call time, so later changes to the selectors are applied. The reader
     * object is the one kept from the last successful analysis.
     */
    public MagnaReader getMagnaReader() {
        magnaReader.setListColumns(levelingArchive.getSelectionList());
        return magnaReader;
    }

    @Override
    public void fileChanged() {
        // Nothing here disables the button again, so it stays enabled after the first file.
        analyzeButton.setEnabled(true);
    }

    /**
     * Nothing is needed here because actionPerformed reads the file type when the user analyzes.
     */
    @Override
    public void fileTypeChanged(String type) {
        
    }
}
