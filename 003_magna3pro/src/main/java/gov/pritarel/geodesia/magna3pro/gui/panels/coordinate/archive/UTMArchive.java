/*
 * Maps the columns of a loaded file onto UTM fields: ID, north, east, zone, height, tracking date
 * and reference date. setColumnList fills seven combo boxes, each with its own model, from the
 * same column names, and getSelectionList reads their selected indices back in a fixed order.
 * Every combo-box action re-checks whether east, north and zone have a non-zero selection, and
 * pushes the result to this panel and to the StartingTypeArchivePane that encloses it.
 * setShowHeight and setShowDate hide or show the optional rows and move them so the visible rows
 * stay packed.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.MagnaArchive;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

public class UTMArchive extends MagnaArchive
    implements ActionListener {

    private javax.swing.JLabel xLabel;
    private javax.swing.JLabel yLabel;
    private javax.swing.JLabel heightLabel;
    /**
     * Label for the zone ("Zona") row, not the height row.
     */
    private javax.swing.JLabel hLabel;
    private javax.swing.JLabel idLabel;
    private javax.swing.JLabel dateRasLabel;
    private javax.swing.JLabel dateRefLabel;
    /**
     * Despite the letters, x holds the "Este" (east) column and y holds the "Norte" (north)
     * column.
     */
    private javax.swing.JComboBox xComboBox;
    private javax.swing.JComboBox yComboBox;
    private javax.swing.JComboBox heightComboBox;
    private javax.swing.JComboBox idComboBox;
    /**
     * Combo box for the zone column.
     */
    private javax.swing.JComboBox hComboBox;
    private javax.swing.JComboBox dateRasComboBox;
    private javax.swing.JComboBox dateRefComboBox;

    /**
     * Column names last passed to setColumnList; every combo model is built from this list.
     */
    private List<String> columnList;
    /**
     * Rebuilt on every getSelectionList call, so a returned list is not updated by later
     * selections.
     */
    private List<Integer> selectionList;

    private DefaultComboBoxModel idComboBoxModel;
    private DefaultComboBoxModel xComboBoxModel;
    private DefaultComboBoxModel yComboBoxModel;
    private DefaultComboBoxModel heightComboBoxModel;
    private DefaultComboBoxModel hComboBoxModel;
    private DefaultComboBoxModel dateRasComboBoxModel;
    private DefaultComboBoxModel dateRefComboBoxModel;

    String nameT = "Gill Sans";

    String nameS = "Swiss 721";

    int styleB = Font.BOLD;

    int styleP = Font.PLAIN;

    int size = 11;

    public UTMArchive(MagnaConfig config) {
        super(config);
        initComponents();
    }

    private void initComponents() {

        // Bold font for the titled border; the labels and combo boxes use the plain Swiss 721 font
        // at the same size.
        Font myTitled = new Font(nameT, styleB, size);

        this.setBorder(BorderFactory.createTitledBorder(null, "Opciones Archivo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));

        idLabel = new javax.swing.JLabel("ID:");
        idLabel.setBounds(10, 30, 90, 20);
        idLabel.setFont(new Font(nameS, styleP, size));
        yLabel = new javax.swing.JLabel("Norte:");
        yLabel.setBounds(10, 60, 90, 20);
        yLabel.setFont(new Font(nameS, styleP, size));
        xLabel = new javax.swing.JLabel("Este:");
        xLabel.setBounds(10, 90, 90, 20);
        xLabel.setFont(new Font(nameS, styleP, size));
        hLabel = new javax.swing.JLabel("Zona:");
        hLabel.setBounds(10, 120, 90, 20);
        hLabel.setFont(new Font(nameS, styleP, size));
        heightLabel = new javax.swing.JLabel("Altura:");
        heightLabel.setBounds(10, 150, 90, 20);
        heightLabel.setFont(new Font(nameS, styleP, size));
        dateRasLabel = new javax.swing.JLabel("F.Rastreo:");
        dateRasLabel.setBounds(10, 180, 90, 20);
        dateRasLabel.setFont(new Font(nameS, styleP, size));
        dateRefLabel = new javax.swing.JLabel("F.Referencia:");
        dateRefLabel.setBounds(10, 210, 90, 20);
        dateRefLabel.setFont(new Font(nameS, styleP, size));
        idComboBox = new javax.swing.JComboBox();
        idComboBox.setBounds(80, 30, 90, 20);
        // Each combo box stays disabled until setColumnList provides columns.
        idComboBox.setEnabled(false);
        idComboBox.addActionListener(this);
        idComboBox.setFont(new Font(nameS, styleP, size));
        yComboBox = new javax.swing.JComboBox();
        yComboBox.setBounds(80, 60, 90, 20);
        yComboBox.setEnabled(false);
        yComboBox.addActionListener(this);
        yComboBox.setFont(new Font(nameS, styleP, size));
        xComboBox = new javax.swing.JComboBox();
        xComboBox.setBounds(80, 90, 90, 20);
        xComboBox.setEnabled(false);
        xComboBox.addActionListener(this);
        xComboBox.setFont(new Font(nameS, styleP, size));
        hComboBox = new javax.swing.JComboBox();
        hComboBox.setBounds(80, 120, 90, 20);
        hComboBox.setEnabled(false);
        hComboBox.addActionListener(this);
        hComboBox.setFont(new Font(nameS, styleP, size));
        heightComboBox = new javax.swing.JComboBox();
        heightComboBox.setBounds(80, 150, 90, 20);
        heightComboBox.setEnabled(false);
        heightComboBox.addActionListener(this);
        heightComboBox.setFont(new Font(nameS, styleP, size));
        dateRasComboBox = new javax.swing.JComboBox();
        dateRasComboBox.setBounds(80, 180, 90, 20);
        dateRasComboBox.setEnabled(false);
        dateRasComboBox.addActionListener(this);
        dateRasComboBox.setFont(new Font(nameS, styleP, size));
        dateRefComboBox = new javax.swing.JComboBox();
        dateRefComboBox.setBounds(80, 210, 90, 20);
        dateRefComboBox.setEnabled(false);
        dateRefComboBox.addActionListener(this);
        dateRefComboBox.setFont(new Font(nameS, styleP, size));

        this.add(xLabel, DEFAULT_LAYER);
        this.add(xComboBox, DEFAULT_LAYER);
        this.add(yLabel, DEFAULT_LAYER);
        this.add(yComboBox, DEFAULT_LAYER);
        this.add(hLabel, DEFAULT_LAYER);
        this.add(hComboBox, DEFAULT_LAYER);
        this.add(idLabel, DEFAULT_LAYER);
        this.add(idComboBox, DEFAULT_LAYER);
        this.add(heightLabel, DEFAULT_LAYER);
        this.add(heightComboBox, DEFAULT_LAYER);
        this.add(dateRasLabel, DEFAULT_LAYER);
        this.add(dateRasComboBox, DEFAULT_LAYER);
        this.add(dateRefLabel, DEFAULT_LAYER);
        this.add(dateRefComboBox, DEFAULT_LAYER);

    }

    /**
     * Records the flag through the superclass's setHeight as well as hiding or showing the row.
     * The invisible combo box then makes actionPerformed report no height.
     */
    public void setShowHeight(boolean height) {
        this.setHeight(height);
        this.heightLabel.setVisible(height);
        this.heightComboBox.setVisible(height);
    }

    /**
     * Date rows always move to y 150 and 180. Height goes below them at 210 when dates are shown,
     * and back to 150 when they are hidden. For example, date=true gives F.Rastreo 150,
     * F.Referencia 180 and Altura 210.
     */
    public void setShowDate(boolean date) {
        this.setDate(date);
        this.dateRasLabel.setVisible(date);
        this.dateRasComboBox.setVisible(date);
        this.dateRasLabel.setBounds(10, 150, 90, 20);
        this.dateRasComboBox.setBounds(80, 150, 90, 20);
        this.dateRefLabel.setVisible(date);
        this.dateRefComboBox.setVisible(date);
        this.dateRefLabel.setBounds(10, 180, 90, 20);
        this.dateRefComboBox.setBounds(80, 180, 90, 20);
        if (date) {
            this.heightLabel.setBounds(10, 210, 90, 20);
            this.heightComboBox.setBounds(80, 210, 90, 20);
        } else if (!date) {
            this.heightLabel.setBounds(10, 150, 90, 20);
            this.heightComboBox.setBounds(80, 150, 90, 20);
        }
    }

    /**
     * Each combo box gets its own DefaultComboBoxModel over the same names, because a shared model
     * would also share one selected item across all boxes.
     */
    @Override
    public void setColumnList(List<String> columns) {
        this.columnList = columns;
        idComboBox.removeAllItems();
        idComboBoxModel = new javax.swing.DefaultComboBoxModel(columnList.toArray());
        idComboBox.setModel(idComboBoxModel);
        idComboBox.setEnabled(true);
        xComboBox.removeAllItems();
        xComboBoxModel = new DefaultComboBoxModel(columnList.toArray());
        xComboBox.setModel(xComboBoxModel);
        xComboBox.setEnabled(true);
        yComboBox.removeAllItems();
        yComboBoxModel = new DefaultComboBoxModel(columnList.toArray());
        yComboBox.setModel(yComboBoxModel);
        yComboBox.setEnabled(true);
        hComboBox.removeAllItems();
        hComboBoxModel = new DefaultComboBoxModel(columnList.toArray());
        hComboBox.setModel(hComboBoxModel);
        hComboBox.setEnabled(true);
        heightComboBox.removeAllItems();
        heightComboBoxModel = new DefaultComboBoxModel(columnList.toArray());
        heightComboBox.setModel(heightComboBoxModel);
        heightComboBox.setEnabled(true);
        dateRasComboBox.removeAllItems();
        dateRasComboBoxModel = new DefaultComboBoxModel(columnList.toArray());
        dateRasComboBox.setModel(dateRasComboBoxModel);
        dateRasComboBox.setEnabled(true);
        dateRefComboBox.removeAllItems();
        dateRefComboBoxModel = new DefaultComboBoxModel(columnList.toArray());
        dateRefComboBox.setModel(dateRefComboBoxModel);
        dateRefComboBox.setEnabled(true);
    }

    @Override
    public List<Integer> getSelectionList() {
        doSeleccionList();
        return selectionList;
    }

    /**
     * Order is id, east (x), north (y), zone, height, tracking date, reference date, which differs
     * from the on-screen order. Consumers depend on these positions, and a box with nothing
     * selected contributes -1.
     */
    private void doSeleccionList() {
        selectionList = new ArrayList<>();
        selectionList.add(idComboBox.getSelectedIndex());
        selectionList.add(xComboBox.getSelectedIndex());
        selectionList.add(yComboBox.getSelectedIndex());
        selectionList.add(hComboBox.getSelectedIndex());
        selectionList.add(heightComboBox.getSelectedIndex());
        selectionList.add(dateRasComboBox.getSelectedIndex());
        selectionList.add(dateRefComboBox.getSelectedIndex());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only combo-box events are handled; index 0 in east, north or zone counts as no choice.
        // ID and the date boxes are not checked.
        if (e.getSource() instanceof JComboBox) {
            int posX = xComboBox.getSelectedIndex();
            int posY = yComboBox.getSelectedIndex();
            int posH = heightComboBox.getSelectedIndex();
            int posHu = hComboBox.getSelectedIndex();
            if (posX == 0 || posY == 0 || posHu == 0) {
                this.setValidate(false);
                Container container = this.getParent();
                // The panel sits inside a layered pane used as a card container, so the loop
                // climbs parents until it reaches the enclosing StartingTypeArchivePane and gives
                // it the same validity.
                while (!(container instanceof StartingTypeArchivePane)) {
                    container = container.getParent();
                }
                ((MagnaPanel) container).setValidate(false);
                Validations.validateButton(this);
            } else {
                this.setValidate(true);
                Container container = this.getParent();
                while (!(container instanceof StartingTypeArchivePane)) {
                    container = container.getParent();
                }
                ((MagnaPanel) container).setValidate(true);
                Validations.validateButton(this);
            }

            // Height is reported only when its box is visible and not at index 0. For example,
            // after setShowHeight(false), any selection still gives false.
            if (posH == 0 || !heightComboBox.isVisible()) {
                this.setHeight(false);
            } else {
                this.setHeight(true);
            }
        }

    }

}
