/*
 * Builds the panel for choosing the coordinate type of the starting coordinates read from a file,
 * and shows the matching column-mapping subpanel through a CardLayout. While it is being built, it
 * reads three boolean lines from a file, and two of those flags decide whether the Gauss-Krüger
 * and Cartesian options are added. Each radio button's action command is also the name of its
 * card, so actionPerformed can show the card, switch the current subpanel and coordinate type,
 * notify the coordinate model and copy the subpanel's validation state. Column, selection, height
 * and date queries go to whichever subpanel is current, while setHeight and setDate push their
 * flag down to several subpanels.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.MagnaArchive;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLayeredPane;
import javax.swing.border.TitledBorder;

public class StartingTypeArchivePane extends MagnaPanel
    implements ActionListener {

    private javax.swing.JRadioButton cartesianRadioButton;
    private javax.swing.JRadioButton gaussKRadioButton;
    private javax.swing.JRadioButton geocentricRadioButton;
    private javax.swing.JRadioButton ellipsoidalRadioButton;
    private javax.swing.JRadioButton utmRadioButton;
    private javax.swing.JRadioButton ctm12RadioButton;
    private javax.swing.ButtonGroup typeCoorGroup;
    private javax.swing.JLayeredPane optionCoordinatesLPanel;
    private javax.swing.JLayeredPane typeCoordinatesLPanel;
    private EllipsoidalArchive ellipsoidalAPanel;
    private GeocentricArchive geocentricAPanel;
    private Coordinate2DArchive gaussKruegerAPanel;
    private Coordinate2DArchive cartesianAPanel;
    private Coordinate2DArchive ctm12Panel;
    private UTMArchive utmPanel;
    private CardLayout cardLayout;
    /**
     * Subpanel of the selected type; setColumList, getSelectionList, isHeight and isDate all act
     * on this one only.
     */
    private MagnaArchive magnaArhivePanel;
    /**
     * Receives coordinateChanged(true, type) on every radio-button action, after the card has
     * switched.
     */
    private final CoordinateDataModel coordinateModel;
    /**
     * Starts as Ellipsoidal so it agrees with the radio button that is preselected and the card
     * that is shown first.
     */
    private EnumCoordinate enumCoordinate;

    /**
     * Set from the first line of the flag file; in this class only Cartesiana and Gauss change
     * what is built.
     */
    boolean Bogota;

    /**
     * When true, the Cartesian button, its group entry and its card are added.
     */
    boolean Cartesiana;

    /**
     * When true, the Gauss-Krüger button, its group entry and its card are added.
     */
    boolean Gauss;
    Configuration config = new Configuration();

    /**
     * Chooses the taller layout: the two layered panes are 240 pixels high instead of 185.
     */
    boolean bounds;

    String nameT = "Gill Sans";

    String nameS = "Swiss 721";

    int styleB = Font.BOLD;

    int styleP = Font.PLAIN;

    int size = 11;

    /**
     * Builds everything at once, so a read failure on the flag file surfaces here as IOException.
     */
    public StartingTypeArchivePane(MagnaConfig config, CoordinateDataModel dataModel, boolean bounds) throws IOException {
        super(config, false);
        this.coordinateModel = dataModel;
        this.bounds = bounds;
        initComponents();
    }

    private void initComponents() throws IOException {

        Font myTitled = new Font(nameT, styleB, size);

        this.setBorder(BorderFactory.createTitledBorder(null, "Configuración Coordenada de Partida", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));

        this.enumCoordinate = EnumCoordinate.Ellipsoidal;

        // Here `config` is the Configuration field, not the MagnaConfig constructor argument,
        // which initComponents cannot see.
        File logFile = new File(config.getCredenciales());

        // If the file cannot be read, all three flags keep their default false, and both optional
        // coordinate types are left out.
        if (logFile.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for a missing line (null) or any other text. For example, "TRUE" gives true and
                // "yes" gives false.
                boolean bogota = Boolean.parseBoolean(reader.readLine());
                Bogota = bogota;

                boolean cartesiana = Boolean.parseBoolean(reader.readLine());
                Cartesiana = cartesiana;

                boolean gauss = Boolean.parseBoolean(reader.readLine());
                Gauss = gauss;

            }
        }

        optionCoordinatesLPanel = new JLayeredPane();
        optionCoordinatesLPanel.setLayout(cardLayout);
        if (bounds) {
            optionCoordinatesLPanel.setBounds(160, 25, 180, 240);
        } else {
            optionCoordinatesLPanel.setBounds(160, 25, 180, 185);
        }
        // The layout is replaced here; every card added below is keyed by the same string that the
        // matching radio button uses as its action command.
        cardLayout = new CardLayout();
        optionCoordinatesLPanel.setLayout(cardLayout);
        typeCoordinatesLPanel = new JLayeredPane();
        if (bounds) {
            typeCoordinatesLPanel.setBounds(5, 25, 155, 240);
        } else {
            typeCoordinatesLPanel.setBounds(5, 25, 155, 185);
        }

        typeCoordinatesLPanel.setBorder(BorderFactory.createTitledBorder(null, "Tipo Coordenada", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        ellipsoidalAPanel = new EllipsoidalArchive(getMagnaConfig());
        geocentricAPanel = new GeocentricArchive(getMagnaConfig());
        gaussKruegerAPanel = new Coordinate2DArchive(getMagnaConfig());
        cartesianAPanel = new Coordinate2DArchive(getMagnaConfig());
        utmPanel = new UTMArchive(getMagnaConfig());
        ctm12Panel = new Coordinate2DArchive(getMagnaConfig());
        // Must match the preselected ellipsoidal button so that delegated calls work before the
        // user clicks anything.
        magnaArhivePanel = ellipsoidalAPanel;
        ellipsoidalRadioButton = new javax.swing.JRadioButton();
        ellipsoidalRadioButton.setText("Elipsoidales");
        ellipsoidalRadioButton.setSelected(true);
        // Buttons are placed by absolute y: Elipsoidales 30, Origen Nacional 55, Geocéntricas 80,
        // UTM 105, Cartesianas 130, Gauss-Krüger 155. The two optional ones sit at the bottom, so
        // leaving them out leaves no gap.
        ellipsoidalRadioButton.setBounds(20, 30, 120, 20);
        ellipsoidalRadioButton.setActionCommand("elipsoidal");
        ellipsoidalRadioButton.addActionListener(this);
        ellipsoidalRadioButton.setOpaque(false);
        ellipsoidalRadioButton.setFont(new Font(nameS, styleP, size));
        gaussKRadioButton = new javax.swing.JRadioButton();
        gaussKRadioButton.setText("Gauss-Krüger");
        gaussKRadioButton.setBounds(20, 155, 120, 20);
        gaussKRadioButton.setActionCommand("gauss-kruger");
        gaussKRadioButton.addActionListener(this);
        gaussKRadioButton.setOpaque(false);
        gaussKRadioButton.setFont(new Font(nameS, styleP, size));
        geocentricRadioButton = new javax.swing.JRadioButton();
        geocentricRadioButton.setText("Geocéntricas");
        geocentricRadioButton.setBounds(20, 80, 120, 20);
        geocentricRadioButton.setActionCommand("geocentrica");
        geocentricRadioButton.addActionListener(this);
        geocentricRadioButton.setOpaque(false);
        geocentricRadioButton.setFont(new Font(nameS, styleP, size));
        cartesianRadioButton = new javax.swing.JRadioButton();
        cartesianRadioButton.setText("Cartesianas");
        cartesianRadioButton.setBounds(20, 130, 120, 20);
        cartesianRadioButton.setActionCommand("cartesiana");
        cartesianRadioButton.addActionListener(this);
        cartesianRadioButton.setOpaque(false);
        cartesianRadioButton.setFont(new Font(nameS, styleP, size));
        utmRadioButton = new javax.swing.JRadioButton();
        utmRadioButton.setText("UTM");
        utmRadioButton.setBounds(20, 105, 120, 20);
        utmRadioButton.setActionCommand("utm");
        utmRadioButton.addActionListener(this);
        utmRadioButton.setOpaque(false);
        utmRadioButton.setFont(new Font(nameS, styleP, size));
        ctm12RadioButton = new javax.swing.JRadioButton();
        ctm12RadioButton.setText("Origen Nacional");
        ctm12RadioButton.setBounds(20, 55, 120, 20);
        ctm12RadioButton.setActionCommand("ctm12");
        ctm12RadioButton.addActionListener(this);
        ctm12RadioButton.setOpaque(false);
        ctm12RadioButton.setFont(new Font(nameS, styleP, size));
        // Only buttons added to the group take part in mutual exclusion, so the optional ones join
        // only when their flag is set.
        typeCoorGroup = new ButtonGroup();
        typeCoorGroup.add(ellipsoidalRadioButton);
        if (Gauss) {
            typeCoorGroup.add(gaussKRadioButton);
        }
        typeCoorGroup.add(geocentricRadioButton);
        if (Cartesiana) {
            typeCoorGroup.add(cartesianRadioButton);
        }
        typeCoorGroup.add(utmRadioButton);
        typeCoorGroup.add(ctm12RadioButton);

        typeCoordinatesLPanel.add(ellipsoidalRadioButton, DEFAULT_LAYER);
        if (Gauss) {
            typeCoordinatesLPanel.add(gaussKRadioButton, DEFAULT_LAYER);
        }
        typeCoordinatesLPanel.add(geocentricRadioButton, DEFAULT_LAYER);
        if (Cartesiana) {
            typeCoordinatesLPanel.add(cartesianRadioButton, DEFAULT_LAYER);
        }
        typeCoordinatesLPanel.add(utmRadioButton, DEFAULT_LAYER);
        typeCoordinatesLPanel.add(ctm12RadioButton, DEFAULT_LAYER);

        // CardLayout shows the first card added, so ellipsoidal is visible at start; the card
        // names must equal the action commands used in actionPerformed.
        optionCoordinatesLPanel.add(ellipsoidalAPanel, "elipsoidal");
        optionCoordinatesLPanel.add(geocentricAPanel, "geocentrica");
        if (Gauss) {
            optionCoordinatesLPanel.add(gaussKruegerAPanel, "gauss-kruger");
        }
        if (Cartesiana) {
            optionCoordinatesLPanel.add(cartesianAPanel, "cartesiana");
        }
        optionCoordinatesLPanel.add(utmPanel, "utm");
        optionCoordinatesLPanel.add(ctm12Panel, "ctm12");

        this.add(typeCoordinatesLPanel, DEFAULT_LAYER);
        this.add(optionCoordinatesLPanel, DEFAULT_LAYER);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The card is shown before the switch. A command with no matching card or case leaves the
        // current subpanel and type unchanged.
        cardLayout.show(optionCoordinatesLPanel, e.getActionCommand());
        switch (e.getActionCommand()) {
        case "elipsoidal":
            magnaArhivePanel = ellipsoidalAPanel;
            enumCoordinate = EnumCoordinate.Ellipsoidal;
            break;
        case "geocentrica":
            magnaArhivePanel = geocentricAPanel;
            // The geocentric choice maps to Cartesian3D, while the "cartesiana" choice maps to
            // PCartesian.
            enumCoordinate = EnumCoordinate.Cartesian3D;
            break;
        case "gauss-kruger":
            magnaArhivePanel = gaussKruegerAPanel;
            enumCoordinate = EnumCoordinate.PGauss;
            break;
        case "cartesiana":
            magnaArhivePanel = cartesianAPanel;
            enumCoordinate = EnumCoordinate.PCartesian;
            break;
        case "utm":
            magnaArhivePanel = utmPanel;
            enumCoordinate = EnumCoordinate.UTM;
            break;
        case "ctm12":
            magnaArhivePanel = ctm12Panel;
            enumCoordinate = EnumCoordinate.CTM12;
            break;
        default:
            break;
        }
        // Runs for every action, including the default case, using whatever type is current.
        coordinateModel.coordinateChanged(true, enumCoordinate);
        // The panel's validity mirrors the newly selected subpanel, so switching to a subpanel
        // without valid column choices makes this panel invalid.
        this.setValidate(magnaArhivePanel.isValidate());
        Validations.validateButton(magnaArhivePanel);
    }

    /**
     * Only the current subpanel receives the columns. A subpanel selected later keeps its combo
     * boxes empty and disabled until this is called again.
     */
    public void setColumList(List<String> columns) {
        magnaArhivePanel.setColumnList(columns);
    }

    /**
     * Index order and meaning come from the current subpanel; for UTM that is seven indices.
     */
    public List getSelectionList() {
        return magnaArhivePanel.getSelectionList();
    }

    public EnumCoordinate getEnumCoordinate() {
        return enumCoordinate;
    }

    public boolean isHeight() {
        return magnaArhivePanel.isHeight();
    }

    /**
     * Forwards to the ellipsoidal, Gauss-Krüger, Cartesian, UTM and CTM12 subpanels; the
     * geocentric subpanel is not updated here.
     */
    public void setHeight(boolean height) {
        ellipsoidalAPanel.setShowHeight(height);
        gaussKruegerAPanel.setShowHeight(height);
        cartesianAPanel.setShowHeight(height);
        utmPanel.setShowHeight(height);
        ctm12Panel.setShowHeight(height);
    }

    public boolean isDate() {
        return magnaArhivePanel.isDate();
    }

    /**
     * Forwards to all six subpanels, including the geocentric one.
     */
    public void setDate(boolean date) {
        ellipsoidalAPanel.setShowDate(date);
        gaussKruegerAPanel.setShowDate(date);
        cartesianAPanel.setShowDate(date);
        ctm12Panel.setShowDate(date);
        utmPanel.setShowDate(date);
        geocentricAPanel.setShowDate(date);
    }

}
