/*
 * Shows and edits a cartesian projection origin: a department and town picked from the
 * DEPARTAMENTOS and MUNICIPIOS tables, a latitude and longitude in degrees, minutes and seconds,
 * false north and east, a projection-plane height and a description. The constructor builds every
 * widget once and reads both tables through the shared SqlJetDb. setCartesianOrigin fills the
 * widgets from an origin, and getCartesianOrigin builds a new origin from them. Picking a
 * department reloads the town list in actionPerformed, which opens its own read transaction only
 * when none is already open. Every input starts locked until setEditable(true) is called.
 */
package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.data.Department;
import gov.pritarel.geodesia.igaclib.data.Town;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DegreesTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.SecondsTextField;
import gov.pritarel.geodesia.igaclib.util.SqliteUtilities;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetTable;
import org.tmatesoft.sqljet.core.table.SqlJetDb;

/**
 * Listens to its own department and town combo boxes, but only the "depto" command does any work.
 */
public class OriginPanel extends IgacPanel implements ActionListener {

    private IgacPanel cartesianPanel;
    private IgacPanel ellipsoidalCoordinatePanel;
    private IgacPanel descriptionPanel;
    private IgacPanel townPanel;
    private IgacPanel departmentPanel;
    private JLabel latitudeLabel;
    private JLabel longitudeLabel;
    private JLabel northCLabel;
    private JLabel eastCLabel;
    private JLabel meanHeightCLabel;
    private JLabel degreesLabel;
    private JLabel minutesLabel;
    private JLabel secondsLabel;
    private JLabel hemisphereLabel;
    private DegreesTextField degreesLaTextField;
    private DegreesTextField degreesLoTextField;
    private DegreesTextField minutesLaTextField;
    private DegreesTextField minutesLoTextField;
    private SecondsTextField secondsLaTextField;
    private SecondsTextField secondsLoTextField;
    private DecimalTextField northCTextField;
    private DecimalTextField eastCTextField;
    private DecimalTextField meanHeightCTextField;
    private JComboBox latitudeHComboBox;
    private JLabel longitudLabel;
    private JComboBox townComboBox;
    private JComboBox departmentComboBox;
    private DefaultComboBoxModel departmentBoxModel;
    private DefaultComboBoxModel townBoxModel;
    private List<Department> departmentList;
    private List<Town> townList;
    private JTextPane descriptionTextPane;
    private JScrollPane descriptionScrollPane;
    /**
     * Set by setCartesianOrigin and setOrigin. getCartesianOrigin never reads it and builds a
     * fresh object from the widgets instead.
     */
    private CartesianOrigin origin;
    /**
     * Database handle shared with the caller. Each method here brackets its table reads with a
     * begin and a commit on it.
     */
    private SqlJetDb db;
    String nameT = "Gill Sans";
    /**
     * Every widget in this panel is drawn with nameS, styleP and size.
     */
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    public OriginPanel(IgacConfig config, SqlJetDb db) {
        super(config);
        this.db = db;
        initComponents();
    }

    /**
     * Reads the department list and the towns of the first department inside one transaction, then
     * places all child panels by fixed bounds. A SqlJetException is only logged, so any widgets
     * not reached before it stay null and later calls on the panel can throw NullPointerException.
     */
    private void initComponents() {
        try {
            // Commits a transaction that other code left open, so the beginTransaction below
            // starts a fresh one.
            if (db.isInTransaction()) {
                db.commit();
            }
            db.beginTransaction(SqlJetTransactionMode.WRITE);
            ISqlJetTable table = db.getTable("DEPARTAMENTOS");
            departmentList = SqliteUtilities.getDepartments(table);
            departmentComboBox = new JComboBox();
            // A DefaultComboBoxModel built from a non-empty array selects its first element, so
            // depto below is the first department. With an empty list depto is null.
            departmentBoxModel = new DefaultComboBoxModel(departmentList.toArray());
            departmentComboBox.setModel(departmentBoxModel);
            departmentComboBox.setBounds(10, 20, 150, 20);
            departmentComboBox.setEnabled(false);
            // actionPerformed matches this command to reload the towns.
            departmentComboBox.setActionCommand("depto");
            (departmentComboBox).setFont(new Font(nameS, styleP, size));
            departmentComboBox.addActionListener(this);
            departmentComboBox.setEnabled(false);
            // The startup town list is loaded for this default department, so both combo boxes
            // agree before any origin is shown.
            Department depto = (Department) departmentBoxModel.getSelectedItem();
            departmentPanel = new IgacPanel(getIgacConfig());
            departmentPanel.setTitle("Departamento");
            departmentPanel.setBounds(10, 10, 170, 50);
            departmentPanel.setFont(new Font(nameS, styleP, size));
            (departmentPanel).setValidate(true);
            departmentPanel.add(departmentComboBox,DEFAULT_LAYER);
            townPanel = new IgacPanel(getIgacConfig());
            townPanel.setTitle("Municipio");
            townPanel.setBounds(180, 10, 185, 50);
            townPanel.setFont(new Font(nameS, styleP, size));
            (townPanel).setValidate(true);
            table = db.getTable("MUNICIPIOS");
            townList = SqliteUtilities.getTowns(table, depto);
            townComboBox = new JComboBox();
            townBoxModel = new DefaultComboBoxModel(townList.toArray());
            townComboBox.setModel(townBoxModel);
            townComboBox.setBounds(10, 20, 165, 20);
            townComboBox.setEnabled(false);
            // "muni" events also reach actionPerformed but match no branch there.
            townComboBox.setActionCommand("muni");
            (townComboBox).setFont(new Font(nameS, styleP, size));
            townComboBox.addActionListener(this);
            townComboBox.setEnabled(false);
            townPanel.add(townComboBox,DEFAULT_LAYER);
            // All table reads are done at this point, and nothing further down touches the
            // database.
            db.commit();
            this.add(townPanel,DEFAULT_LAYER);
            this.add(departmentPanel,DEFAULT_LAYER);
            // Layout by fixed bounds: department and town share the top row at y 10, the
            // ellipsoidal block starts at y 60, the plane block at y 155, and the description
            // column at x 370. The whole panel is 530 by 280.
            cartesianPanel = new IgacPanel(getIgacConfig());
            cartesianPanel.setBounds(10, 155, 355, 110);
            cartesianPanel.setTitle("Planas");
            cartesianPanel.setFont(new Font(nameS, styleP, size));
            ellipsoidalCoordinatePanel = new IgacPanel(getIgacConfig());
            ellipsoidalCoordinatePanel.setTitle("Elipsoidales");
            ellipsoidalCoordinatePanel.setBounds(10, 60, 355, 95);
            (ellipsoidalCoordinatePanel).setFont(new Font(nameS, styleP, size));
            descriptionPanel = new IgacPanel(getIgacConfig());
            descriptionPanel.setTitle("Descripción");
            descriptionPanel.setBounds(370, 10, 190, 255);
            (descriptionPanel).setValidate(true);
            (descriptionPanel).setFont(new Font(nameS, styleP, size));
            descriptionTextPane = new JTextPane();
            (descriptionTextPane).setEditable(false);
            descriptionScrollPane = new JScrollPane();
            descriptionScrollPane.setViewportView(descriptionTextPane);
            descriptionScrollPane.setBounds(10, 20, 170, 225);
            (descriptionScrollPane).setFont(new Font(nameS, styleP, size));
            descriptionPanel.add(descriptionScrollPane,DEFAULT_LAYER);
            degreesLabel = new JLabel("GG");
            degreesLabel.setBounds(140, 15, 20, 20);
            degreesLabel.setFont(new Font(nameS, styleP, size));
            minutesLabel = new JLabel("MM");
            minutesLabel.setBounds(170, 15, 25, 20);
            minutesLabel.setFont(new Font(nameS, styleP, size));
            secondsLabel = new JLabel("SS,DDDDD");
            secondsLabel.setBounds(200, 15, 90, 20);
            secondsLabel.setFont(new Font(nameS, styleP, size));
            hemisphereLabel = new JLabel("Hemisferio");
            hemisphereLabel.setBounds(270, 15, 90, 20);
            hemisphereLabel.setFont(new Font(nameS, styleP, size));
            latitudeLabel = new JLabel("Latitud origen:");
            latitudeLabel.setBounds(60, 35, 100, 20);
            latitudeLabel.setFont(new Font(nameS, styleP, size));
            longitudeLabel = new JLabel("Longitud origen:");
            longitudeLabel.setBounds(52, 65, 100, 20);
            longitudeLabel.setFont(new Font(nameS, styleP, size));
            degreesLaTextField = new DegreesTextField(getIgacConfig().getDecimalSeparator(), 90);
            degreesLaTextField.setBounds(135, 35, 27, 22);
            degreesLaTextField.setEditable(false);
            degreesLaTextField.setFont(new Font(nameS, styleP, size));
            degreesLoTextField = new DegreesTextField(getIgacConfig().getDecimalSeparator(), 180);
            degreesLoTextField.setBounds(135, 65, 27, 22);
            degreesLoTextField.setEditable(false);
            degreesLoTextField.setFont(new Font(nameS, styleP, size));
            minutesLaTextField = new DegreesTextField(getIgacConfig().getDecimalSeparator(), 60);
            minutesLaTextField.setBounds(165, 35, 27, 22);
            minutesLaTextField.setEditable(false);
            minutesLaTextField.setBackground(Color.WHITE);
            (minutesLaTextField).setFont(new Font(nameS, styleP, size));
            minutesLoTextField = new DegreesTextField(getIgacConfig().getDecimalSeparator(), 60);
            minutesLoTextField.setBounds(165, 65, 27, 22);
            minutesLoTextField.setEditable(false);
            minutesLoTextField.setBackground(Color.WHITE);
            (minutesLoTextField).setFont(new Font(nameS, styleP, size));
            // Seconds use the configured ellipsoidal format, while the three plane fields below
            // use the plane format. Both use the configured decimal separator.
            secondsLaTextField = new SecondsTextField(getIgacConfig().getEllipsoidalFormat(),
                    getIgacConfig().getDecimalSeparator());
            secondsLaTextField.setBounds(195, 35, 70, 22);
            secondsLaTextField.setEditable(false);
            secondsLaTextField.setBackground(Color.WHITE);
            secondsLaTextField.setFont(new Font(nameS, styleP, size));
            secondsLoTextField = new SecondsTextField(getIgacConfig().getEllipsoidalFormat(),
                    getIgacConfig().getDecimalSeparator());
            secondsLoTextField.setBounds(195, 65, 70, 22);
            secondsLoTextField.setEditable(false);
            secondsLoTextField.setBackground(Color.WHITE);
            secondsLoTextField.setFont(new Font(nameS, styleP, size));
            // Latitude offers only N or S. Longitude has no selector and shows a fixed W label,
            // which matches the W that getCartesianOrigin always uses.
            latitudeHComboBox = new JComboBox();
            latitudeHComboBox.addItem(EnumHemisphere.N);
            latitudeHComboBox.addItem(EnumHemisphere.S);
            latitudeHComboBox.setBounds(268, 35, 55, 22);
            latitudeHComboBox.setEnabled(false);
            latitudeHComboBox.setFont(new Font(nameS, styleP, size));
            longitudLabel = new JLabel("W");
            longitudLabel.setBounds(270, 65, 45, 20);
            longitudLabel.setFont(new Font(nameS, styleP, size));
            ellipsoidalCoordinatePanel.add(degreesLabel,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(minutesLabel,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(secondsLabel,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(hemisphereLabel,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(latitudeLabel,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(longitudeLabel,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(degreesLaTextField,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(degreesLoTextField,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(minutesLaTextField,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(minutesLoTextField,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(secondsLaTextField,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(secondsLoTextField,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(latitudeHComboBox,DEFAULT_LAYER);
            ellipsoidalCoordinatePanel.add(longitudLabel,DEFAULT_LAYER);
            northCLabel = new JLabel("        Falso norte (m):");
            northCLabel.setBounds(28, 20, 155, 20);
            northCLabel.setFont(new Font(nameS, styleP, size));
            eastCLabel = new JLabel("         Falso este (m):");
            eastCLabel.setBounds(30, 50, 155, 20);
            eastCLabel.setFont(new Font(nameS, styleP, size));
            meanHeightCLabel = new JLabel("Plano de proyección (m):");
            meanHeightCLabel.setBounds(10, 80, 155, 20);
            meanHeightCLabel.setFont(new Font(nameS, styleP, size));
            northCTextField = new DecimalTextField(getIgacConfig().getPlaneFormat(),
                    getIgacConfig().getDecimalSeparator());
            northCTextField.setBounds(135, 20, 130, 22);
            northCTextField.setEditable(false);
            northCTextField.setBackground(Color.WHITE);
            northCTextField.setFont(new Font(nameS, styleP, size));
            eastCTextField = new DecimalTextField(getIgacConfig().getPlaneFormat(),
                    getIgacConfig().getDecimalSeparator());
            eastCTextField.setBounds(135, 50, 130, 22);
            eastCTextField.setEditable(false);
            eastCTextField.setBackground(Color.WHITE);
            eastCTextField.setFont(new Font(nameS, styleP, size));
            meanHeightCTextField = new DecimalTextField(getIgacConfig().getPlaneFormat(),
                    getIgacConfig().getDecimalSeparator());
            meanHeightCTextField.setBounds(135, 80, 130, 22);
            meanHeightCTextField.setEditable(false);
            meanHeightCTextField.setBackground(Color.WHITE);
            meanHeightCTextField.setFont(new Font(nameS, styleP, size));
            cartesianPanel.add(northCLabel,DEFAULT_LAYER);
            cartesianPanel.add(eastCLabel,DEFAULT_LAYER);
            cartesianPanel.add(northCTextField,DEFAULT_LAYER);
            cartesianPanel.add(eastCTextField,DEFAULT_LAYER);
            cartesianPanel.add(meanHeightCLabel,DEFAULT_LAYER);
            cartesianPanel.add(meanHeightCTextField,DEFAULT_LAYER);
            this.add(ellipsoidalCoordinatePanel,DEFAULT_LAYER);
            this.add(cartesianPanel,DEFAULT_LAYER);
            this.add(descriptionPanel,DEFAULT_LAYER);
            this.setSize(530, 280);
        } catch (SqlJetException ex) {
            Logger.getLogger(OriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies each value of origin into the widgets, then selects its department and town by
     * looking the town id up in MUNICIPIOS. origin must not be null. A SqlJetException is logged,
     * and the fields already filled keep their new values.
     */
    public void setCartesianOrigin(CartesianOrigin origin) {
        try {
            (cartesianPanel).setValidate(true);
            (ellipsoidalCoordinatePanel).setValidate(true);
            this.origin = origin;
            (descriptionTextPane).setText(origin.getDescription());
            (degreesLoTextField).setValue(origin.getLongitude().getDegree());
            (degreesLaTextField).setValue(origin.getLatitude().getDegree());
            (minutesLaTextField).setValue(origin.getLatitude().getMinute());
            (minutesLoTextField).setValue(origin.getLongitude().getMinute());
            (secondsLaTextField).setValue(origin.getLatitude().getSecond());
            (secondsLoTextField).setValue(origin.getLongitude().getSecond());
            (northCTextField).setValue(origin.getFalseNorth());
            (eastCTextField).setValue(origin.getFalseEast());
            (meanHeightCTextField).setValue(origin.getMeanHeight());
            // For a non-editable JComboBox, an item the model does not hold (compared with equals)
            // is ignored, so a hemisphere other than N or S leaves the old selection.
            latitudeHComboBox.setSelectedItem(origin.getLatitude().getHemisphere());
            Long t = origin.getTown();
            (db).beginTransaction(SqlJetTransactionMode.READ_ONLY);
            try {
            ISqlJetTable table = (db).getTable("MUNICIPIOS");
            Town town = SqliteUtilities.getTown(table, t);
            // The department has to be selected before the town. Its action event swaps in the
            // town model for that department, so the town can then be found there. The other order
            // would select in the old list and then lose the choice when the model is replaced.
            departmentComboBox.setSelectedItem(town.getDepto());
            townComboBox.setSelectedItem(town);
            } finally {
                (db).commit();
            }
        } catch (SqlJetException ex) {
            Logger.getLogger(OriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds a new origin from what the widgets show now. Degrees and minutes are parsed from the
     * raw text, so an empty or non-integer field throws NumberFormatException. Seconds and the
     * plane values come from getValue cast to Number, so a null value throws NullPointerException.
     * A town must be selected, or town.getId() throws NullPointerException.
     */
    public CartesianOrigin getCartesianOrigin() {
        int degLa = Integer.valueOf(degreesLaTextField.getText());
        int minLa = Integer.valueOf(minutesLaTextField.getText());
        double secLa = ((Number) secondsLaTextField.getValue()).doubleValue();
        int degLo = Integer.valueOf(degreesLoTextField.getText());
        int minLo = Integer.valueOf(minutesLoTextField.getText());
        double secLo = ((Number) secondsLoTextField.getValue()).doubleValue();
        EnumHemisphere hemisferioLa = (EnumHemisphere) latitudeHComboBox.getSelectedItem();
        // The longitude hemisphere is always W. For example, fields 74, 4 and 51.3 give
        // 74°04'51.3" W, so an origin loaded with an east longitude comes back as west.
        EnumHemisphere hemisferioLo = EnumHemisphere.W;
        Latitude latitude = new Latitude(degLa, minLa, secLa, hemisferioLa);
        Longitude longitude = new Longitude(degLo, minLo, secLo, hemisferioLo);
        double meanHeight = ((Number) meanHeightCTextField.getValue()).doubleValue();
        double north = ((Number) northCTextField.getValue()).doubleValue();
        double east = ((Number) eastCTextField.getValue()).doubleValue();
        // Taken as typed, so it is an empty string when the pane is blank.
        String description = descriptionTextPane.getText();
        Town town = (Town) townComboBox.getSelectedItem();
        Long t = town.getId();
        // The town is not a constructor argument. Only its id is attached afterwards through
        // setTown.
        CartesianOrigin originCartesian = new CartesianOrigin(null, meanHeight, latitude, longitude, north, east,
                description);
        originCartesian.setTown(t);
        return originCartesian;
    }

    /**
     * Locks or unlocks every input together. Text components use setEditable and combo boxes use
     * setEnabled, because a disabled combo box is the way to stop the user from picking.
     */
    public void setEditable(boolean editable) {
        descriptionTextPane.setEditable(editable);
        degreesLoTextField.setEditable(editable);
        degreesLaTextField.setEditable(editable);
        minutesLaTextField.setEditable(editable);
        minutesLoTextField.setEditable(editable);
        secondsLaTextField.setEditable(editable);
        secondsLoTextField.setEditable(editable);
        northCTextField.setEditable(editable);
        eastCTextField.setEditable(editable);
        meanHeightCTextField.setEditable(editable);
        latitudeHComboBox.setEnabled(editable);
        departmentComboBox.setEnabled(editable);
        townComboBox.setEnabled(editable);
    }

    /**
     * Only stores the reference. Unlike setCartesianOrigin it updates no widget, so the display
     * keeps its previous values.
     */
    public void setOrigin(CartesianOrigin origin) {
        this.origin = origin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // Checked once, before any work, so the same flag decides both the begin and the matching
        // commit below.
        boolean transaction = db.isInTransaction();
        if (actionCommand.equals("depto")) {
            try {
                // Only open and close a transaction here when none is already active
                if (!transaction) {
                    db.beginTransaction(SqlJetTransactionMode.READ_ONLY);
                }
                try {
                Department depto = (Department) departmentComboBox.getSelectedItem();
                ISqlJetTable table = db.getTable("MUNICIPIOS");
                townList = SqliteUtilities.getTowns(table, depto);
                // Replacing the model drops the previous town selection. The new model selects its
                // first town, or none if the department has no towns.
                townBoxModel = new DefaultComboBoxModel(townList.toArray());
                townComboBox.setModel(townBoxModel);
                } finally {
                    if (!transaction) {
                        db.commit();
                    }
                }
            } catch (SqlJetException ex) {
                Logger.getLogger(OriginPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
