package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.origins.Origin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel meant to contain the information of the origin of a set of coordinates.
 *
 */
public class OriginArchivePanel extends JLayeredPane implements ActionListener,
  CoordinateDataModel {

  //GUI
  private JComboBox originComboBox;

  //Internal
  private final boolean isStarting;
  private final MagnaConfig magnaConfig;
  private CartesianOriginPanel cartesianPanel;
  private List<GaussOrigin> gaussOrigins;
  private DefaultComboBoxModel comboBoxModel;
  private JRadioButton automaticRadioButton;
  private JRadioButton manualRadioButton;
  private ButtonGroup originGroup;
  private boolean isAutomatic;
  private EnumCoordinate enumCoordinate;

  //Font configurations
  String nameT = "Gill Sans";
  String nameS = "Swiss 721";
  int styleB = Font.BOLD;
  int styleP = Font.PLAIN;
  int size = 11;

  /**
   *
   * Constructor for the OriginArchivePanel class of the MAGNA 3pro Suite.
   *
   * @param starting States wether this panel is meant to read the starting or
   * the final coordinate's origins.
   * @param config A MAGNA 3pro configuration object, that determines the state
   * of several configurable elements of the application.
   */
  public OriginArchivePanel(
    boolean starting,
    MagnaConfig config) {

    magnaConfig = config;
    isStarting = starting;

    // The MAGNA Gauss origins are the default until CRSChanged picks a list for the chosen
    // reference system.
    gaussOrigins = magnaConfig.getOriginsGaussMagna();

    initComponents();
  }

  /**
   * Initialize the different components of this Panel.
   */
  private void initComponents() {

    // Until coordinateChanged runs, the type is Ellipsoidal, so getOrigin reads the combo box
    // rather than the Cartesian panel.
    enumCoordinate = EnumCoordinate.Ellipsoidal;

    cartesianPanel = new CartesianOriginPanel(magnaConfig);
    cartesianPanel.setBounds(10, 0, 335, 200);

    //configure combo box that displays all the possible origins
    originComboBox = new JComboBox<>();
    originComboBox.setBounds(70, 60, 220, 20);
    originComboBox.setEnabled(false);
    originComboBox.setFont(new Font(nameS, styleP, size));

    //configure automatic Radio button
    automaticRadioButton = new JRadioButton();
    automaticRadioButton.setText("Automático");
    automaticRadioButton.setActionCommand("automatic");
    automaticRadioButton.setOpaque(false);
    automaticRadioButton.setVisible(false);
    automaticRadioButton.addActionListener(this);
    automaticRadioButton.setBounds(70, 90, 100, 20);
    automaticRadioButton.setFont(new Font(nameS, styleP, size));

    //configure manual Radio button
    manualRadioButton = new JRadioButton();
    manualRadioButton.setText("Manual");
    manualRadioButton.setActionCommand("manual");
    manualRadioButton.setOpaque(false);
    manualRadioButton.addActionListener(this);
    manualRadioButton.setBounds(70, 110, 80, 20);
    manualRadioButton.setVisible(false);
    manualRadioButton.setFont(new Font(nameS, styleP, size));

    originGroup = new ButtonGroup();
    originGroup.add(automaticRadioButton);
    originGroup.add(manualRadioButton);

    Font myTitled = new Font(nameT, styleB, size);

    //Depending on whether the panel is for the final coordinates or not, sets
    //different elements.
    if (isStarting) {
      setBorder(BorderFactory
        .createTitledBorder(null, "Origen Partida", TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION, myTitled));
      //When the panel is meant to read starting coordinate origins, both types
      //of elements are available for separated use (not simultaneous).
      //When panel is meant to read final coordinates' origins the user must
      //select what type of origin it is.
      isAutomatic = false;

    } else {
      setBorder(BorderFactory
        .createTitledBorder(null, "Origen Destino", TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION, myTitled));
      // Only the final-coordinates panel adds the radio buttons. For the starting panel they are
      // never added, so their visibility changes have no visible effect.
      add(automaticRadioButton, DEFAULT_LAYER);
      add(manualRadioButton, DEFAULT_LAYER);
      isAutomatic = true;
      // setSelected fires no ActionEvent, so actionPerformed does not run here. That is why
      // isAutomatic is set by hand just above.
      automaticRadioButton.setSelected(true);
    }

    add(originComboBox, DEFAULT_LAYER);
    add(cartesianPanel, DEFAULT_LAYER);
    
    // The Cartesian panel stays hidden until coordinateChanged receives PCartesian.
    cartesianPanel.setVisible(false);

  }

  @Override
  public void actionPerformed(ActionEvent ae) {

    //Enables the origin combo box according to the type of origin that is required
    if (ae.getActionCommand().equals("automatic")) {
      originComboBox.setEnabled(false);
      originComboBox.removeAllItems();
      isAutomatic = true;
    } else if (ae.getActionCommand().equals("manual")) {
      originComboBox.setEnabled(true);
      // The model is rebuilt from the current gaussOrigins, which CRSChanged may have replaced
      // since construction.
      comboBoxModel = new DefaultComboBoxModel(gaussOrigins
        .toArray());
      originComboBox.setModel(comboBoxModel);
      isAutomatic = false;
    }
  }

  @Override
  public void setEnabled(boolean editable) {
    // This does not call super. It only enables the combo box and shows or hides the radio
    // buttons, so setEnabled(false) also hides the automatic/manual choice.
    originComboBox.setEnabled(editable);
    manualRadioButton.setVisible(editable);
    automaticRadioButton.setVisible(editable);
  }

  @Override
  public void coordinateChanged(boolean isChanged, EnumCoordinate type) {
    enumCoordinate = type;
    if (null == type) {
      originComboBox.setBounds(70, 60, 220, 20);
      originComboBox.setVisible(true);
      originComboBox.setEnabled(false);
      setEnabled(false);
      originComboBox.removeAllItems();
      isAutomatic = false;
      cartesianPanel.setVisible(false);

    } else {
      switch (type) {
        case PCartesian:
          cartesianPanel.setVisible(true);
          cartesianPanel.setEnabled(true);
          automaticRadioButton.setVisible(false);
          manualRadioButton.setVisible(false);
          originComboBox.setVisible(false);
          isAutomatic = false;
          break;

        case PGauss:
          cartesianPanel.setVisible(false);
          automaticRadioButton.setVisible(true);
          manualRadioButton.setVisible(true);
          originComboBox.setVisible(true);
          originComboBox.removeAllItems();
          comboBoxModel = new DefaultComboBoxModel(gaussOrigins
            .toArray());
          originComboBox.setModel(comboBoxModel);

          if (isStarting) {
            originComboBox.setBounds(70, 60, 220, 20);
            originComboBox.setEnabled(true);
            manualRadioButton.setVisible(false);
            automaticRadioButton.setVisible(false);
            automaticRadioButton.setSelected(true);
            // The starting panel is never automatic. getOrigin always reads the combo box here,
            // even though the hidden automatic button is selected.
            isAutomatic = false;
          } else {
            originComboBox.setBounds(70, 60, 220, 20);
            originComboBox.setEnabled(false);
            manualRadioButton.setVisible(true);
            automaticRadioButton.setVisible(true);
            // The final panel starts in automatic mode with an empty, disabled combo box. The
            // model just installed is cleared and is rebuilt only when "manual" is chosen.
            originComboBox.removeAllItems();
            isAutomatic = true;
            automaticRadioButton.setSelected(true);
          }
          break;

        default:
          originComboBox.setBounds(70, 60, 220, 20);
          originComboBox.setVisible(true);
          originComboBox.setEnabled(false);
          setEnabled(false);
          originComboBox.removeAllItems();
          isAutomatic = false;
          cartesianPanel.setVisible(false);
          break;
      }

    }

  }

  /**
   * Sets the origins needed to be displayed in the combo box.
   *
   * @param rS The ReferenceSystem related to the origins displayed in the combo
   * box, chosen by the user.
   * @param type The type of coordinate related to the origins needed, chosen by
   * the user.
   */
  public void CRSChanged(ReferenceSystem rS, boolean type) {
    // Only the exact name "Bogota1975" selects the Bogotá Gauss origins and Cartesian origin list
    // 2. Every other reference system falls back to the MAGNA lists.
    if (rS.getName().equals("Bogota1975")) {
      cartesianPanel.setOriginList(2);
      gaussOrigins = magnaConfig.getOriginsGaussBogota();
    } else {
      cartesianPanel.setOriginList(1);
      gaussOrigins = magnaConfig.getOriginsGaussMagna();
    }

    // The combo box is refilled only while Gauss coordinates are shown. Otherwise it is emptied,
    // and a later switch to PGauss rebuilds it from the list chosen here. isAutomatic is not
    // changed.
    if (enumCoordinate == EnumCoordinate.PGauss) {
      comboBoxModel = new DefaultComboBoxModel(gaussOrigins
        .toArray());
      originComboBox.setModel(comboBoxModel);

    } else {
      originComboBox.removeAllItems();
    }

  }

  public void setTitle(String title) {
    // This border uses the default title font, not the bold font set in initComponents.
    setBorder(BorderFactory.createTitledBorder(title));
  }

  /**
   * Returns the origin that was selected by the user.
   *
   * @return the selected origin, or null when the origin is automatic
   */
  public Origin getOrigin() {

    //Checks if origin is automatic, if it is returns null.
    Origin origin = null;

    // A null result means automatic. It is also null when the combo box is empty or nothing is
    // selected.
    if (!isAutomatic) {
      if (enumCoordinate == EnumCoordinate.PCartesian) {
        origin = cartesianPanel.getCartesianOrigin();
      } else {
        // Combo box items come only from gaussOrigins, so they are GaussOrigin instances.
        origin = (Origin) originComboBox.getSelectedItem();
      }

    }

    return origin;
  }

}
