/*
 * Shows an internal window where the user views and saves three optional settings: one
 * reference-system checkbox and two coordinate-type checkboxes. They sit next to other options
 * that are always checked and never enabled. Construction builds every component with fixed
 * bounds, then restores the three editable checkboxes from a text file whose path comes from the
 * Configuration field. The edit button unlocks those three boxes and the save button. Saving
 * writes their states back to the same file, one boolean per line, and closes the window only if
 * the write succeeded, so the file read and the file write must keep the same line order.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.igaclib.gui.panels.IgacPanel;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.americas.AmericasPointFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

/**
 *
 * Esta Clase se construye con el fin de crear el objeto formulario que pueda settear y guardar las funcionalidades de la
 * aplicación botones, scroll pane, text area y todos los demas componentes necesarios para su funcionamiento.
 *
 *
 */
public class ConfigurationFrame extends MagnaInternalFrame implements ActionListener, CRSDataModel, CoordinateDataModel {

    private IgacPanel ConfigPanel;
    private JLabel BorderR;
    private JLabel ConfigTitleRLabel;
    private JCheckBox MagnaCheckBox;
    private JCheckBox BogotaCheckBox;
    private JLabel BorderP;
    private JLabel ConfigTitlePLabel;
    private JCheckBox ElipsoidalCheckBox;
    private JCheckBox GaussCheckBox;
    private JCheckBox CartesianasCheckBox;
    private JCheckBox CTM12CheckBox;
    private JCheckBox GeocentricCheckBox;
    private JCheckBox UTMCheckBox;

    private JButton helpButton;
    private JButton ValidateButton;
    private JButton EditButton, GuardarButton;

    /**
     * The settings file path used for loading and saving comes from this Configuration instance,
     * not from the MagnaConfig passed to the constructor; the parameter with the same name shadows
     * this field only inside the constructor.
     */
    Configuration config = new Configuration();
    String nameT = "Gill Sans"; // Tipografia para Titulos y Botones
    String nameS = "Swiss 721"; // Tipografia para funcionalidades
    /**
     * 1 and 0 equal Font.BOLD and Font.PLAIN and are passed as the style argument of each Font
     * built below.
     */
    int styleB = 1; // Grosor para Titulos y Botones
    int styleP = 0; // Grosor para las funcionalidades
    int size = 11; // Tamaño de Fuente

    /**
     * Constructor
     *
     * @param config
     */
    ConfigurationFrame(MagnaConfig config) throws FileNotFoundException, IOException {
        // initComponents relies on getMagnaConfig(), which reads the config stored by the
        // superclass; an IOException from reading the saved settings file aborts construction.
        super(config);
        initComponents();

    }

    /**
     * Inicialización de todos los componentes
     */
    private void initComponents() throws FileNotFoundException, IOException {

        // Every component below gets explicit pixel bounds (x, y, width, height) and is added with
        // the default-layer constant as its constraint.
        this.ConfigPanel = new MagnaPanel(getMagnaConfig(), true);
        ConfigPanel.setOpaque(false);
        setContentPane(this.ConfigPanel);

        setTitle(MessageUtil.getMessage("CONFIG_PARAM"));  // Ponemos el titulo al panel
        setFont(new Font(nameS, styleP, size));

        // Creando el objeto ayuda
        this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        this.helpButton.setToolTipText(MessageUtil.getMessage("CONFIG_PARAMETROS"));
        this.helpButton.setBounds(275, 0, 59, 20);
        this.helpButton.setFont(new Font(nameT, styleP, 9));
        this.helpButton.addActionListener(this);
        this.helpButton.setActionCommand("help");
        this.helpButton.setName("help");
        this.helpButton.setEnabled(true);
        ConfigPanel.add(this.helpButton, JLayeredPane.DEFAULT_LAYER);

        //crear panel de recuadro de Sistemas de Referencia
        BorderR = new JLabel();
        // An empty label with a line border draws the box around the reference-system options; it
        // spans y 40 to 90, so the checkboxes at y 50 fall inside it.
        BorderR.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        BorderR.setBounds(20, 40, 300, 50);
        ConfigPanel.add(BorderR, JLayeredPane.DEFAULT_LAYER);

        // Creación de texto para Sistema Referencia
        ConfigTitleRLabel = new JLabel("Sistema de Referencia");
        ConfigTitleRLabel.setBounds(20, 10, 200, 20);
        ConfigTitleRLabel.setFont(new Font(nameT, styleB, size));
        ConfigPanel.add(ConfigTitleRLabel, JLayeredPane.DEFAULT_LAYER);

        MagnaCheckBox = new JCheckBox("MAGNA-SIRGAS");
        MagnaCheckBox.setBounds(40, 50, 150, 20);
        // MAGNA-SIRGAS stays selected and disabled; Editar does not enable it, so it is shown only
        // as a fixed choice.
        MagnaCheckBox.setSelected(true);
        MagnaCheckBox.setEnabled(false);
        MagnaCheckBox.setOpaque(false);
        MagnaCheckBox.setVisible(true);
        MagnaCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(MagnaCheckBox, JLayeredPane.DEFAULT_LAYER);

        // Datum Bogotá starts unchecked and is one of the three boxes restored from the file and
        // unlocked by Editar.
        BogotaCheckBox = new JCheckBox("Datum Bogotá");
        BogotaCheckBox.setBounds(195, 50, 180, 20);
        BogotaCheckBox.setEnabled(false);
        BogotaCheckBox.setOpaque(false);
        BogotaCheckBox.setVisible(true);
        BogotaCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(BogotaCheckBox, JLayeredPane.DEFAULT_LAYER);

        //crear panel de recuadro de Tipo de Coordenada
        BorderP = new JLabel();
        BorderP.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // The coordinate-type box spans y 130 to 280; the rows at y 150, 190 and 230, in columns
        // at x 40 and x 195, fall inside it, and the buttons at y 290 sit just below.
        BorderP.setBounds(20, 130, 300, 150);
        ConfigPanel.add(BorderP, JLayeredPane.DEFAULT_LAYER);

        //Creación de texto para el Tipo de Coordenada
        ConfigTitlePLabel = new JLabel("Tipo de Coordenada");
        ConfigTitlePLabel.setBounds(20, 105, 200, 20);
        ConfigTitlePLabel.setFont(new Font(nameT, styleB, size));
        ConfigPanel.add(ConfigTitlePLabel, JLayeredPane.DEFAULT_LAYER);

        ElipsoidalCheckBox = new JCheckBox("Elipsoidal");
        ElipsoidalCheckBox.setBounds(40, 150, 150, 20);
        // Elipsoidal, Origen Nacional, Geocéntrica and UTM are all selected and disabled like
        // MAGNA-SIRGAS, and nothing in this class changes them.
        ElipsoidalCheckBox.setSelected(true);
        ElipsoidalCheckBox.setEnabled(false);
        ElipsoidalCheckBox.setOpaque(false);
        ElipsoidalCheckBox.setVisible(true);
        ElipsoidalCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(ElipsoidalCheckBox, JLayeredPane.DEFAULT_LAYER);

        CTM12CheckBox = new JCheckBox("Origen Nacional");
        CTM12CheckBox.setBounds(40, 190, 150, 20);
        CTM12CheckBox.setSelected(true);
        CTM12CheckBox.setEnabled(false);
        CTM12CheckBox.setOpaque(false);
        CTM12CheckBox.setVisible(true);
        CTM12CheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(CTM12CheckBox, JLayeredPane.DEFAULT_LAYER);

        GeocentricCheckBox = new JCheckBox("Geocéntrica");
        GeocentricCheckBox.setBounds(40, 230, 150, 20);
        GeocentricCheckBox.setSelected(true);
        GeocentricCheckBox.setEnabled(false);
        GeocentricCheckBox.setOpaque(false);
        GeocentricCheckBox.setVisible(true);
        GeocentricCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(GeocentricCheckBox, JLayeredPane.DEFAULT_LAYER);

        UTMCheckBox = new JCheckBox("UTM");
        UTMCheckBox.setBounds(195, 150, 150, 20);
        UTMCheckBox.setSelected(true);
        UTMCheckBox.setEnabled(false);
        UTMCheckBox.setOpaque(false);
        UTMCheckBox.setVisible(true);
        UTMCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(UTMCheckBox, JLayeredPane.DEFAULT_LAYER);

        CartesianasCheckBox = new JCheckBox("Planas Cartesianas");
        CartesianasCheckBox.setBounds(195, 190, 150, 20);
        // Planas Cartesianas and Gauss-Kruger start unchecked and disabled; their saved state is
        // applied by the file read below.
        CartesianasCheckBox.setEnabled(false);
        CartesianasCheckBox.setOpaque(false);
        CartesianasCheckBox.setVisible(true);
        CartesianasCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(CartesianasCheckBox, JLayeredPane.DEFAULT_LAYER);

        GaussCheckBox = new JCheckBox("Gauss-Kruger");
        GaussCheckBox.setBounds(195, 230, 150, 20);
        GaussCheckBox.setEnabled(false);
        GaussCheckBox.setOpaque(false);
        GaussCheckBox.setVisible(true);
        GaussCheckBox.setFont(new Font(nameS, styleP, size));
        ConfigPanel.add(GaussCheckBox, JLayeredPane.DEFAULT_LAYER);

        // Carga de la información almacenada
        File logFile = new File(config.getCredenciales());
        // When the file cannot be read, for example because it does not exist yet, the three boxes
        // keep their unchecked defaults and no message is shown.
        if (logFile.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                // Lines are read in the order Bogota, Cartesianas, Gauss, the same order Guardar
                // writes them. Boolean.parseBoolean returns true only for "true" in any letter
                // case, and a missing line (null) or any other text gives false, so a file with
                // one line "true" checks only Datum Bogotá. Try-with-resources closes the reader,
                // and read errors propagate out of the constructor.
                BogotaCheckBox.setSelected(Boolean.parseBoolean(reader.readLine()));
                CartesianasCheckBox.setSelected(Boolean.parseBoolean(reader.readLine()));
                GaussCheckBox.setSelected(Boolean.parseBoolean(reader.readLine()));
            }
        }

        //Botones Editar, Guardar
        this.EditButton = new JButton("Editar");
        this.EditButton.setBounds(40, 290, 120, 45);
        this.EditButton.addActionListener(this);
        this.EditButton.setActionCommand("Editar");
        this.EditButton.setEnabled(true);
        EditButton.setFont(new Font(nameT, styleB, size));
        ConfigPanel.add(this.EditButton, JLayeredPane.DEFAULT_LAYER);

        this.GuardarButton = new JButton("Guardar");
        this.GuardarButton.setBounds(175, 290, 120, 45);
        this.GuardarButton.addActionListener(this);
        this.GuardarButton.setActionCommand("Guardar");
        // Saving starts disabled, so it is possible only after Editar swaps the enabled state of
        // the two buttons.
        this.GuardarButton.setEnabled(false);
        GuardarButton.setFont(new Font(nameT, styleB, size));
        ConfigPanel.add(this.GuardarButton, JLayeredPane.DEFAULT_LAYER);
    }

    //Accion al presionar los botones
    @Override
    public void actionPerformed(ActionEvent e) {

        String actionCommand = e.getActionCommand();

        // The branch is chosen by the action commands set on the buttons in initComponents
        // ("Editar", "Guardar", "help"); any other command falls through and does nothing.
        switch (actionCommand) {

            case "Editar":
                Editar(); //Editar la configuración
                break;

            case "Guardar":
                try {
                    //Guardar la configuración y volver a la interfaz
                    Guardar();
                } catch (IOException ex) {
                    // The failure is logged at SEVERE level with no message text, then reported in
                    // a dialog; the break leaves the window open.
                    Logger.getLogger(ConfigurationFrame.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, "No fue posible guardar la configuración", "Estado Almacenamiento", JOptionPane.ERROR_MESSAGE);
                    break;
                }
                // The frame closes only when saving succeeded; on failure it stays open with the edited settings.
                dispose();
                break;

            case "help":
                try {
                    //Mostrar opcion de ayuda
                    help();
                } catch (IOException ex) {
                    Logger.getLogger(AmericasPointFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;

        }
    }

    /**
     * Metodo para desplegar el pdf de ayuda
     */
    private void help() throws IOException {

        try {
            // Opens the PDF with the Windows rundll32 FileProtocolHandler command, building the
            // path from the working directory (user.dir) plus data\help. exec returns once the
            // process has started and does not wait for the viewer. If the command cannot be
            // started, exec throws IOException, which is caught here and shown as a dialog.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\15_Configuración_Parámetros.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }
    }

    /**
     * Metodo para editar los elementos
     */
    private void Editar() {

        // Only the three boxes that Guardar saves become editable. The edit button is then
        // disabled, and nothing in this class enables it again, so editing can be unlocked once
        // per open window.
        BogotaCheckBox.setEnabled(true);
        CartesianasCheckBox.setEnabled(true);
        GaussCheckBox.setEnabled(true);
        this.EditButton.setEnabled(false);
        this.GuardarButton.setEnabled(true);

    }

    /**
     * Metodo para Guardar los elementos
     */
    private void Guardar() throws IOException {

        List<String> log = new ArrayList<>();
        // The three states are captured in the order the constructor reads them back.
        boolean Bogota = BogotaCheckBox.isSelected();
        boolean Cartesianas = CartesianasCheckBox.isSelected();
        boolean Gauss = GaussCheckBox.isSelected();

        log.add(String.valueOf(Bogota));
        log.add(String.valueOf(Cartesianas));
        log.add(String.valueOf(Gauss));

        File logFile = new File(config.getCredenciales());
        // Any existing file is deleted and recreated before writing. createNewFile throws
        // IOException if the parent folder is missing, and actionPerformed then reports the save
        // as failed.
        if (logFile.exists()) {
            logFile.delete();
        }
        logFile.createNewFile();
        // Each value goes on its own line and is flushed. With only Datum Bogotá checked, the file
        // holds "true", "false", "false".
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile))) {
            for (String l : log) {
                writer.write(l);
                writer.newLine();
                writer.flush();
            }
            log.clear();
        }
        // The confirmation is shown only after the writer has closed without error; any exception
        // before this point skips it.
        JOptionPane.showMessageDialog(null, "Configuración Guardada Exitosamente", "Estado Almacenamiento", JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void calculate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void CRSChanged(ReferenceSystem rS, boolean type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void coordinateChanged(boolean isChanged, EnumCoordinate enumCoordinate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
