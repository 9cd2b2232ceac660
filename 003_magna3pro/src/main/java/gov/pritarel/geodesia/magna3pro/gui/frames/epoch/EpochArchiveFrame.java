/*
 * Converts every point of a coordinate file from a start date to an end date and writes the
 * results to a new file, using a chosen VEMOS velocity grid. The constructor builds panels for the
 * starting and arrival sides: reference system, coordinate type with its reader or writer, and
 * plane origins. It also reads permission flags that decide whether the origin panels are shown.
 * Pressing calculate runs calculate() on a SwingWorker inside a ProgressDialog. For each point,
 * calculate() converts it to ellipsoidal form, transforms it between reference systems when they
 * differ, and looks up its velocity. It then moves the geocentric coordinate between the point's
 * two dates, converts it to the arrival type, finds its map sheets and writes it.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.epoch;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.dialogs.ProgressDialog;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.calculations.EpochCalculate;
import gov.pritarel.geodesia.magna.calculations.VelocitiesCalulate;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EpochPoint;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.ArrivalCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.OriginArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.StartingCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;
import gov.pritarel.geodesia.magna3pro.io.readers.VelocitiesReader;
import gov.pritarel.geodesia.magna3pro.io.writers.MagnaWriter;
import gov.pritarel.geodesia.magna3pro.util.Conversions;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Origins;
import gov.pritarel.geodesia.magna3pro.util.SpatialUtilities;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Frame for coordinates Epoch of a file archives
 *
 */
public class EpochArchiveFrame extends MagnaInternalFrame implements ActionListener, CRSDataModel {

    /**
     * MagnaPanel of the frame
     */
    private MagnaPanel EpochArchivelPanel;

    /**
     * Badge initial coordinates archive
     */
    private StartingCoordinatesArchivePanel startingType;

    /**
     * Badge final coordinates archive
     */
    private ArrivalCoordinatesArchivePanel arrivalType;

    /**
     * Panel of initial reference system
     */
    private ReferenceSystemPanel startingReferenceSystem;

    /**
     * Panel of final reference system
     */
    private ReferenceSystemPanel arrivalReferenceSystem;

    /**
     * Container Panel File
     */
    private MagnaPanel finalArchivePanel;

    /**
     * Panel for examine to write file file
     */
    private FilePanel filePanel;

    /**
     * Button start the conversion of coordinates
     */
    private JButton calculateButton;

    /**
     * Button to start the help
     */
    private JButton helpButton;

    /**
     * Panel of initial archives coordinate origins
     */
    private OriginArchivePanel startingOriginPanel;

    /**
     * Panel of final archives coordinate origins
     */
    private OriginArchivePanel arrivalOriginPanel;

    /**
     * JDialog to show the process
     */
    private ProgressDialog progressDialog;

    /**
     * SwingWorker to perform the process in another Thread
     */
    private SwingWorker<Void, Object> task;

    // --vemos
    private JComboBox vemosComboBox;

    /**
     * Holds the three version labels in display order; calculate() reads the selected index (0, 1
     * or 2) and not the label text, so reordering this list changes which grid file is loaded.
     */
    private DefaultComboBoxModel vemosComboBoxModel;

    /**
     * Titled container that places the velocity model combo box on the frame; the combo box bounds
     * are relative to this pane.
     */
    private JLayeredPane vemosPanel;

    /**
     * Grid reader replaced for every point in calculate(): it is created from the selected grid
     * file, its header is read, one matrix is looked up and then it is closed.
     */
    private VelocitiesReader Reader;

    // permissions of config application
    boolean Bogota;

    /**
     * Set from the second line of the credentials file; together with Gauss it decides whether the
     * origin panels are added to the frame.
     */
    boolean Cartesiana;

    /**
     * Set from the third line of the credentials file; if both this and Cartesiana stay false, the
     * origin panels are built but never added.
     */
    boolean Gauss;

    /**
     * Source of the credentials file path read in initComponents; it is a different object from
     * the MagnaConfig given to the constructor, although both use the name config.
     */
    Configuration config = new Configuration();

    // --vemos

    String nameT = "Gill Sans";

    /**
     * Font family for the frame itself, while nameT is used for the buttons and the velocity panel
     * title.
     */
    String nameS = "Swiss 721";

    /**
     * Equal to Font.BOLD and used only for the velocity panel title.
     */
    int styleB = 1;

    /**
     * Equal to Font.PLAIN, used for the frame and both buttons.
     */
    int styleP = 0;

    /**
     * Point size shared by the frame font, the calculate button and the velocity panel title; the
     * help button uses 9 instead.
     */
    int size = 11;

    /**
     * Builder whose parameters define the characteristics Panel
     *
     * @param config MagnaConfig(application Configuration) object containing
     * path data
     *
     * @throws IOException
     */
    public EpochArchiveFrame(MagnaConfig config) throws IOException {

        // Must run before initComponents, because every panel is built from getMagnaConfig(),
        // which the superclass provides from this argument.
        super(config);
        // Any IOException from reading the credentials file propagates out of the constructor, so
        // the frame is then not created.
        initComponents();
    }

    private void initComponents() throws IOException {

        // The panel becomes the content pane, and each later component is placed in it by absolute
        // setBounds coordinates.
        this.EpochArchivelPanel = new MagnaPanel(getMagnaConfig(), true);
        this.EpochArchivelPanel.setOpaque(false);
        this.setContentPane(EpochArchivelPanel);
        this.setTitle(MessageUtil.getMessage("EPOCA_ARCHIVE"));
        this.setFont(new Font(nameS, styleP, size));
        // Reads the permission flags (Bogota, Cartesiana, Gauss) from the credentials file
        File logFile = new File(config.getCredenciales());
        // If the credentials file cannot be read, the three flags keep their default false and the
        // origin panels are not shown.
        if (logFile.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                // Each flag is true only when its line reads "true", ignoring case; a missing line
                // gives null, which parseBoolean turns into false.
                Bogota = Boolean.parseBoolean(reader.readLine());
                Cartesiana = Boolean.parseBoolean(reader.readLine());
                Gauss = Boolean.parseBoolean(reader.readLine());
            }
        }

        // The origin panels are created first because the starting and arrival coordinate panels
        // receive them in their constructors; true marks the starting side.
        this.startingOriginPanel = new OriginArchivePanel(true, getMagnaConfig());
        this.arrivalOriginPanel = new OriginArchivePanel(false, getMagnaConfig());
        this.startingOriginPanel.setBounds(10, 530, 355, 150);
        this.arrivalOriginPanel.setBounds(380, 530, 355, 150);
        // Passing this as the CRSDataModel routes reference system changes back to CRSChanged,
        // which updates the matching origin panel.
        this.startingReferenceSystem = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        this.startingReferenceSystem.setBounds(10, 15, 355, 60);
        this.arrivalReferenceSystem = new ReferenceSystemPanel(false, getMagnaConfig(), this);
        this.arrivalReferenceSystem.setBounds(380, 15, 355, 60);
        this.startingType = new StartingCoordinatesArchivePanel(getMagnaConfig(), startingOriginPanel, true);
        // The starting panel begins with height input off and date input on; the dates are needed
        // because each EpochPoint read later supplies the start and end dates of the epoch change.
        this.startingType.setHeight(false);
        this.startingType.setDate(true);
        // The arrival panel is given the starting panel, so it is built only after startingType
        // exists.
        this.arrivalType = new ArrivalCoordinatesArchivePanel(getMagnaConfig(), arrivalOriginPanel,
                this.startingType);
        this.startingType.setBounds(10, 77, 355, 455);
        this.arrivalType.setBounds(380, 140, 355, 285);
        this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        this.helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_CONVERSION_ARCHIVO"));
        // Places the small help button in the top right corner, above the arrival reference system
        // panel.
        this.helpButton.setBounds(685, 00, 59, 20);
        this.helpButton.setFont(new Font(nameT, styleP, 9));
        this.helpButton.addActionListener(this);
        this.helpButton.setActionCommand("help");
        this.helpButton.setName("help");
        this.helpButton.setEnabled(true);
        // Its action command "calculate" is what actionPerformed compares against to start the
        // background task.
        this.calculateButton = new JButton(MessageUtil.getMessage("CALCULAR"));
        this.calculateButton.setToolTipText(MessageUtil.getMessage("CALCULAR_COORDENADAS_ARCHIVO"));
        this.calculateButton.setBounds(470, 450, 180, 50);
        this.calculateButton.setFont(new Font(nameT, styleP, size));
        this.calculateButton.addActionListener(this);
        this.calculateButton.setActionCommand("calculate");
        this.calculateButton.setEnabled(true);
        this.calculateButton.setName("calculate");

        this.vemosComboBox = new JComboBox();
        this.vemosComboBox.setBounds(40, 20, 120, 30);
        String[] versiones = {"VEMOS 2017", "VEMOS 2015", "VEMOS 2009"};
        // The array order fixes the index mapping used in calculate(): 0 loads the 2017 grid, 1
        // the 2015 grid and 2 the file returned by getVelogrid2010File.
        vemosComboBoxModel = new DefaultComboBoxModel<String>(versiones);
        this.vemosComboBox.setModel(vemosComboBoxModel);
        this.vemosComboBox.setEnabled(true);
        Font myTitled = new Font(nameT, styleB, size);
        this.vemosPanel = new JLayeredPane();
        this.vemosPanel.setBounds(470, 77, 180, 60);
        // The title font is bold, size 11, in the nameT family.
        this.vemosPanel.setBorder(BorderFactory.createTitledBorder(null, "Modelo Velocidades", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        this.vemosPanel.add(vemosComboBox, javax.swing.JLayeredPane.DEFAULT_LAYER);

        //Add panels
        this.EpochArchivelPanel.add(this.startingReferenceSystem, javax.swing.JLayeredPane.DEFAULT_LAYER);
        this.EpochArchivelPanel.add(this.arrivalReferenceSystem, javax.swing.JLayeredPane.DEFAULT_LAYER);
        this.EpochArchivelPanel.add(this.startingType, javax.swing.JLayeredPane.DEFAULT_LAYER);
        this.EpochArchivelPanel.add(this.arrivalType, javax.swing.JLayeredPane.DEFAULT_LAYER);
        this.EpochArchivelPanel.add(this.helpButton, javax.swing.JLayeredPane.DEFAULT_LAYER);
        this.EpochArchivelPanel.add(this.calculateButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // The origin panels are always created and wired to the type panels; this flag check only
        // decides whether they appear, and calculate() still calls getOrigin() on them.
        if ((Cartesiana == true || Gauss == true)) {
            this.EpochArchivelPanel.add(this.startingOriginPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);
            this.EpochArchivelPanel.add(this.arrivalOriginPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);
        }
        // Added last, so it is also the last component added to the content panel.
        this.EpochArchivelPanel.add(this.vemosPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);
    }

    //*************************EVENTOS*******************************//
    @Override
    public void actionPerformed(ActionEvent e) {
        // The commands come from the setActionCommand calls in initComponents, one per button.
        String command = e.getActionCommand();
        if (command.equals("calculate")) {

            // Running calculate() in doInBackground keeps the file loop off the event dispatch
            // thread, so the progress dialog can update.
            this.task = new SwingWorker<Void, Object>() {
                @Override
                protected Void doInBackground() throws Exception {

                    calculate();
                    return null;
                }
            };
            // progressDialog is assigned before execute() starts the worker, because calculate()
            // writes progress messages through this same field.
            progressDialog = new ProgressDialog(getIgacConfig(), Validations.getFrame(this), task);
            progressDialog.addMessage(MessageUtil.getMessage("INICIO_VEL"));
            progressDialog.execute();
            calculateButton.setEnabled(true);
        } else if (command.equals("help")) {
            try {
                // Errors from help() are only logged; help() itself already reports a failed
                // launch with a dialog.
                help();
            } catch (IOException ex) {
                Logger.getLogger(EpochArchiveFrame.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * A change of reference system switches the origin lists of that side, as in the conversion
     * frame. A change on the starting side also turns off the height input of the starting panel.
     */
    @Override
    public void CRSChanged(ReferenceSystem rS, boolean type) {
        // type is true for the starting side and false for the arrival side, matching the boolean
        // each ReferenceSystemPanel was built with.
        if (type) {
            startingOriginPanel.CRSChanged(rS, type);
            startingType.setHeight(false);
        } else {
            arrivalOriginPanel.CRSChanged(rS, type);
        }
    }

    /**
     * Declared to throw IOException, but the launch error is caught inside and turned into a
     * message dialog.
     */
    private void help() throws IOException {
        try {
            // Opens the help PDF under the working directory's data\help folder through the
            // Windows rundll32 file protocol handler, so it depends on a Windows host.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\14_Época_Archivo.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null,
                    "Información No Disponible");
        }
    }

    /**
     * Runs on the SwingWorker thread. It first reads the reference systems and coordinate types
     * from the panels and prepares the arrival coordinate as a template, with its origin if it is
     * a plane type. It then writes the header and transforms each point in turn. On success it
     * shows a confirmation and closes the frame; on error it reports the failing file line and
     * keeps the frame open.
     */
    @Override
    public void calculate() {
        System.out.println("Inicio del calculo");

        ReferenceSystem rSStarting, rSArrival;
        EnumCoordinate startingEnumCoordinate, arrivalEnumCoordinate;
        // Shared through the whole run: it first holds the arrival Gauss origin, then the starting
        // origin for PGauss input, then the origin chosen per point by doOriginGaussTest; the
        // PGauss output branch falls back to the last of these.
        GaussOrigin origin = null;
        CartesianOrigin originC = null;
        MagnaReader reader;
        MagnaWriter writer = null;
        Coordinate coordinate, arrivalCoordinate;
        EpochPoint point;
        Velocities velocities;
        boolean isHeight;
        // Reused for each point: first the leveling height read from the file, then the
        // ellipsoidal height that is written back as the point's leveling height.
        double height = 0;
        String pathRegion = null;
        // Number of points reported by the reader; it is only printed.
        long size = 0;
        // One-based index of the point being processed, because it is increased before each point
        // is read; line + count is the file line shown in error messages.
        int count = 0;
        String sheets[];

        /**
         * Number of lines of the Header
         */
        int line = 0;

        // count, size and line are still 0 here; they are set later from the reader.
        System.out.println("count " + count);
        System.out.println("size " + size);
        System.out.println("line " + line);

        // These three table paths are rebuilt inside the loop for each point; they are always the
        // same files under data/grids.
        String sheetsFile100k = null;
        String sheetsFile200k = null;
        String sheetsFile500k = null;

        // All IOException, FactoryException, ParseException, TransformException and
        // RuntimeException failures below end in the single catch block, which closes the writer
        // and reports either the failing line or a setup error.
        try {
            //get Reference Systems and Enum Coordinates
            rSStarting = startingReferenceSystem.getReferenceSystem();
            System.out.println("rSStarting " + rSStarting);
            rSArrival = arrivalReferenceSystem.getReferenceSystem();
            // The two systems are compared later: the transformation step runs only when they are
            // not equal.
            System.out.println("rSArrival " + rSArrival);

            startingEnumCoordinate = startingType.getEnumCoordinate();
            System.out.println("startingEnumCoordinate " + startingEnumCoordinate);
            arrivalEnumCoordinate = arrivalType.getEnumCoordinate();
            System.out.println("arrivalEnumCoordinate " + arrivalEnumCoordinate);
            System.out.println("origin " + origin);
            System.out.println("originC " + originC);
            System.out.println("height " + height);

            // The arrival coordinate is an empty template whose runtime type decides the output
            // conversion after the epoch change; here it is tied to the arrival system.
            arrivalCoordinate = arrivalType.getCoordinate();
            System.out.println("arrivalCoordinate " + arrivalCoordinate);
            arrivalCoordinate.setReferenceSystem(rSArrival);

            // Plane templates need their origin before conversion; for PGauss the same origin
            // variable is reused later as a fallback.
            if (arrivalEnumCoordinate.equals(EnumCoordinate.PGauss)) {
                origin = (GaussOrigin) arrivalOriginPanel.getOrigin();
                ((PGKCoordinate) arrivalCoordinate).setOrigin(origin);
                System.out.println("origin " + origin);
            } else if (arrivalEnumCoordinate.equals(EnumCoordinate.PCartesian)) {
                originC = (CartesianOrigin) arrivalOriginPanel.getOrigin();
                ((PCartesianCoordinate) arrivalCoordinate).setOrigin(originC);
                System.out.println("originC " + originC);
            }
            progressDialog.addMessage(MessageUtil.getMessage("CALCULO_COORDENADAS"));
            reader = startingType.getMagnaReader();
            System.out.println("reader " + reader);
            if (reader.getConfig().isHeader()) {
                line = 1;
                System.out.println("line " + line);
            }

            // The starting panel's height choice is copied into both the writer and the reader
            // configurations before any point is read or written.
            isHeight = startingType.isHeight();
            System.out.println("isHeight " + isHeight);
            size = reader.getPointsNumber();
            System.out.println("size " + size);
            System.out.println("pathRegion " + pathRegion);

            // Method to obtain the Region for Magna
            if (rSStarting.equals(getMagnaConfig().getCrsMagnaSirgas())) {
                // The region shapefile depends only on the starting system: the Magna regions when
                // it equals the configured MAGNA-SIRGAS CRS, otherwise the Bogota regions. It is
                // passed to every transformation call.
                pathRegion = getMagnaConfig().getShpPath()
                        + "Magna" + "/Regiones" + "/1Regiones.shp";
            } else {
                pathRegion = getMagnaConfig().getShpPath()
                        + "Bogota" + "/Regiones" + "/1Regiones.shp";
            }

            // Assigned before the header is written; if an error happens earlier, writer is still
            // null and the catch block skips closing it.
            writer = arrivalType.getMagnaWriter();
            System.out.println("writer " + writer);

            ((CoordinateIOConfig) writer.getWriterConfig()).setHeight(isHeight);
            reader.getConfig().setHeight(isHeight);
            // Written once, before the loop, so every point line follows it in the output file.
            writer.writeHeader();
            System.out.println("Empieza el iterador");
            // An empty file writes only the header and still ends with the success message.
            while (reader.hasNextPoint()) {
                // Increased before nextPoint(), so a failure while reading or converting this
                // point reports its own line.
                count++;
                // The cast to EpochPoint depends on the starting panel having date input on, as
                // set in initComponents.
                point = (EpochPoint) reader.nextPoint();
                System.out.println("point " + point);
                // Only the first coordinate of each point's set is used; the whole set is replaced
                // by one arrival coordinate before writing.
                coordinate = point.getCoordinates().getFirstCoordinate();
                System.out.println("coordinate " + coordinate);
                coordinate.setReferenceSystem(rSStarting);
                point.getLevelingHeight();
                progressDialog.addMessage(MessageUtil.getMessage("CALCULO_COORDENADAS_PUNTO", point.getId()));

                // START CALCULATING THE INITIAL COORDINATES ACCORDING TO ENUM : UTM, GAUSS, ETC
                if (null != startingEnumCoordinate) {
                    // Rebuilds the coordinate read from the file so it carries the starting
                    // system, and for plane types also the origin chosen on the starting origin
                    // panel; any other type, such as a 3D one, is used as read.
                    switch (startingEnumCoordinate) {
                        case PGauss:
                            System.out.println("Gauss Kruger");
                            origin = (GaussOrigin) startingOriginPanel.getOrigin();
                            System.out.println("origin " + origin);
                            double n = ((Coordinate2D) coordinate).getN();
                            System.out.println("north " + n);
                            double e = ((Coordinate2D) coordinate).getE();
                            System.out.println("east " + e);
                            coordinate = new PGKCoordinate(rSStarting, origin, n, e);
                            System.out.println("coordinate " + coordinate);
                            break;
                        case PCartesian:
                            System.out.println("Plana Cartesiana");
                            originC = (CartesianOrigin) startingOriginPanel.getOrigin();
                            System.out.println("originC " + originC);
                            n = ((Coordinate2D) coordinate).getN();
                            System.out.println("north " + n);
                            e = ((Coordinate2D) coordinate).getE();
                            System.out.println("east " + e);
                            coordinate = new PCartesianCoordinate(rSStarting, originC, n, e);
                            System.out.println("coordinate " + coordinate);
                            break;
                        case UTM:
                            System.out.println("UTM");
                            // For UTM, n takes getX() and e takes getY(), and they are passed back
                            // to the constructor in the same order.
                            n = ((CoordinateUTM) coordinate).getX();
                            System.out.println("x " + n);
                            e = ((CoordinateUTM) coordinate).getY();
                            System.out.println("y " + e);
                            // The UTM zone and hemisphere are copied unchanged into the rebuilt
                            // coordinate.
                            int h = ((CoordinateUTM) coordinate).getH();
                            System.out.println("h " + h);
                            EnumHemisphere enumHemisphere = ((CoordinateUTM) coordinate).getEnumHemisphere();
                            System.out.println("enumHemisphere " + enumHemisphere);
                            coordinate = new CoordinateUTM(rSStarting, n, e, h, enumHemisphere);
                            System.out.println("coordinate " + coordinate);
                            break;
                        case CTM12:
                            System.out.println("Origen Nacional");
                            n = ((CTM12Coordinate) coordinate).getNorth();
                            System.out.println("north " + n);
                            e = ((CTM12Coordinate) coordinate).getEast();
                            System.out.println("east " + e);
                            coordinate = new CTM12Coordinate(rSStarting, n, e);
                            System.out.println("coordinate " + coordinate);
                            break;
                        default:
                            break;
                    }
                }
                // END CALCULATING THE INITIAL COORDINATES ACCORDING TO ENUM : UTM, GAUSS, ETC

                EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(rSStarting,
                        null, null, null);
                // An empty ellipsoidal template tells conversion3D which output type to produce,
                // in the starting system.
                System.out.println("ellipsoidal " + ellipsoidal);
                // This ellipsoidal result drives everything after this step: the transformation,
                // the origin test, the velocity lookup, the epoch change, the sheet lookup and the
                // written height.
                EllipsoidalCoordinate validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
                System.out.println("validationCoordinate " + validationCoordinate);

                // Plane input carries no usable height, so the leveling height from the file
                // becomes the ellipsoidal height. Both branches do the same; 3D input keeps the
                // height from the conversion.
                if (coordinate instanceof Coordinate2D) {
                    height = point.getLevelingHeight();
                    System.out.println("height " + height);
                    validationCoordinate.setEllipsoidalHeight(height);
                } else if (coordinate instanceof CoordinateUTM || coordinate instanceof CTM12Coordinate) {
                    height = point.getLevelingHeight();
                    System.out.println("height " + height);
                    validationCoordinate.setEllipsoidalHeight(height);
                }

                // START REFERENCE SYSTEM TRANSFORMATIONS
                if (!rSStarting.equals(rSArrival)) {
                    // Moves the ellipsoidal coordinate to the arrival system using the region
                    // shapefile chosen above, then converts the result back to ellipsoidal form in
                    // the arrival system.
                    coordinate = Transformations.Transformation(validationCoordinate, rSStarting, rSArrival, pathRegion);
                    System.out.println("coordinate " + coordinate);
                    coordinate.setReferenceSystem(rSArrival);
                    ellipsoidal = new EllipsoidalCoordinate(rSArrival, null, null, null);
                    System.out.println("ellipsoidal " + ellipsoidal);
                    validationCoordinate = (EllipsoidalCoordinate) Conversions.
                            conversion3D(coordinate, ellipsoidal);
                    System.out.println("validationCoordinate " + validationCoordinate);
                }
                // END REFERENCE SYSTEM TRANSFORMATIONS

                if (validationCoordinate.getReferenceSystem().getName().equals("Bogota1975")) {
                    // The origin list is chosen by the name of the system the coordinate is now
                    // in: the Bogota list when it is "Bogota1975", otherwise the Magna list.
                    origin = Origins.doOriginGaussTest(validationCoordinate, getMagnaConfig().getOriginsGaussBogota(), 2);
                    System.out.println("origin " + origin);
                } else {
                    origin = Origins.doOriginGaussTest(validationCoordinate, getMagnaConfig().getOriginsGaussMagna(), 1);
                    System.out.println("origin " + origin);
                }
                // SWITCH DEL MODELO DE VELOCIDADES
                switch (this.vemosComboBox.getSelectedIndex()) {
                    // Selects the velocity grid file from the combo box index. Index 0 loads the
                    // 2017 grid, 1 loads 2015 and 2 loads the file from getVelogrid2010File.
                    case 0:
                        Reader = new VelocitiesReader(getMagnaConfig().getVelogrid2017File());
                        System.out.println("Reader " + Reader);
                        break;
                    case 1:
                        Reader = new VelocitiesReader(getMagnaConfig().getVelogrid2015File());
                        System.out.println("Reader " + Reader);
                        break;
                    case 2:
                        Reader = new VelocitiesReader(getMagnaConfig().getVelogrid2010File());
                        System.out.println("Reader " + Reader);
                        break;
                    default:
                        // TODO SELECCIONAR 2017
                        break;
                }

                // The header is read before getMatrix, because the lookup depends on it; the
                // reader is reopened for every point, so the header is read again each time.
                Reader.readHeader();
                //Call to getMatrix for calculating velocity
                Matrix l = (Matrix) Reader.getMatrix(validationCoordinate);
                // Closed right after the one lookup, so no grid file stays open between points.
                Reader.close();
                System.out.println("l " + l);

                //Calculation of translation speeds
                velocities = VelocitiesCalulate.
                        calculateVelocities((ArrayMatrix) l, validationCoordinate);
                // Velocities are derived from the grid matrix at this point's ellipsoidal
                // position, so each point gets its own velocity.
                System.out.println("velocities " + velocities);

                // Both dates come from the point's own line, so each point can have a different
                // epoch interval.
                Date ini = point.getStarDate();
                System.out.println("ini " + ini);
                Date end = point.getEndDate();
                System.out.println("end " + end);

                // The epoch change works in geocentric Cartesian form. It starts from
                // validationCoordinate (arrival system if transformed, otherwise starting system)
                // and moves it from the start date to the end date.
                Coordinate c;
                // conversion3D is given an empty Cartesian3DCoordinate template so that the result
                // is geocentric X, Y, Z, the form that epochChange needs.
                c = Conversions.conversion3D(validationCoordinate, new Cartesian3DCoordinate());
                System.out.println("c " + c);

                // The moved coordinate c is the source of every output branch below.
                c = EpochCalculate.epochChange(ini, end, velocities, (Cartesian3DCoordinate) c);
                System.out.println("c " + c);

                // Applies when neither the current coordinate nor the arrival template is a plane,
                // UTM or CTM12 type; a 2D current coordinate with a 3D template instead reaches
                // the final else, which makes the same conversion3D call.
                if (!(coordinate instanceof Coordinate2D) && !(arrivalCoordinate instanceof Coordinate2D)
                        && !(arrivalCoordinate instanceof CoordinateUTM) && !(arrivalCoordinate instanceof CTM12Coordinate)) {
                    arrivalCoordinate = Conversions.conversion3D(c, arrivalCoordinate);
                    System.out.println("arrivalCoordinate " + arrivalCoordinate);
                } else if (arrivalCoordinate instanceof Coordinate2D) {
                    if (arrivalCoordinate instanceof PGKCoordinate) {
                        // An origin chosen on the arrival panel takes priority; otherwise the
                        // origin found by doOriginGaussTest for this point is used.
                        if ((GaussOrigin) arrivalOriginPanel.getOrigin() != null) {
                            origin = (GaussOrigin) arrivalOriginPanel.getOrigin();
                            System.out.println("origin " + origin);
                        }
                        ((PGKCoordinate) arrivalCoordinate).setOrigin(origin);
                        arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, origin);
                        System.out.println("arrivalCoordinate GAUSS " + arrivalCoordinate);
                    } else if (arrivalCoordinate instanceof PCartesianCoordinate) {

                        // A PCartesian output has no fallback origin: without one the run stops,
                        // shows an error with the file line, closes the writer and disposes the
                        // dialog, with no success message.
                        CartesianOrigin cartesianOrigin = (CartesianOrigin) arrivalOriginPanel.getOrigin();
                        System.out.println("cartesianOrigin " + cartesianOrigin);
                        if (cartesianOrigin == null) {
                            JOptionPane.showMessageDialog(this, MessageUtil.getMessage(
                                    "ERROR_ORIGEN", String.valueOf(line + count)), MessageUtil.getMessage(
                                            "TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
                            writer.closeFile();
                            progressDialog.dispose();
                            return;
                        }
                        arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, cartesianOrigin);
                        System.out.println("arrivalCoordinate CARTESIANA " + arrivalCoordinate);
                    }
                } else if (arrivalCoordinate instanceof CoordinateUTM) {
                    // TODO solicitar zona 
                    arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, null);
                    // UTM output is converted with a null origin argument.
                    System.out.println("arrivalCoordinate UTM " + arrivalCoordinate);
                } else if (arrivalCoordinate instanceof CTM12Coordinate) {
                    // TODO ORIGEN
                    arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, null);
                    // CTM12 output is likewise converted with a null origin argument.
                    System.out.println("arrivalCoordinate ORIGEN NACIONAL " + arrivalCoordinate);
                } else {
                    arrivalCoordinate = Conversions.conversion3D(c, arrivalCoordinate);
                    System.out.println("arrivalCoordinate GEOCENTRICAS " + arrivalCoordinate);
                }
                // Method to obtain the Sheet
                CTM12Coordinate MathfindSheet = null;
                // Sheets are found from the CTM12 form of the coordinate before the epoch change,
                // in the arrival system if a transformation ran.
                MathfindSheet = Conversion.CTM12Conversion(validationCoordinate);
                // Routes of the tables Mapheets
                sheetsFile100k = (System.getProperty("user.dir")
                        + "/data/grids/Planchas100K.txt");

                sheetsFile200k = (System.getProperty("user.dir")
                        + "/data/grids/Planchas200K.txt");

                sheetsFile500k = (System.getProperty("user.dir")
                        + "/data/grids/Planchas500K.txt");

                // Looks up the sheet names for this point in the 500k, 200k and 100k tables,
                // passed in that order; the result is written with the point.
                sheets = SpatialUtilities.MathfindSheet(MathfindSheet,
                        new File(sheetsFile500k), new File(sheetsFile200k), new File(sheetsFile100k));

                // The written height is the ellipsoidal height before the epoch change, not a
                // height taken from the moved coordinate c.
                height = validationCoordinate.getEllipsoidalHeight();
                System.out.println("height " + height);

                // A new set holding only the arrival coordinate replaces the point's original
                // coordinates, so the writer outputs the converted value.
                CoordinateSet set = new CoordinateSet();
                System.out.println("set " + set);
                set.addCoordinate(arrivalCoordinate);
                point.setCoordinates(set);
                progressDialog.addMessage(MessageUtil.getMessage("ESCRIBIENDO_COORDENADAS_PUNTO", point.getId()));
                point.setLevelingHeight(height);

                // Writes the point with its sheets, using the height setting copied into the
                // writer configuration before the loop.
                writer.write(point, sheets);
                System.out.println("point " + point);
            }
            // Runs only after every point was written; the success dialog after the try block then
            // follows.
            writer.closeFile();
            progressDialog.dispose();
        } catch (IOException | FactoryException | ParseException | TransformException | RuntimeException ex) {
            // The exception is logged before the writer is closed, and a failure while closing is
            // logged separately so it cannot hide the first error.
            Logger.getLogger(EpochArchiveFrame.class
                    .getName()).log(Level.SEVERE, null, ex);
            // writer is null when the failure happened before getMagnaWriter returned, and then
            // there is nothing to close.
            if (writer != null) {
                try {
                    writer.closeFile();
                } catch (Exception closeEx) {
                    Logger.getLogger(EpochArchiveFrame.class
                            .getName()).log(Level.SEVERE, null, closeEx);
                }
            }
            // A count of at least 1 means the failure happened while processing a point, so its
            // file line is reported. A count of 0 means setup failed before any point was read,
            // and that is reported as a configuration error.
            if (count >= 1) {
                JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ERROR_LINEA", String.valueOf(line + count)), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
                calculateButton.setEnabled(true);
            } else {
                JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ERROR_CONFIG", String.valueOf(line + count)),
                        MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
                calculateButton.setEnabled(true);
            }
            progressDialog.dispose();
            calculateButton.setEnabled(true);
            return;
        }
        // Reached only when the whole loop and closeFile succeed; dispose() then closes this
        // frame.
        JOptionPane.showMessageDialog(this, "El archivo ha sido calculado",
                MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
        dispose();
    }
}
