/*
 * Lets the user pick a Cartesian origin through three chained combo boxes. Departments come from
 * the configuration, the towns of the chosen department are read from the "municipios" table, and
 * the origins for the chosen town and the current reference system are read from "origenes_cart".
 * Each lookup runs inside a read-only transaction on the configuration's data store, opened before
 * the table reads and committed after them. Department and town changes arrive through
 * actionPerformed and refill the next box down, while setOriginList rebuilds the whole chain for a
 * new reference system. All controls start disabled and are switched together by
 * coordinateChanged.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate;

import gov.pritarel.geodesia.igaclib.data.Department;
import gov.pritarel.geodesia.igaclib.data.Town;
import gov.pritarel.geodesia.igaclib.util.SqliteUtilities;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.dialogs.CartesianDialog;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetTable;

/**
 *
 * Panel para seleccionar el Origen Cartesiano para llegada o partida
 *
 */
public class CartesianOriginPanel extends MagnaPanel implements
        CoordinateDataModel,
        ActionListener {

    /**
     * Etiquetas para los elementos Textfield, Button etc
     */
    private JLabel departmentLabel;
    private JLabel townLabel;
    private JLabel availabilityLabel;

    /**
     * Elementos gráficos( ComboBox, Default Combox Box Model, Text Field etc)
     */
    private JComboBox originComboBox;
    private JComboBox departmentComboBox;
    private JComboBox townComboBox;
    private JButton infoJButton;

    /**
     * Informacion de las bases de datos
     */
    private List<Department> departmentList;
    private List<Town> townList;
    private List<CartesianOrigin> cartesianOrigins;
    /**
     * Models are replaced with new instances on each reload, except that a department change
     * empties originBoxModel in place, so each field points to the model currently attached to its
     * combo box.
     */
    private DefaultComboBoxModel departmentBoxModel;
    private DefaultComboBoxModel townBoxModel;
    private DefaultComboBoxModel originBoxModel;
    private CartesianOrigin cartesianOrigin;
    /**
     * Sistema de referencia geográfrico
     */
    private int referenceSystem;
    // Tipos de letra para el texto
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int count = 0;

    //Constructor
    public CartesianOriginPanel(MagnaConfig config) {

        // Only the department list is taken from the configuration here; initComponents queries
        // towns and origins and needs departmentList and referenceSystem to be set before it runs.
        super(config, false);
        this.departmentList = config.getDepartments();
        // Starting reference system for the first origin query, kept until setOriginList replaces
        // it.
        this.referenceSystem = 1;
        initComponents();

    }

    /**
     * Inicialización de todos los elementos gráficos del panel
     */
    private void initComponents() {
        // A SqlJetException from the data store is caught and logged, so construction still
        // completes; components created after the failing call are then not added to the panel.
        try {
            this.departmentLabel = new JLabel("Departamento:");
            this.departmentLabel.setBounds(10, 20, 160, 20);
            this.departmentLabel.setFont(new Font(nameS, styleP, size));
            add(this.departmentLabel, DEFAULT_LAYER);
            this.townLabel = new JLabel("Municipio:");
            this.townLabel.setBounds(165, 20, 150, 20);
            this.townLabel.setFont(new Font(nameS, styleP, size));
            add(this.townLabel, DEFAULT_LAYER);
            // The origins caption is also stored in townLabel, so from here on the field refers to
            // this label, while the earlier town label stays on the panel.
            this.townLabel = new JLabel("Origenes Cartesianos Disponibles:");
            this.townLabel.setBounds(10, 70, 300, 20);
            this.townLabel.setFont(new Font(nameS, styleP, size));
            add(this.townLabel, DEFAULT_LAYER);
            this.departmentComboBox = new JComboBox();
            this.departmentBoxModel = new DefaultComboBoxModel(
                    this.departmentList.toArray());
            this.departmentComboBox.setModel(departmentBoxModel);
            this.departmentComboBox.setBounds(10, 40, 150, 20);
            // Every selector starts disabled; setEnabled, driven by coordinateChanged, is what
            // turns them on.
            this.departmentComboBox.setEnabled(false);
            // The action command lets actionPerformed tell a department change ("depto") from a
            // town change ("muni") or the info button ("info").
            this.departmentComboBox.setActionCommand("depto");
            this.departmentComboBox.addActionListener(this);
            this.departmentComboBox.setFont(new Font(nameS, styleP, size));

            // Se obtiene el departamento seleccionado en el combo box
            Department depto = (Department) this.departmentBoxModel.getSelectedItem();
            // Se carga el modelo con los municipios del departamento seleccionado
            ((MagnaConfig) this.getIgacConfig()).getDataStore().beginTransaction(SqlJetTransactionMode.READ_ONLY);
            ISqlJetTable table = ((MagnaConfig) this.getIgacConfig()).getDataStore().getTable("municipios");
            this.townList = SqliteUtilities.getTowns(table, depto);

            // Se instancia el comboBox para los municipios
            this.townComboBox = new JComboBox();
            // Se carga el modelo con los municipios
            this.townBoxModel = new DefaultComboBoxModel(this.townList.toArray());
            this.townComboBox.setModel(townBoxModel);
            this.townComboBox.setBounds(165, 40, 165, 20);
            this.townComboBox.setEnabled(false);
            this.townComboBox.setActionCommand("muni");
            this.townComboBox.addActionListener(this);
            this.townComboBox.setFont(new Font(nameS, styleP, size));

            //Se obtiene la lista de origenes cartesianos
            Town town = (Town) this.townComboBox.getSelectedItem();
            table = ((MagnaConfig) this.getIgacConfig()).getDataStore().getTable("origenes_cart");
            this.cartesianOrigins = SqliteUtilities.getCartesianOrigin(table,
                    this.referenceSystem, town.getId());
            ((MagnaConfig) this.getIgacConfig()).getDataStore().commit();
            this.originComboBox = new JComboBox();

            // Se carga la información de los origenes en el ComboBox
            this.originBoxModel = new DefaultComboBoxModel(cartesianOrigins.toArray());
            this.originComboBox.setModel(originBoxModel);
            this.originComboBox.setBounds(10, 90, 320, 20);
            // The origin box has no action listener, so picking an origin triggers nothing until
            // getCartesianOrigin or the info button reads it.
            this.originComboBox.setEnabled(false);
            this.originComboBox.setFont(new Font(nameS, styleP, size));
            this.infoJButton = new JButton("Mas información");
            this.infoJButton.setBounds(105, 120, 130, 20);
            this.infoJButton.setActionCommand("info");
            this.infoJButton.addActionListener(this);
            this.infoJButton.setEnabled(false);
            this.infoJButton.setFont(new Font(nameS, styleP, size));
            this.setValidate(true);
            this.add(this.departmentComboBox, DEFAULT_LAYER);
            this.add(this.townComboBox, DEFAULT_LAYER);
            this.add(this.originComboBox, DEFAULT_LAYER);
            this.add(this.infoJButton, DEFAULT_LAYER);
        } catch (SqlJetException ex) {
            Logger.getLogger(CartesianOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Método que actualiza la lista de orígenes dependiendo del sistema de
     * referencia geográfrico seleccionado
     *
     * @param referenceSystem Sistema de referencia geográfico
     */
    public void setOriginList(int referenceSystem) {
        try {
            // The reference system is stored first so later town changes ("muni") also filter
            // origins by it.
            this.referenceSystem = referenceSystem;

            ((MagnaConfig) this.getIgacConfig()).getDataStore().beginTransaction(SqlJetTransactionMode.READ_ONLY);
            // Se carga el modelo con los departamentos
            this.departmentBoxModel = new DefaultComboBoxModel(
                    this.departmentList.toArray());
            // A fresh department model reselects the first department, so a rebuild discards
            // whatever department, town and origin the user had picked.
            this.departmentComboBox.setModel(departmentBoxModel);

            // Se obtiene el departamento seleccionado en el combo box
            Department depto = (Department) this.departmentBoxModel.getSelectedItem();
            // Se carga el modelo con los municipios del departamento seleccionado
            ISqlJetTable table = ((MagnaConfig) this.getIgacConfig()).getDataStore().getTable("municipios");
            this.townList = SqliteUtilities.getTowns(table, depto);

            // Se carga el modelo con los municipios
            this.townBoxModel = new DefaultComboBoxModel(this.townList.toArray());
            this.townComboBox.setModel(townBoxModel);
            //Se obtiene la lista de origenes cartesianos
            Town town = (Town) this.townComboBox.getSelectedItem();
            table = ((MagnaConfig) this.getIgacConfig()).getDataStore().getTable("origenes_cart");
            // Origins are filtered by both the newly stored reference system and the id of the
            // preselected first town.
            this.cartesianOrigins = SqliteUtilities.getCartesianOrigin(table,
                    this.referenceSystem, town.getId());
            ((MagnaConfig) this.getIgacConfig()).getDataStore().commit();
            // Se carga la información de los origenes en el ComboBox
            this.originBoxModel = new DefaultComboBoxModel(cartesianOrigins.toArray());
            this.originComboBox.setModel(originBoxModel);
        } catch (SqlJetException ex) {
            Logger.getLogger(CartesianOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Método que devuelve el origen Cartesiano seleccionado
     *
     * @return Origen cartesiano seleccionado
     */
    public CartesianOrigin getCartesianOrigin() {
        // The selection is copied into the cartesianOrigin field before returning; the result is
        // null when the origin list is empty, for example right after a department change.
        this.cartesianOrigin = (CartesianOrigin) this.originComboBox.
                getSelectedItem();
        return cartesianOrigin;
    }

    @Override
    public void setEnabled(boolean editable) {
        // Only the four controls change state; super.setEnabled is not called, so the panel's own
        // enabled flag stays as it is.
        this.originComboBox.setEnabled(editable);
        this.infoJButton.setEnabled(editable);
        this.departmentComboBox.setEnabled(editable);
        this.townComboBox.setEnabled(editable);

    }

    /**
     * Metodo manejador de acciones de los componentes del panel
     *
     * @param e evento de acción
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("info")) {
            // An index of -1 means no origin is selected, as when the list was emptied by a
            // department change or the town has no origins; the user then gets the ERR_ORIGEN
            // message instead of the dialog.
            if (this.originComboBox.getSelectedIndex() != -1) {
                CartesianDialog dialog = new CartesianDialog(
                        (CartesianOrigin) this.originComboBox.
                        getSelectedItem(), getMagnaConfig(), Validations.getFrame(this), true);
                dialog.showDialog();
            } else {
                JOptionPane.showMessageDialog(
                        Validations.getFrame(this),
                        MessageUtil.getMessage(
                                "ERR_ORIGEN"),
                        MessageUtil.getMessage(
                                "TITULO_CART"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } else if (actionCommand.equals("depto")) {
            try {
                ((MagnaConfig) this.getIgacConfig()).getDataStore().beginTransaction(SqlJetTransactionMode.READ_ONLY);
                // Only the town list is reloaded here; the origin box is emptied after the commit
                // instead of being queried for the new first town.
                Department depto = (Department) this.departmentComboBox.
                        getSelectedItem();
                // Se carga el modelo con los municipios del departamento seleccionado
                ISqlJetTable table = ((MagnaConfig) this.getIgacConfig()).getDataStore().getTable("municipios");
                this.townList = SqliteUtilities.getTowns(table, depto);
                // Se carga el modelo con los municipios
                this.townBoxModel = new DefaultComboBoxModel(this.townList.
                        toArray());
                this.townComboBox.setModel(townBoxModel);
                ((MagnaConfig) this.getIgacConfig()).getDataStore().commit();
                this.originBoxModel.removeAllElements();
            } catch (SqlJetException ex) {
                Logger.getLogger(CartesianOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else if (actionCommand.equals("muni")) {
            try {
                ((MagnaConfig) this.getIgacConfig()).getDataStore().beginTransaction(SqlJetTransactionMode.READ_ONLY);
                // Origins are queried for the newly selected town with the reference system last
                // stored by the constructor or setOriginList.
                Town town = (Town) this.townComboBox.getSelectedItem();
                ISqlJetTable table = ((MagnaConfig) this.getIgacConfig()).getDataStore().getTable("origenes_cart");
                this.cartesianOrigins = SqliteUtilities.getCartesianOrigin(
                        table, referenceSystem,
                        town.getId());
                // Se carga la información de los origenes en el ComboBox
                this.originBoxModel = new DefaultComboBoxModel(cartesianOrigins.
                        toArray());
                this.originComboBox.setModel(originBoxModel);
                ((MagnaConfig) this.getIgacConfig()).getDataStore().commit();
            } catch (SqlJetException ex) {
                Logger.getLogger(CartesianOriginPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void coordinateChanged(boolean isChanged, EnumCoordinate enumCoordinate) {
        // The coordinate kind is ignored: isChanged alone enables or disables every control, so
        // the selectors are usable only while the caller reports true.
        setEnabled(isChanged);
    }

}
