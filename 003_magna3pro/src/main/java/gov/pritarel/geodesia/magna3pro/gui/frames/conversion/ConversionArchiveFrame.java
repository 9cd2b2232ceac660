/*
 * Builds an internal window that converts or transforms every point of a coordinate file from a
 * starting reference system and coordinate type to an arrival one, and writes the results to a new
 * file. initComponents lays out matching starting and arrival panels for reference system,
 * coordinate type and origin. The origin panels are shown only when flags read from the
 * credentials file enable Cartesian or Gauss origins. Pressing calculate runs calculate on a
 * SwingWorker inside a ProgressDialog. For each point, calculate goes through an ellipsoidal
 * coordinate, optionally transforms it between systems, converts it to the arrival type, finds its
 * map sheets and writes it. CRSChanged receives reference system changes from both panels and
 * passes them on to the matching origin panel.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.conversion;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.dialogs.ProgressDialog;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.ArrivalCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.OriginArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.StartingCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Acts as the listener for both buttons, choosing by action command. It is also the CRSDataModel
 * passed to both ReferenceSystemPanels.
 */
@SuppressWarnings("serial")
public class ConversionArchiveFrame extends MagnaInternalFrame implements ActionListener, CRSDataModel {

    private MagnaPanel archiveLPanel;
    /**
     * Supplies the reader for the input file and the starting coordinate type; arrivalType
     * supplies the writer and the target coordinate template.
     */
    private StartingCoordinatesArchivePanel startingType;
    private ArrivalCoordinatesArchivePanel arrivalType;
    private ReferenceSystemPanel startingReferenceSystem;
    private ReferenceSystemPanel arrivalReferenceSystem;
    private JButton calculateButton;
    private JButton helpButton;
    /**
     * The origin panels are handed to the coordinate type panels when those are built, so they
     * must exist before them.
     */
    private OriginArchivePanel startingOriginPanel;
    private OriginArchivePanel arrivalOriginPanel;
    /**
     * Created again on every calculate press; calculate posts progress messages to it and disposes
     * it on every exit path.
     */
    private ProgressDialog progressDialog;
    private SwingWorker task;
    /**
     * Read in order from the first three lines of the credentials file; each stays false when the
     * file cannot be read.
     */
    boolean Bogota;
    boolean Cartesiana;
    boolean Gauss;
    /**
     * Holds the path of the credentials file. It is a different object from the MagnaConfig given
     * to the constructor, whose parameter hides this field inside the constructor.
     */
    Configuration config = new Configuration();

    
    /**
     * nameT is used for the button fonts and nameS for the frame font; sizeH is the smaller size
     * used only by the help button.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int sizeH = 9;

    public ConversionArchiveFrame(MagnaConfig config) throws IOException {
        super(config);
        initComponents();
    }

    /**
     * Inicialización de los componentes de la ventana
     *
     * @throws IOException
     */
    private void initComponents() throws IOException, IOException {
        archiveLPanel = new MagnaPanel(getMagnaConfig(), true);
        archiveLPanel.setOpaque(false);

        setContentPane(archiveLPanel);
        this.setTitle(MessageUtil.getMessage("COORDENADAS_ARCHIVO"));
        this.setFont(new Font(nameS, styleP, size));

        // Boolean.parseBoolean returns true only for "true", ignoring case, and false for null. A
        // file shorter than three lines therefore leaves the remaining flags false.
        File logFile = new File(config.getCredenciales());
        if (logFile.canRead()) {
            try ( BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                Bogota = Boolean.parseBoolean(reader.readLine());
                Cartesiana = Boolean.parseBoolean(reader.readLine());
                Gauss = Boolean.parseBoolean(reader.readLine());
            }
        }

        // The boolean marks the starting side (true) or the arrival side (false), as it also does
        // for the reference system panels.
        startingOriginPanel = new OriginArchivePanel(true, getMagnaConfig());
        startingOriginPanel.setBounds(10, 480, 355, 155);

        arrivalOriginPanel = new OriginArchivePanel(false, getMagnaConfig());
        arrivalOriginPanel.setBounds(380, 480, 355, 155);

        // Passing this registers the frame as the data model, so a change of system in either
        // panel calls back CRSChanged with the same side flag.
        startingReferenceSystem = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        startingReferenceSystem.setBounds(10, 15, 355, 60);

        arrivalReferenceSystem = new ReferenceSystemPanel(false, getMagnaConfig(), this);
        arrivalReferenceSystem.setBounds(380, 15, 355, 60);

        // Height and date input start switched off on the starting side; CRSChanged switches
        // height off again whenever the starting system changes.
        startingType = new StartingCoordinatesArchivePanel(getMagnaConfig(), startingOriginPanel, false);
        startingType.setHeight(false);
        startingType.setDate(false);
        
        // The arrival panel receives the starting panel so it can refer to the chosen starting
        // type.
        arrivalType = new ArrivalCoordinatesArchivePanel(getMagnaConfig(), arrivalOriginPanel, startingType);
        startingType.setBounds(10, 80, 355, 400);
        
        arrivalType.setBounds(380, 80, 355, 285);

        helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_CONVERSION_ARCHIVO"));
        helpButton.setBounds(685, 0, 59, 20);
        helpButton.addActionListener(this);
        helpButton.setActionCommand("help");
        helpButton.setName("help");
        helpButton.setEnabled(true);
        helpButton.setFont(new Font(nameT, styleP, sizeH));

        calculateButton = new JButton(MessageUtil.getMessage("CALCULAR"));
        calculateButton.setToolTipText(MessageUtil.getMessage("CALCULAR_COORDENADAS_ARCHIVO"));
        calculateButton.setBounds(470, 385, 180, 60);
        calculateButton.setFont(new Font(nameT, styleB, size));
        calculateButton.addActionListener(this);
        calculateButton.setActionCommand("calculate");
        calculateButton.setEnabled(true);
        calculateButton.setName("calculate");
        calculateButton.setFont(new Font(nameT, styleB, size));

        archiveLPanel.add(startingReferenceSystem, JLayeredPane.DEFAULT_LAYER);
        archiveLPanel.add(arrivalReferenceSystem, JLayeredPane.DEFAULT_LAYER);

        archiveLPanel.add(startingType, JLayeredPane.DEFAULT_LAYER);
        archiveLPanel.add(arrivalType, JLayeredPane.DEFAULT_LAYER);

        archiveLPanel.add(helpButton, JLayeredPane.DEFAULT_LAYER);
        archiveLPanel.add(calculateButton, JLayeredPane.DEFAULT_LAYER);
        // When neither flag is set, the origin panels are not shown but still exist, and calculate
        // still asks them for origins.
        if (Cartesiana || Gauss) {
            archiveLPanel.add(startingOriginPanel, JLayeredPane.DEFAULT_LAYER);
            archiveLPanel.add(arrivalOriginPanel, JLayeredPane.DEFAULT_LAYER);
        }
    }

    /**
     * Métodos que permiten el lanzamiento de las funciones principales de esta clase
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("calculate")) {
            // Runs the whole file conversion off the event thread; ProgressDialog.execute starts
            // the worker while the dialog shows its messages.
            task = new SwingWorker<Void, Object>() {

                @Override
                protected Void doInBackground() throws Exception {
                    calculate();
                    return null;
                }
            };
            progressDialog = new ProgressDialog(getIgacConfig(), Validations.getFrame(this), task);
            progressDialog.addMessage(MessageUtil.getMessage("INICIO_CONVERSION"));
            progressDialog.execute();
            calculateButton.setEnabled(true);
        } else if (command.equals("help")) {
            try {
                help();
            } catch (IOException ex) {
                Logger.getLogger(ConversionArchiveFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void help() throws IOException {
        
        try {
            // Opens the help PDF under the working directory through the Windows rundll32 file
            // protocol handler. If exec throws IOException, a message box is shown instead, so the
            // declared IOException does not come from this call.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " 
                    + System.getProperty("user.dir") + "\\data\\help\\2_Conversi\u00f3n_Transformaci\u00f3n_Archivo.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Informaci\u00f3n No Disponible");
        }
    }

    /**
     * Función de conversión de coordenadas de archivo
     */
    @Override
    public void calculate() {
        int count = 0;
        long size = 0;
        int line = 0;
        MagnaWriter writer = null;

        try {

            ReferenceSystem RSStarting = startingReferenceSystem.getReferenceSystem();
            ReferenceSystem RSArrival = arrivalReferenceSystem.getReferenceSystem();

            EnumCoordinate startingEnumCoordinate = startingType.getEnumCoordinate();
            EnumCoordinate arrivalEnumCoordinate = arrivalType.getEnumCoordinate();
            String sheet = "N/A";
            GaussOrigin origin = null;
            CartesianOrigin originC = null;
            double height = 0;

            // The arrival template gets its system before the loop, and for planar Gauss or
            // Cartesian output it also gets the origin chosen in the arrival origin panel.
            Coordinate arrivalCoordinate = arrivalType.getCoordinate();
            arrivalCoordinate.setReferenceSystem(RSArrival);

            if (arrivalEnumCoordinate.equals(EnumCoordinate.PGauss)) {
                origin = (GaussOrigin) arrivalOriginPanel.getOrigin();
                ((PGKCoordinate) arrivalCoordinate).setOrigin(origin);
            } else if (arrivalEnumCoordinate.equals(EnumCoordinate.PCartesian)) {
                originC = (CartesianOrigin) arrivalOriginPanel.getOrigin();
                ((PCartesianCoordinate) arrivalCoordinate).setOrigin(originC);
            }

            progressDialog.addMessage(MessageUtil.getMessage("CALCULO_COORDENADAS"));
            MagnaReader reader = startingType.getMagnaReader();
            if (reader.getConfig().isHeader()) {
                line = 1;
            }
            boolean isHeight = startingType.isHeight();

            size = reader.getPointsNumber();
            String pathRegion = null;
            // Picks the regional shapefile used by the transformation. It is the MAGNA set when
            // the starting system equals the configured MAGNA-SIRGAS CRS and the Bogota set
            // otherwise; it is used only when the two systems differ.
            if (RSStarting.equals(getMagnaConfig().getCrsMagnaSirgas())) {
                pathRegion = getMagnaConfig().getShpPath() + "Magna/Regiones/1Regiones.shp";
            } else {
                pathRegion = getMagnaConfig().getShpPath() + "Bogota/Regiones/1Regiones.shp";
            }

            // The height flag from the starting panel is applied to both reader and writer so the
            // two file layouts agree. Sheet output is switched on for the reader.
            writer = arrivalType.getMagnaWriter();
            ((CoordinateIOConfig) writer.getWriterConfig()).setHeight(isHeight);
            reader.getConfig().setHeight(isHeight);
            reader.getConfig().setSheet(true);
            // The header is written once, before any point.
            writer.writeHeader();
            while (reader.hasNextPoint()) {

                count++;

                CoordinatePoint point = reader.nextPoint();
                // Only the first coordinate of each point is converted.
                Coordinate coordinate = point.getCoordinates().getFirstCoordinate();
                coordinate.setReferenceSystem(RSStarting);
                height = point.getLevelingHeight();

                progressDialog.addMessage(MessageUtil.getMessage("CALCULO_COORDENADAS_PUNTO", point.getId()));
                // Rebuilds the read coordinate in the starting system. Gauss and Cartesian values
                // get the origin from the starting origin panel, built from their N and E. Other
                // types, and a null type, keep the coordinate as it was read.
                if (null != startingEnumCoordinate) {
                    switch (startingEnumCoordinate) {
                        case PGauss:
                            origin = (GaussOrigin) startingOriginPanel.getOrigin();
                            double n = ((Coordinate2D) (Object) coordinate).getN();
                            double e = ((Coordinate2D) (Object) coordinate).getE();
                            coordinate = new PGKCoordinate(RSStarting, origin, n, e);
                            break;
                        case PCartesian:
                            originC = (CartesianOrigin) startingOriginPanel.getOrigin();
                            n = ((Coordinate2D) (Object) coordinate).getN();
                            e = ((Coordinate2D) (Object) coordinate).getE();
                            coordinate = new PCartesianCoordinate(RSStarting, originC, n, e);
                            break;
                        case UTM:
                            double X = ((CoordinateUTM) coordinate).getX();
                            double Y = ((CoordinateUTM) coordinate).getY();
                            int H = ((CoordinateUTM) coordinate).getH();
                            EnumHemisphere enumHemisphere = ((CoordinateUTM) coordinate).getEnumHemisphere();
                            coordinate = new CoordinateUTM(RSStarting, X, Y, H, enumHemisphere);
                            break;
                        case CTM12:
                            n = ((CTM12Coordinate) coordinate).getNorth();
                            e = ((CTM12Coordinate) coordinate).getEast();
                            coordinate = new CTM12Coordinate(RSStarting, n, e);
                            break;
                        default:
                            break;
                    }
                }

                // The null components make this only a target template. The resulting ellipsoidal
                // coordinate is the pivot for the transformation, the origin test, the arrival
                // conversion and the sheet lookup.
                EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(RSStarting, null, null, null);
                EllipsoidalCoordinate validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate,
                        ellipsoidal);
                // Planar inputs carry no height, so the leveling height read with the point is
                // used as the ellipsoidal height.
                if ((Object) coordinate instanceof Coordinate2D || coordinate instanceof CoordinateUTM
                        || coordinate instanceof CTM12Coordinate) {
                    height = point.getLevelingHeight();
                    validationCoordinate.setEllipsoidalHeight(height);
                }

                // Only when the systems differ. The result is converted back to ellipsoidal in the
                // arrival system, so from here on the pivot is in that system.
                if (!RSStarting.equals(RSArrival)) {
                    coordinate = Transformations.Transformation(validationCoordinate, RSStarting, RSArrival, pathRegion);
                    coordinate.setReferenceSystem(RSArrival);

                    ellipsoidal = new EllipsoidalCoordinate(RSArrival, null, null, null);
                    validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
                }

                // Chooses a Gauss origin automatically from the pivot, testing the Bogota or the
                // MAGNA origin list depending on the system name. This origin is used for Gauss
                // output when the arrival panel gives none.
                if (coordinate.getReferenceSystem().getName().equals("Bogota1975")) {
                    origin = Origins.doOriginGaussTest(validationCoordinate, getMagnaConfig().getOriginsGaussBogota(), 2);
                } else {
                    origin = Origins.doOriginGaussTest(validationCoordinate, getMagnaConfig().getOriginsGaussMagna(), 1);
                }

                // The first branch handles a non-planar source going to a non-planar target. The
                // else-if branches cover planar, UTM and CTM12 targets, so the last else is
                // reached only for a planar source going to a non-planar target. Each branch
                // reassigns arrivalCoordinate, so the next point is converted using the previous
                // result as its target.
                if (!((Object) coordinate instanceof Coordinate2D) && !((Object) arrivalCoordinate instanceof Coordinate2D)
                        && !(arrivalCoordinate instanceof CoordinateUTM) && !(arrivalCoordinate instanceof CTM12Coordinate)) {
                    arrivalCoordinate = Conversions.conversion3D(validationCoordinate, arrivalCoordinate);
                } else if ((Object) arrivalCoordinate instanceof Coordinate2D) {
                    if (arrivalCoordinate instanceof PGKCoordinate) {
                        // An origin chosen in the arrival panel takes precedence over the
                        // automatically detected one.
                        if (((GaussOrigin) arrivalOriginPanel.getOrigin() != null)) {
                            origin = (GaussOrigin) arrivalOriginPanel.getOrigin();
                        }
                        ((PGKCoordinate) arrivalCoordinate).setOrigin(origin);
                        arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, origin);
                    } else if (arrivalCoordinate instanceof PCartesianCoordinate) {
                        CartesianOrigin cartesianOrigin = (CartesianOrigin) arrivalOriginPanel.getOrigin();
                        // A missing Cartesian origin stops the whole run. The error names the file
                        // line, the writer is closed, the progress dialog is disposed, and the
                        // method returns without the success message, leaving the frame open.
                        if (cartesianOrigin == null) {
                            JOptionPane.showMessageDialog(this,
                                    MessageUtil.getMessage("ERROR_ORIGEN", String.valueOf((line + count))),
                                    MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
                            writer.closeFile();
                            progressDialog.dispose();
                            return;
                        }
                        arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, cartesianOrigin);
                    }
                } else if (arrivalCoordinate instanceof CoordinateUTM) {
                    // UTM and CTM12 targets need no origin, so null is passed.
                    arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, null);
                } else if (arrivalCoordinate instanceof CTM12Coordinate) {
                    arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, null);
                } else {
                   arrivalCoordinate = Conversions.conversion3D(validationCoordinate, arrivalCoordinate); 
                }

                // Planchas cartográficas que contienen el punto
                String sheetsFile100k = null;
                String sheetsFile200k = null;
                String sheetsFile500k = null;
                CTM12Coordinate MathfindSheet = null;
                // Map sheets are found from the CTM12 form of the pivot. The three grid files
                // under the working directory are passed in 500K, 200K, 100K order, and the
                // resulting array is written with the point.
                MathfindSheet = Conversion.CTM12Conversion(validationCoordinate);
                sheetsFile100k = System.getProperty("user.dir") + "/data/grids/Planchas100K.txt";
                sheetsFile200k = System.getProperty("user.dir") + "/data/grids/Planchas200K.txt";
                sheetsFile500k = System.getProperty("user.dir") + "/data/grids/Planchas500K.txt";
                String[] sheets = SpatialUtilities.MathfindSheet(MathfindSheet, new File(sheetsFile500k),
                        new File(sheetsFile200k), new File(sheetsFile100k));
                
                // The written height is the pivot's ellipsoidal height, which replaces the
                // leveling height read from the file. After a transformation it is the height in
                // the arrival system.
                height = validationCoordinate.getEllipsoidalHeight();

                // The point's coordinates are replaced by a set that holds only the converted
                // coordinate.
                CoordinateSet set = new CoordinateSet();
                set.addCoordinate(arrivalCoordinate);
                point.setCoordinates(set);

                progressDialog.addMessage(MessageUtil.getMessage("ESCRIBIENDO_COORDENADAS_PUNTO", point.getId()));
                
                point.setLevelingHeight(height); //HEIGHT
                
                writer.write(point, sheets);

            }

            writer.closeFile();
        } catch (IOException | FactoryException | ParseException | TransformException | RuntimeException ex) {
            Logger.getLogger(ConversionArchiveFrame.class.getName()).log(Level.SEVERE, null, ex);
            if (writer != null) {
                try {
                    writer.closeFile();
                } catch (IOException closeEx) {
                    Logger.getLogger(ConversionArchiveFrame.class.getName()).log(Level.SEVERE, null, closeEx);
                }
            }
            if (count >= 1) {
                JOptionPane.showMessageDialog(this,
                        MessageUtil.getMessage("ERROR_LINEA", String.valueOf((line + count))),
                        MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
                calculateButton.setEnabled(true);
            } else {
                JOptionPane.showMessageDialog(this,
                        MessageUtil.getMessage("ERROR_CONFIG", String.valueOf((line + count))),
                        MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
                calculateButton.setEnabled(true);
            }

            progressDialog.dispose();
            calculateButton.setEnabled(true);
            return;
        }
        // Reached only when every point was written; the progress dialog and then this frame are
        // disposed.
        JOptionPane.showMessageDialog(this,
                MessageUtil.getMessage("ARCHIVO_CALCULADO"),
                MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
        progressDialog.dispose();
        this.dispose();
    }

    @Override
    public void CRSChanged(ReferenceSystem rS, boolean type) {
        if (type) {
            if (rS.getName().equals("Bogota1975")) {
                startingOriginPanel.CRSChanged(rS, type);
                startingType.setHeight(false);
            } else {
                startingOriginPanel.CRSChanged(rS, type);
                startingType.setHeight(false);
            }
        } else {
            if (rS.getName().equals("Bogota1975")) {
                arrivalOriginPanel.CRSChanged(rS, type);
            } else {
                arrivalOriginPanel.CRSChanged(rS, type);
            }
        }

    }
}
