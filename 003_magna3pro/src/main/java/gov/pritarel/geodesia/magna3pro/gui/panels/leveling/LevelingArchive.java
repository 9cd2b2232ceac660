/*
 * A titled panel of five labelled selectors that map file columns to ID, latitude, longitude,
 * ellipsoidal height and leveled height, all at fixed bounds. setColumnList loads the same column
 * names into each selector and enables them, and getSelectionList reports the five chosen indexes
 * in a fixed order. Every selector change re-checks whether the four non-ID selectors point past
 * index 0. It then sets the panel's validity flag and calls Validations.validateButton with this
 * panel. Index 0 counts as no column, and DataLevelingPanel puts "Nulo" there when the file has no
 * header.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.leveling;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.MagnaArchive;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class LevelingArchive extends MagnaArchive implements ActionListener {

  private JLabel idLabel;
  private JLabel longitudeLabel;
  private JLabel latitudeLabel;
  private JLabel ellipsoidalLabel;
  private JLabel levelingHeightLabel;
  private JComboBox levelingHeightComboBox;
  private JComboBox ellipsoidalComboBox;
  private JComboBox idComboBox;
  private JComboBox latitudeComboBox;
  private JComboBox longitudeComboBox;
  private List<String> columnList;
  /**
   * Rebuilt as a new list on every getSelectionList call, in the order ID, latitude, longitude,
   * ellipsoidal, leveled.
   */
  private List<Integer> selectionList;
  private DefaultComboBoxModel idComboBoxModel;
  private DefaultComboBoxModel latitudeComboBoxModel;
  private DefaultComboBoxModel longitudeComboBoxModel;
  private DefaultComboBoxModel ellipsoidalComboBoxModel;
  private DefaultComboBoxModel levelingHeightComboBoxModel;
  String nameT = "Gill Sans";
  String nameS = "Swiss 721";
  int styleB = Font.BOLD;
  int styleP = Font.PLAIN;
  int size = 11;

  public LevelingArchive(MagnaConfig config) {
    super(config);
    initComponents();
  }

  private void initComponents() {
    Font myTitled = new Font(nameT, styleB, size);
    setBorder(BorderFactory.createTitledBorder(null, "Opciones Archivo", TitledBorder.DEFAULT_POSITION,
            TitledBorder.DEFAULT_JUSTIFICATION, myTitled));

    idLabel = new JLabel("ID:");
    idLabel.setBounds(10, 30, 120, 20);
    idLabel.setFont(new Font(nameS, styleP, size));
    latitudeLabel = new JLabel("Latitud:");
    latitudeLabel.setBounds(10, 60, 120, 20);
    latitudeLabel.setFont(new Font(nameS, styleP, size));
    longitudeLabel = new JLabel("Longitud:");
    longitudeLabel.setBounds(10, 90, 120, 20);
    longitudeLabel.setFont(new Font(nameS, styleP, size));
    ellipsoidalLabel = new JLabel("Altura Elipsoidal:");
    ellipsoidalLabel.setBounds(10, 120, 120, 20);
    ellipsoidalLabel.setFont(new Font(nameS, styleP, size));
    levelingHeightLabel = new JLabel("Altura Nivelada:");
    levelingHeightLabel.setBounds(10, 150, 120, 20);
    levelingHeightLabel.setFont(new Font(nameS, styleP, size));

    // All selectors stay disabled until setColumnList supplies columns, so no index can be picked
    // before an analysis.
    idComboBox = new JComboBox<String>();
    idComboBox.setBounds(140, 30, 90, 20);
    idComboBox.setEnabled(false);
    idComboBox.addActionListener(this);
    idComboBox.setFont(new Font(nameS, styleP, size));

    latitudeComboBox = new JComboBox<String>();
    latitudeComboBox.setBounds(140, 60, 90, 20);
    latitudeComboBox.setEnabled(false);
    latitudeComboBox.addActionListener(this);
    latitudeComboBox.setFont(new Font(nameS, styleP, size));

    longitudeComboBox = new JComboBox<String>();
    longitudeComboBox.setBounds(140, 90, 90, 20);
    longitudeComboBox.setEnabled(false);
    longitudeComboBox.addActionListener(this);
    longitudeComboBox.setFont(new Font(nameS, styleP, size));


    ellipsoidalComboBox = new JComboBox<String>();
    ellipsoidalComboBox.setBounds(140, 120, 90, 20);
    ellipsoidalComboBox.setEnabled(false);
    ellipsoidalComboBox.addActionListener(this);
    ellipsoidalComboBox.setFont(new Font(nameS, styleP, size));

    levelingHeightComboBox = new JComboBox<String>();
    levelingHeightComboBox.setBounds(140, 150, 90, 20);
    levelingHeightComboBox.setEnabled(false);
    levelingHeightComboBox.addActionListener(this);
    levelingHeightComboBox.setFont(new Font(nameS, styleP, size));

    add(idLabel, DEFAULT_LAYER);
    add(longitudeLabel, DEFAULT_LAYER);
    add(latitudeLabel, DEFAULT_LAYER);
    add(ellipsoidalLabel, DEFAULT_LAYER);
    add(levelingHeightLabel, DEFAULT_LAYER);
    add(idComboBox, DEFAULT_LAYER);
    add(latitudeComboBox, DEFAULT_LAYER);
    add(longitudeComboBox, DEFAULT_LAYER);
    add(ellipsoidalComboBox, DEFAULT_LAYER);
    add(levelingHeightComboBox, DEFAULT_LAYER);
  }

  /**
   * Stores the caller's list reference as it is, then gives every selector its own model. The call
   * itself does not recompute the validity flag.
   */
  @Override
  public void setColumnList(List<String> columns) {
    this.columnList = columns;

    idComboBox.removeAllItems();
    // Each selector gets a separate model built from an array snapshot, so its selection is
    // independent of the others. A DefaultComboBoxModel built from a non-empty array starts on
    // item 0, so after loading, each selector sits at index 0 until the user changes it.
    idComboBoxModel = new DefaultComboBoxModel<>(columnList.toArray());
    idComboBox.setModel(idComboBoxModel);
    idComboBox.setEnabled(true);

    latitudeComboBox.removeAllItems();
    latitudeComboBoxModel = new DefaultComboBoxModel<>(columnList.toArray());
    latitudeComboBox.setModel(latitudeComboBoxModel);
    latitudeComboBox.setEnabled(true);

    longitudeComboBox.removeAllItems();
    longitudeComboBoxModel = new DefaultComboBoxModel<>(columnList.toArray());
    longitudeComboBox.setModel(longitudeComboBoxModel);
    longitudeComboBox.setEnabled(true);


    ellipsoidalComboBox.removeAllItems();
    ellipsoidalComboBoxModel = new DefaultComboBoxModel<>(columnList.toArray());
    ellipsoidalComboBox.setModel(ellipsoidalComboBoxModel);
    ellipsoidalComboBox.setEnabled(true);

    levelingHeightComboBox.removeAllItems();
    levelingHeightComboBoxModel = new DefaultComboBoxModel<>(columnList.toArray());
    levelingHeightComboBox.setModel(levelingHeightComboBoxModel);
    levelingHeightComboBox.setEnabled(true);

  }

  /**
   * Returns a fresh list each time, so a list handed out earlier is not changed by later
   * selections.
   */
  @Override
  public List<Integer> getSelectionList() {
    doSeleccionList();
    return selectionList;
  }

  private void doSeleccionList() {
    selectionList = new ArrayList<Integer>();

    // getSelectedIndex gives -1 when a selector has no selection, for example with an empty column
    // list. For instance, choosing Nulo for ID and columns 1, 2, 3 and 4 for the rest yields [0,
    // 1, 2, 3, 4].
    selectionList.add(idComboBox.getSelectedIndex());
    selectionList.add(latitudeComboBox.getSelectedIndex());
    selectionList.add(longitudeComboBox.getSelectedIndex());
    selectionList.add(ellipsoidalComboBox.getSelectedIndex());
    selectionList.add(levelingHeightComboBox.getSelectedIndex());
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Reacts only to events from the combo boxes, the only components this panel registers as
    // listeners.
    if (e.getSource() instanceof JComboBox) {
      int posLa = latitudeComboBox.getSelectedIndex();
      int posLon = longitudeComboBox.getSelectedIndex();
      int posEH = ellipsoidalComboBox.getSelectedIndex();
      int posLH = levelingHeightComboBox.getSelectedIndex();

      // ID is left out of the check, so it may stay at index 0. For example, latitude 1, longitude
      // 2, ellipsoidal 3 and leveled 0 gives false, and changing leveled to 4 gives true.
      if (posLa != 0 && posLon != 0 && posEH != 0 && posLH != 0) {
        setValidate(true);
        Validations.validateButton(this);
      } else {
        setValidate(false);
        Validations.validateButton(this);
      }

    }
  }
}
