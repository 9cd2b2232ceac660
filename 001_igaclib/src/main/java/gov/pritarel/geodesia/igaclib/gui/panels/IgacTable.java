/*
 * Wraps a JTable over a DefaultTableModel in a scroll pane inside an IgacPanel, with single
 * selection by default and editing limited to the column indexes passed in. Selected rows come
 * back as lists copied from the model's row vectors, and rows are removed through the model. Once
 * setDataModel is called, each selection change that leaves a row selected sends "Select" to that
 * DataModel. The panel starts out marked valid.
 */
package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.interfaces.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Tabla.
 */
public class IgacTable extends IgacPanel implements ListSelectionListener {

    private JTable table;
    private JScrollPane scrollPane;
    private DefaultTableModel model;
    private int[] columns;
    private int[] requiredRows;
    private DataModel dataModel;
    private boolean isEnabled;

    /**
     * Tabla.
     *
     * @param config Configuración Igac.
     * @param model Modelo de tabla.
     * @param col Información de las columnas.
     */
    public IgacTable(IgacConfig config, DefaultTableModel model, int... col) {
        super(config);
        this.model = model;
        columns = col;

        setValidate(true);
        initComponents();
    }

    /**
     * Tabla.
     *
     * @param config Configuración Igac.
     * @param col Información de las columnas.
     */
    public IgacTable(IgacConfig config, int... col) {
        this(config, new DefaultTableModel(), col);
    }
    
    public IgacTable(IgacConfig config) {
        this(config, new DefaultTableModel(), -1);
    }

    /**
     * Inicializar componentes.
     */
    private void initComponents() {
        // Each entry overwrites isEnabled, so only the last one counts: {-1} and {2, -1} both
        // disable editing, while {-1, 2} enables column 2.
        for (int col : columns) {
            if (col == -1) {
                isEnabled = false;
            } else {
                isEnabled = true;
            }
        }
        table = new JTable(model) {

            // columns is read on each call, so setEditColumns changes which columns can be edited,
            // but isEnabled is not recomputed.
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                // Only the columns named as editable can be edited, and none when -1 was given.
                for (int col : columns) {
                    if (isEnabled && colIndex == col) {
                        return true;
                    }
                }
                return false;
            }
        };

        table.setFillsViewportHeight(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        scrollPane = new JScrollPane(table);

        add(scrollPane, DEFAULT_LAYER);
    }

    /**
     * Asignar modelo.
     *
     * @param model Modelo.
     */
    public void setModel(DefaultTableModel model) {
        this.model = model;
        table.setModel(model);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The scroll pane is inset 10 pixels on the left and right, 20 on top and 10 at the
        // bottom, leaving room for a titled border; setBounds(0, 0, 400, 300) gives a 380 by 270
        // scroll pane at (10, 20).
        scrollPane.setBounds(10, 20, width - 20, height - 30);
    }

    /**
     * Obtener fila seleccionada.
     *
     * @return Fila seleccionada.
     */
    public List getSelectedRow() {
        // A row must be selected: with no selection, row is -1 and elementAt throws. The view
        // index is used as the model index, which holds while no sorter is set.
        int row = table.getSelectedRow();
        Vector data = (Vector) model.getDataVector().elementAt(row);
        // Arrays.asList over a new array gives a fixed-size list of the right length, as
        // Collections.copy needs. The list is separate from the table, but the cell objects are
        // shared.
        List list = Arrays.asList(new Object[data.size()]);
        Collections.copy(list, data);
        return list;
    }

    /**
     * Limpiar la tabla.
     */
    public void clean() {
        // The data vector is emptied directly, so no table model event is fired, and repaint is
        // what redraws the now empty table.
        model.getDataVector().removeAllElements();
        table.repaint();
    }

    /**
     * @return Data model.
     */
    public DataModel getDataModel() {
        return dataModel;
    }

    /**
     * Asignar data model.
     *
     * @param dataModel Data model.
     */
    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
        // The listener is added on every call, so each call adds one more notification per
        // selection change.
        table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Remover fila seleccionada.
     */
    public void removeSelectRow() {
        // With no selection, row is -1 and removeRow throws.
        int row = table.getSelectedRow();
        model.removeRow(row);
    }

    /**
     * Remover filas seleccionadas.
     */
    public void removeSelectRows() {
        // The selected indexes come in ascending order and each removal moves later rows up by
        // one, so j subtracts the rows already removed: for {1, 3, 4} it removes 1, then 3-1=2,
        // then 4-2=2.
        int[] rows = table.getSelectedRows();
        int j = 0;
        for (int i : rows) {
            model.removeRow(i - j);
            j++;
        }
    }

    /**
     * Obtener filas seleccionadas.
     *
     * @return Filas seleccionadas.
     */
    public List<List> getSelectedRows() {
        int[] rows = table.getSelectedRows();
        List<List> list = new ArrayList<List>();
        for (int rowIndex : rows) {
            Vector data = (Vector) model.getDataVector().elementAt(rowIndex);
            List row = Arrays.asList(new Object[data.size()]);
            Collections.copy(row, data);
            list.add(row);
        }
        return list;
    }

    /**
     * Cuando cambia la selección.
     *
     * @param e Evento.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // An empty selection, such as after rows are removed, sends nothing to the DataModel.
        if (!lsm.isSelectionEmpty()) {
            dataModel.dataChanged("Select");
        }
    }

    public int[] getEditColumns() {
        return columns;
    }

    public void setEditColumns(int... columns) {
        this.columns = columns;
    }

    public int[] getRequiredRows() {
        return requiredRows;
    }

    /**
     * requiredRows is only stored and returned here.
     */
    public void setRequiredRows(int... requiredRows) {
        this.requiredRows = requiredRows;
    }

    /**
     * Asignar modo de selección.
     *
     * @param selectionMode Modo de selección.
     */
    public void setSelectionMode(int selectionMode) {
        // This replaces the single selection set in initComponents; removeSelectRows and
        // getSelectedRows act on more than one row only in a multiple selection mode.
        table.setSelectionMode(selectionMode);
    }
}
