/*
 * Swing internal frame that takes a cartesian origin entered in one datum, moves its latitude and
 * longitude into the other datum, and stores both versions in the ORIGENES_CART table. The
 * reference system panel reports each selection through CRSChanged, which keeps the starting and
 * arrival systems paired. The create button reaches calculate through actionPerformed. calculate
 * reads the origin panel and name field, transforms the point using a region shapefile picked by
 * the starting system, and writes both rows inside one write transaction. On failure it rolls back
 * any open transaction and warns the user.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.cartesianorigin;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.adapters.keyadapters.TextKeyAdapter;
import gov.pritarel.geodesia.igaclib.gui.panels.OriginPanel;
import gov.pritarel.geodesia.igaclib.util.SqliteUtilities;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;
import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetTable;

/**
 * Implements CRSDataModel so the ReferenceSystemPanel built in initComponents, which receives this
 * frame, can report datum changes and trigger calculate.
 */
public class NewOriginPanel extends MagnaInternalFrame implements CRSDataModel, ActionListener {

    private MagnaPanel newOriginPanel;
    private MagnaPanel namePanel;
    private OriginPanel originPanel;
    private JLabel nameLabel;
    private JFormattedTextField nameTextField;
    private JButton createButton;
    private JButton helpButton;
    private ReferenceSystemPanel referenceSystemPanel;
    /**
     * Datum the user entered the origin in; the arrival field always holds the opposite datum once
     * CRSChanged has run.
     */
    private ReferenceSystem startingReferenceSystem;
    private ReferenceSystem arrivalReferenceSystem;
    /**
     * Font families, styles and point sizes shared by every label, button and panel built in
     * initComponents.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int sizeH = 9;

    public NewOriginPanel(MagnaConfig magnaConfig) throws IOException {

        super(magnaConfig);
        initComponents();

    }

    /**
     * Builds the layered content pane and places each child with explicit setBounds coordinates,
     * so moving one component means adjusting its neighbours' bounds by hand.
     */
    private void initComponents() throws IOException {

        newOriginPanel = new MagnaPanel(getMagnaConfig(), true);
        newOriginPanel.setOpaque(false);
        setContentPane(newOriginPanel);
        setTitle(MessageUtil.getMessage("CREAR_ORIGEN"));
        setFont(new Font(nameS, styleP, size));

        Font myTitled = new Font(nameT, styleB, size);

        referenceSystemPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        referenceSystemPanel.setBounds(10, 20, 355, 60);
        referenceSystemPanel.setBorder(BorderFactory.createTitledBorder(null, "Sistema de Referencia", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        // Arrival starts as Bogota 1975 whatever system the panel reports here; only later
        // selections reach CRSChanged and re-pair the two fields.
        startingReferenceSystem = referenceSystemPanel.getReferenceSystem();
        arrivalReferenceSystem = getMagnaConfig().getCrsBogota1975();


        helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_CONVERSION_CREAR"));
        helpButton.setBounds(510, 0, 59, 20);
        helpButton.setFont(new Font(nameT, styleP, sizeH));
        helpButton.addActionListener(this);
        // These command strings must match the literals tested in actionPerformed, or the button
        // click is silently ignored.
        helpButton.setActionCommand("help");
        helpButton.setName("help");
        helpButton.setEnabled(true);

        createButton = new JButton("Crear");
        createButton.setToolTipText("Crea nuevo origen cartesiano");
        createButton.setBounds(372, 30, 186, 48);
        createButton.setFont(new Font(nameT, styleB, size));
        createButton.addActionListener(this);
        createButton.setEnabled(true);
        createButton.setActionCommand("calculate");
        createButton.setName("calculate");

        nameLabel = new JLabel("Nombre del Origen:");
        nameLabel.setBounds(12, 0, 140, 20);
        nameLabel.setFont(new Font(nameS, styleP, size));
        nameTextField = new JFormattedTextField();
        nameTextField.setBounds(10, 20, 335, 20);
        nameTextField.addKeyListener(new TextKeyAdapter());
        nameTextField.setBackground(Color.WHITE);
        nameTextField.setFont(new Font(nameS, styleP, size));

        namePanel = new MagnaPanel(getMagnaConfig(), false);
        namePanel.setBounds(10, 80, 350, 50);
        namePanel.setFont(new Font(nameS, styleP, size));
        namePanel.add(nameLabel, JLayeredPane.DEFAULT_LAYER);
        namePanel.add(nameTextField, JLayeredPane.DEFAULT_LAYER);

        // The origin editor gets the config's data store, the same store calculate later writes
        // to.
        originPanel = new OriginPanel(getMagnaConfig(), ((MagnaConfig)getIgacConfig()).getDataStore());
        originPanel.setEditable(true);
        originPanel.setBounds(0, 120, 600, 280);
        originPanel.setFont(new Font(nameS, styleP, size));

        newOriginPanel.add(referenceSystemPanel, JLayeredPane.DEFAULT_LAYER);
        newOriginPanel.add(namePanel, JLayeredPane.DEFAULT_LAYER);
        newOriginPanel.add(helpButton, JLayeredPane.DEFAULT_LAYER);
        newOriginPanel.add(createButton, JLayeredPane.DEFAULT_LAYER);
        newOriginPanel.add(originPanel, JLayeredPane.DEFAULT_LAYER);

    }

    /**
     * Whichever system is selected becomes the start. The arrival flips between the two configured
     * datums, for example choosing MAGNA-SIRGAS sets the arrival to Bogota 1975.
     */
    @Override
    public void CRSChanged(ReferenceSystem referenceSystem, boolean isStartingCRS) {

        startingReferenceSystem = referenceSystem;

        // The comparison is an exact, case-sensitive match on the system name. The other datum
        // is the arrival system.
        if (referenceSystem.getName().equals("MAGNA-SIRGAS")) {

            arrivalReferenceSystem = getMagnaConfig().getCrsBogota1975();

        } else {

            arrivalReferenceSystem = getMagnaConfig().getCrsMagnaSirgas();

        }

    }

    /**
     * Dispatches on the action command only. Any command other than calculate or help does
     * nothing.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        String command = ae.getActionCommand();

        if (command.equals("calculate")) {

            calculate();

        } else if (command.equals("help")) {

            try {
                help();
            } catch (IOException ex) {
                Logger.getLogger(NewOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    /**
     * Asks Windows to open the help PDF with its associated viewer. The path is built from the
     * working directory with backslash separators, so it only resolves when the program runs from
     * its install folder on Windows. exec returns without waiting for the viewer.
     */
    private void help() throws IOException {

        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\3_Crear_Origen_Cartesiano.pdf");
        } catch (IOException e) {
            // A launch failure is shown to the user rather than thrown, so the caller's
            // IOException handler is not reached from here.
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }

    }

    /**
     * Runs on the event thread: reads the edited origin, transforms its position into the arrival
     * datum, and persists both the starting and the transformed origin.
     */
    @Override
    public void calculate() {
        
        CartesianOrigin startingOrigin = originPanel.getCartesianOrigin();
        System.out.println("Origen Cartesiano inicial: " + startingOrigin);
        // The name typed in the text field overrides whatever name the origin panel supplied, and
        // the arrival origin inherits it.
        startingOrigin.setName(nameTextField.getText());
        System.out.println("Nombre: " + nameTextField.getText());

        // Defaults for a MAGNA-SIRGAS start: the starting row gets id 1 and the arrival row id 2.
        // The else branch below swaps them, so a Bogota start writes its own row with id 2 and the
        // transformed row with id 1.
        Integer idStarting =  1;
        System.out.println("Inicial: " + idStarting);
        Integer idArrival =  2;
        System.out.println("Final: " + idArrival);

        Latitude latitude = startingOrigin.getLatitude();
        System.out.println("Latitud: " + latitude);
        Longitude longitude = startingOrigin.getLongitude();
        System.out.println("Longitud: " + longitude);

        // Height is fixed at 0.0 for the transformation; the origin's mean height is carried over
        // unchanged into the arrival origin instead.
        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(startingReferenceSystem, 0.0, latitude, longitude);
        System.out.println("Coordenada: " + coordinate);

        try {

            String pathRegion = null;
            System.out.println("PathRegion: " + pathRegion);
            
            // Matches by equals against the configured MAGNA-SIRGAS object, while CRSChanged
            // matches by name string, so both need to agree for the id pairing to stay consistent.
            if (startingReferenceSystem.equals(getMagnaConfig().getCrsMagnaSirgas())) {
                
                // The subpath is appended directly to getShpPath, so that path must already end
                // with a separator.
                pathRegion = getMagnaConfig().getShpPath() + "Magna/Regiones/1Regiones.shp";
                System.out.println("PathRegion: " + pathRegion);
                
            } else {
                
                pathRegion = getMagnaConfig().getShpPath() + "Bogota/Regiones/1Regiones.shp";
                System.out.println("PathRegion: " + pathRegion);
                idStarting =  2;
                System.out.println("Inicial: " + idStarting);
                idArrival =  1;
                System.out.println("Final: " + idArrival);
                
            }
            // The transformation result is treated as a 3D cartesian coordinate in the arrival
            // datum. It is then converted back to ellipsoidal form to obtain the new latitude and
            // longitude.
            Cartesian3DCoordinate cartesian3D = (Cartesian3DCoordinate) Transformations.Transformation(coordinate, startingReferenceSystem, arrivalReferenceSystem, pathRegion);
            System.out.println("Coordenada Cartesiana 3D: " + cartesian3D);
            coordinate = Conversion.ellipsoidalConversion(cartesian3D);
            System.out.println("Coordenada elipsoidal: " + coordinate);

            Latitude newLatitude = coordinate.getLatitude();
            System.out.println("Nueva Latitud: " + newLatitude);
            Longitude newLongitude = coordinate.getLongitude();
            System.out.println("Nueva Longitud: " + newLongitude);


            // Every field except latitude and longitude is copied from the starting origin, so
            // both stored rows share name, height, false north, false east and description.
            CartesianOrigin arrivalOrigin = new CartesianOrigin(startingOrigin.getName(), startingOrigin.getMeanHeight(), newLatitude, newLongitude, startingOrigin.getFalseNorth(), startingOrigin.getFalseEast(), startingOrigin.getDescription());
            System.out.println("Origen Cartesiano Final: " + arrivalOrigin);
            // Town is not a constructor argument, so it is copied separately; dropping this line
            // would store the arrival row without a town.
            arrivalOrigin.setTown(startingOrigin.getTown());
            
            // Both inserts share one write transaction, so a failure on the second insert leaves
            // no half-written pair once the catch block rolls back.
            getMagnaConfig().getDataStore().beginTransaction(SqlJetTransactionMode.WRITE);
            ISqlJetTable table = getMagnaConfig().getDataStore().getTable("ORIGENES_CART");
            System.out.println("Seleccion Tabla: " + table);
            SqliteUtilities.addCartesianOrigin(table, startingOrigin, idStarting);
            System.out.println("Creacion de registro: " + table + "  " + startingOrigin + "  " + idStarting);
            SqliteUtilities.addCartesianOrigin(table, arrivalOrigin, idArrival);
            System.out.println("Creacion de registro: " + table + "  " + arrivalOrigin + "  " + idArrival);
            getMagnaConfig().getDataStore().commit();

            JOptionPane.showMessageDialog(this, "El origen cartesiano ha sido creado", MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
            // The frame closes only after a successful commit; on failure it stays open so the
            // user can correct the input.
            dispose();

        } catch (SqlJetException | FactoryException | ParseException | MismatchedDimensionException | TransformException ex) {

            try {
                // The transaction is rolled back only if one is open, since the exception may
                // occur during the transformation before beginTransaction is reached.
                if (getMagnaConfig().getDataStore().isInTransaction()) {
                    getMagnaConfig().getDataStore().rollback();
                }
            } catch (SqlJetException rollbackEx) {
                Logger.getLogger(NewOriginPanel.class.getName()).log(Level.SEVERE, null, rollbackEx);
            }
            // Every listed exception, including database errors, shows the same out-of-zone
            // warning, so the logged stack trace is the only way to tell the causes apart.
            JOptionPane.showMessageDialog(this, "No se encuentra en la zona de calculo", MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
            Logger.getLogger(NewOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
            
        }


    }
}
