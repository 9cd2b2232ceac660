/*
 * Lets the user pick a user-made cartesian origin of the chosen reference system, edit its values
 * in an OriginPanel, and save or delete it. The reference system panel reports changes through
 * CRSChanged, which stores the system and reloads the combo. The combo, save and delete buttons
 * all reach actionPerformed through their action commands. Saving transforms the origin's latitude
 * and longitude into the other system through Transformations, using the starting system's region
 * shapefile, then updates both rows inside one SqlJet write transaction. Each database step runs
 * in its own transaction on the shared data store, and a failure rolls back whatever is open.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.cartesianorigin;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.gui.panels.OriginPanel;
import gov.pritarel.geodesia.igaclib.util.SqliteUtilities;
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
import gov.pritarel.geodesia.magna3pro.io.Loader;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * Internal frame for editing or deleting a cartesian origin created by the user (OFICIAL false)
 * in the chosen reference system. A change is saved in both rows of ORIGENES_CART, the edited one
 * and its counterpart in the other system; a deletion removes every row with the origin's name.
 */
public class EditOriginPanel extends MagnaInternalFrame implements CRSDataModel, ActionListener {

    private MagnaPanel editOriginPanel;
    private MagnaPanel namePanel;
    private OriginPanel originPanel;
    private JLabel nameLabel;
    private JComboBox originComboBox;
    private JButton saveButton;
    private JButton deleteButton;
    private ReferenceSystemPanel referenceSystemPanel;
    private ReferenceSystem referenceSystem;
    /**
     * These font family and style values are reused for the labels, combo, buttons and titled
     * border below.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    public EditOriginPanel(MagnaConfig magnaConfig) throws IOException {

        super(magnaConfig);
        initComponents();

    }

    private void initComponents() throws IOException {

        editOriginPanel = new MagnaPanel(getMagnaConfig(), true);
        editOriginPanel.setOpaque(false);
        setContentPane(editOriginPanel);
        setTitle(MessageUtil.getMessage("EDITAR_ELIMINAR_ORIGEN"));
        setFont(new Font(nameS, styleP, size));

        Font myTitled = new Font(nameT, styleB, size);

        // The panel gets this frame as its CRSDataModel, so its system changes come back through
        // CRSChanged.
        referenceSystemPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        referenceSystemPanel.setBounds(10, 20, 355, 60);
        referenceSystemPanel.setBorder(BorderFactory.createTitledBorder(null, "Sistema de Referencia", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
        // The starting system is read once here; after that only CRSChanged replaces it, and
        // getSystem depends on it.
        referenceSystem = referenceSystemPanel.getReferenceSystem();

        saveButton = new JButton("Guardar");
        saveButton.setToolTipText("Guarda los cambios del origen cartesiano");
        saveButton.setBounds(372, 30, 90, 48);
        saveButton.setFont(new Font(nameT, styleB, size));
        saveButton.addActionListener(this);
        // actionPerformed matches the action command, not the button text, and "calculate" here
        // means save.
        saveButton.setActionCommand("calculate");
        saveButton.setName("calculate");

        deleteButton = new JButton("Eliminar");
        deleteButton.setToolTipText("Elimina el origen cartesiano");
        deleteButton.setBounds(468, 30, 90, 48);
        deleteButton.setFont(new Font(nameT, styleB, size));
        deleteButton.addActionListener(this);
        deleteButton.setActionCommand("delete");
        deleteButton.setName("delete");

        nameLabel = new JLabel("Origen Cartesiano:");
        nameLabel.setBounds(12, 0, 140, 20);
        nameLabel.setFont(new Font(nameS, styleP, size));
        originComboBox = new JComboBox();
        originComboBox.setBounds(10, 20, 335, 20);
        originComboBox.setFont(new Font(nameS, styleP, size));
        // The combo shares the frame's listener; its "origin" command only refreshes the panel
        // from the new selection.
        originComboBox.setActionCommand("origin");
        originComboBox.addActionListener(this);

        namePanel = new MagnaPanel(getMagnaConfig(), false);
        namePanel.setBounds(10, 80, 350, 50);
        namePanel.add(nameLabel, JLayeredPane.DEFAULT_LAYER);
        namePanel.add(originComboBox, JLayeredPane.DEFAULT_LAYER);

        originPanel = new OriginPanel(getMagnaConfig(), getMagnaConfig().getDataStore());
        originPanel.setEditable(true);
        originPanel.setBounds(0, 120, 600, 280);
        originPanel.setFont(new Font(nameS, styleP, size));

        editOriginPanel.add(referenceSystemPanel, JLayeredPane.DEFAULT_LAYER);
        editOriginPanel.add(namePanel, JLayeredPane.DEFAULT_LAYER);
        editOriginPanel.add(saveButton, JLayeredPane.DEFAULT_LAYER);
        editOriginPanel.add(deleteButton, JLayeredPane.DEFAULT_LAYER);
        editOriginPanel.add(originPanel, JLayeredPane.DEFAULT_LAYER);

        // Loading must come after originPanel and both buttons exist, because it enables the
        // buttons and fills the panel.
        loadOrigins();

    }

    /**
     * Id of the chosen system in ORIGENES_CART: 1 for MAGNA-SIRGAS, 2 for Bogota.
     */
    private int getSystem() {
        // Any system other than the configured MAGNA-SIRGAS one maps to 2, so the result is always
        // 1 or 2, which calculate relies on for 3 − getSystem().
        return referenceSystem.equals(getMagnaConfig().getCrsMagnaSirgas()) ? 1 : 2;
    }

    /**
     * Fills the combo with the user's origins of the chosen system and shows the first one.
     */
    private void loadOrigins() {

        try {
            // This read-only transaction on the shared data store is ended by commit before the
            // Swing model is touched.
            getMagnaConfig().getDataStore().beginTransaction(SqlJetTransactionMode.READ_ONLY);
            ISqlJetTable table = getMagnaConfig().getDataStore().getTable("ORIGENES_CART");
            // The system id is passed as a long, and Loader turns the rows read into
            // CartesianOrigin objects for the combo.
            List<CartesianOrigin> origins = Loader.loadUserOrigin(SqliteUtilities.getUserCartesianOrigin(table, (long) getSystem()));
            getMagnaConfig().getDataStore().commit();

            originComboBox.setModel(new DefaultComboBoxModel(origins.toArray()));
            // With no origins both buttons are disabled, which keeps delete and calculate from
            // reading an empty selection.
            saveButton.setEnabled(!origins.isEmpty());
            deleteButton.setEnabled(!origins.isEmpty());
            showOrigin();
        } catch (SqlJetException ex) {
            rollback();
            Logger.getLogger(EditOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void showOrigin() {

        CartesianOrigin origin = (CartesianOrigin) originComboBox.getSelectedItem();
        // The selection is null when the combo is empty; the panel then keeps whatever it showed
        // before.
        if (origin != null) {
            originPanel.setCartesianOrigin(origin);
        }

    }

    @Override
    public void CRSChanged(ReferenceSystem referenceSystem, boolean isStartingCRS) {

        this.referenceSystem = referenceSystem;
        // Reloading is needed because the combo would otherwise keep origins of the previous
        // system, while getSystem now reads the new one.
        loadOrigins();

    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        String command = ae.getActionCommand();

        if (command.equals("calculate")) {

            calculate();

        } else if (command.equals("delete")) {

            delete();

        } else if (command.equals("origin")) {

            showOrigin();

        }

    }

    /**
     * Deletes the chosen origin, together with its counterpart in the other system.
     */
    private void delete() {

        // The combo's selected origin, not the panel's edited copy, is what gets deleted.
        CartesianOrigin origin = (CartesianOrigin) originComboBox.getSelectedItem();

        try {
            getMagnaConfig().getDataStore().beginTransaction(SqlJetTransactionMode.WRITE);
            ISqlJetTable table = getMagnaConfig().getDataStore().getTable("ORIGENES_CART");
            SqliteUtilities.deleteCartesianOrigin(table, origin);
            getMagnaConfig().getDataStore().commit();

            JOptionPane.showMessageDialog(this, "El origen cartesiano ha sido eliminado", MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
            // The frame closes only after a successful delete; on failure it stays open and the
            // error is only logged.
            dispose();
        } catch (SqlJetException ex) {
            rollback();
            Logger.getLogger(EditOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Saves the edited origin under its name in the chosen system and its transformed twin in the
     * other one, the same way NewOriginPanel builds the pair.
     */
    @Override
    public void calculate() {

        CartesianOrigin origin = originPanel.getCartesianOrigin();
        // The name comes from the combo rather than the panel, so the rows updated are those of
        // the selected origin whatever name the panel returns.
        origin.setName(((CartesianOrigin) originComboBox.getSelectedItem()).getName());

        // The default is MAGNA-SIRGAS to Bogotá with the MAGNA region shapefile; for system 2 both
        // flip, so the regions always come from the starting system.
        ReferenceSystem arrivalReferenceSystem = getMagnaConfig().getCrsBogota1975();
        String pathRegion = getMagnaConfig().getShpPath() + "Magna/Regiones/1Regiones.shp";
        if (getSystem() == 2) {
            arrivalReferenceSystem = getMagnaConfig().getCrsMagnaSirgas();
            pathRegion = getMagnaConfig().getShpPath() + "Bogota/Regiones/1Regiones.shp";
        }

        // Ellipsoidal height is set to 0.0 because only latitude and longitude are carried across;
        // the mean height is copied unchanged into the twin.
        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(referenceSystem, 0.0, origin.getLatitude(), origin.getLongitude());

        try {
            // The result is cast to a cartesian coordinate and then converted back to ellipsoidal
            // form to read the twin's latitude and longitude.
            Cartesian3DCoordinate cartesian3D = (Cartesian3DCoordinate) Transformations.Transformation(coordinate, referenceSystem, arrivalReferenceSystem, pathRegion);
            coordinate = Conversion.ellipsoidalConversion(cartesian3D);

            CartesianOrigin arrivalOrigin = new CartesianOrigin(origin.getName(), origin.getMeanHeight(), coordinate.getLatitude(), coordinate.getLongitude(), origin.getFalseNorth(), origin.getFalseEast(), origin.getDescription());
            // Town is not a constructor argument, so it is copied separately.
            arrivalOrigin.setTown(origin.getTown());

            // The transaction opens only after the transformation has succeeded, so a failed
            // transform leaves nothing open, and both updates then commit together.
            getMagnaConfig().getDataStore().beginTransaction(SqlJetTransactionMode.WRITE);
            ISqlJetTable table = getMagnaConfig().getDataStore().getTable("ORIGENES_CART");
            SqliteUtilities.updateCartesianOrigin(table, origin, getSystem());
            // 3 − getSystem() maps 1 to 2 and 2 to 1, giving the id of the other system.
            SqliteUtilities.updateCartesianOrigin(table, arrivalOrigin, 3 - getSystem());
            getMagnaConfig().getDataStore().commit();

            JOptionPane.showMessageDialog(this, "El origen cartesiano ha sido modificado", MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
            dispose();

        } catch (SqlJetException | FactoryException | ParseException | MismatchedDimensionException | TransformException ex) {

            rollback();
            // The same zone warning is shown for every caught exception, database errors included.
            JOptionPane.showMessageDialog(this, "No se encuentra en la zona de calculo", MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
            Logger.getLogger(EditOriginPanel.class.getName()).log(Level.SEVERE, null, ex);

        }

    }

    /**
     * Rolls back the transaction that a failed read or write left open.
     */
    private void rollback() {
        try {
            // The check matters because calculate can fail before any transaction has begun.
            // Errors from the rollback itself are only logged.
            if (getMagnaConfig().getDataStore().isInTransaction()) {
                getMagnaConfig().getDataStore().rollback();
            }
        } catch (SqlJetException ex) {
            Logger.getLogger(EditOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
