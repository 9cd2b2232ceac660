/*
 * Swing input panel for a UTM coordinate: north and east fields, a Huso field, a hemisphere choice
 * and an ellipsoidal height field, laid out with absolute bounds on the default layer. Data moves
 * both ways through the shared coordinateUTM and coordinatePoint fields. setCoordinate and
 * setCoordinatePoint store a value, and doLoadCoordinatePoint copies it into the controls.
 * getCoordinate and getCoordinatePoint rebuild both fields from the controls through
 * doCoordinatePoint. The starting flag picks the mode: after setStarting(false) the panel is
 * titled and read-only, and the getters return a zero coordinate instead of the entered data.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DegreesTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.IgacTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.TextPrompt;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * Clase que contiene la interfaz para la entrada de coordenadas UTM
 */
public class UTMPanel extends CoordinatePanel {

  private JLabel hemisphereLabel;
  private JComboBox latitudeHComboBox;
  private char decimalSeparator;
  private JLabel xLabel;
  private JLabel yLabel;
  private JLabel hLabel;
  private JLabel heightLabel;
  private DecimalTextField xTextField;
  private DecimalTextField yTextField;
  private DegreesTextField hTextField;
  private IgacTextField heightTextField;
  /**
   * Last coordinate stored or built; doLoadCoordinatePoint reads it, so it must be set before that
   * method runs.
   */
  private CoordinateUTM coordinateUTM;
  /**
   * Point wrapping coordinateUTM in a CoordinateSet and carrying the leveling height; rebuilt on
   * each read while starting.
   */
  private CoordinatePoint coordinatePoint;
  /**
   * True until setStarting(false); while true the getters build their result from the controls.
   */
  private boolean starting = true;
  String nameT = "Gill Sans";
  String nameS = "Swiss 721";
  /**
   * Style values match Font constants: 1 is bold (used for the title) and 0 is plain (used for
   * every control).
   */
  int styleB = 1;
  int styleP = 0;
  int size = 11;
  int count = 0;

  public UTMPanel(IgacConfig config) {
    super(config);
    //Access the configuration parameters
    decimalSeparator = config.getDecimalSeparator();
    initComponents();
  }

  private void initComponents() {

    hLabel = new JLabel();
    hLabel.setText("Huso");
    hLabel.setBounds(125, 20, 50, 20);
    hLabel.setFont(new Font(nameS, styleP, size));
    this.add(hLabel, DEFAULT_LAYER);

    hemisphereLabel = new JLabel("Hemisferio");
    hemisphereLabel.setBounds(170, 20, 90, 20);
    hemisphereLabel.setFont(new Font(nameS, styleP, size));
    this.add(hemisphereLabel, DEFAULT_LAYER);

    yLabel = new JLabel();
    yLabel.setText("Norte(m):");
    yLabel.setBounds(58, 70, 70, 20);
    yLabel.setFont(new Font(nameS, styleP, size));
    this.add(yLabel, DEFAULT_LAYER);

    xLabel = new JLabel();
    xLabel.setText("Este(m):");
    xLabel.setBounds(58, 100, 70, 20);
    xLabel.setFont(new Font(nameS, styleP, size));
    this.add(xLabel, DEFAULT_LAYER);

    heightLabel = new JLabel();
    heightLabel.setText("Altura Elipsoidal(m):");
    heightLabel.setBounds(10, 130, 100, 20);
    heightLabel.setFont(new Font(nameS, styleP, size));
    this.add(heightLabel, DEFAULT_LAYER);

    // North and east use the configured plane format, so their parsed values come back as Numbers
    // for doCoordinatePoint.
    yTextField = new DecimalTextField(this.getIgacConfig().getPlaneFormat(),
      decimalSeparator);
    yTextField.setBounds(110, 70, 110, 22);
    yTextField.setFont(new Font(nameS, styleP, size));
    new TextPrompt("686413.546", yTextField);
    this.add(yTextField, DEFAULT_LAYER);

    xTextField = new DecimalTextField(this.getIgacConfig().getPlaneFormat(),
      decimalSeparator);
    xTextField.setBounds(110, 100, 110, 22);
    xTextField.setFont(new Font(nameS, styleP, size));
    new TextPrompt("793016.367", xTextField);
    this.add(xTextField, DEFAULT_LAYER);

    // The Huso field uses no formatter; its text is parsed later with Integer.valueOf, and 180 is
    // passed as the key adapter's maximum.
    hTextField = new DegreesTextField(decimalSeparator, 180);
    hTextField.setBounds(110, 40, 50, 22);
    hTextField.setFont(new Font(nameS, styleP, size));
    new TextPrompt("18", hTextField);
    this.add(hTextField, DEFAULT_LAYER);

    // Holds the two EnumHemisphere values, which doCoordinatePoint casts back from the selected
    // item.
    latitudeHComboBox = new JComboBox();
    latitudeHComboBox.addItem(EnumHemisphere.N);
    latitudeHComboBox.addItem(EnumHemisphere.S);
    latitudeHComboBox.setBounds(168, 40, 52, 22);
    latitudeHComboBox.setFont(new Font(nameS, styleP, size));
    this.add(latitudeHComboBox, DEFAULT_LAYER);

    heightTextField = new HeightTextField(this.getIgacConfig().getPlaneFormat(),
      decimalSeparator);
    heightTextField.setBounds(110, 130, 130, 22);
    heightTextField.setFont(new Font(nameS, styleP, size));
    new TextPrompt("19.104", heightTextField);
    this.add(heightTextField, DEFAULT_LAYER);

  }

  /**
   * Método que verifica si el panel está inciializando o no
   *
   * @param starting husado para saber si el panel está inicialIzándose
   */
  public void setStarting(boolean starting) {
    this.starting = starting;

    // Leaving the start mode adds a bold "UTM" title border and makes the controls read-only;
    // setting true again changes neither.
    if (starting == false) {
      Font myTitled = new Font(nameT, styleB, size);
      // Justification 0 and position 0 are the TitledBorder default values.
      TitledBorder tb = BorderFactory.createTitledBorder(null, "UTM",
        0,
        0, myTitled);
      this.setBorder(tb);
      this.setEnabled(false);
    }

  }

  /**
   * Método que define una cordenada UTM
   *
   * @param coordinate Variable -coordinateUTM- de tipo coordinateUTM
   */
  @Override
  public void setCoordinate(Coordinate coordinate) {

    // Throws ClassCastException for any other Coordinate type; the new point has no leveling
    // height, so the height field is left as it was.
    coordinateUTM = (CoordinateUTM) coordinate;
    coordinatePoint = new CoordinatePoint();
    CoordinateSet set = new CoordinateSet();
    set.addCoordinate(coordinateUTM);
    coordinatePoint.setCoordinates(set);
    this.doLoadCoordinatePoint();
  }

  /**
   * Método que retorna una coordenada UTM
   *
   * @return Variable -coordinateUTM- de tipo coordinateUTM
   */
  @Override
  public Coordinate getCoordinate() {

    //Se verifica si el panel está inicializando para regresar una coordenada con
    //los datos ingresados en el panel o returnar una cordenada vacía
    if (starting) {
      // Requires values in the north and east fields and integer text in the Huso field; an empty
      // ellipsoidal height is allowed and becomes null.
      this.doCoordinatePoint();
    } else {
      // Outside the start mode the entered data is ignored and a coordinate with 0.0, 0.0 and no
      // zone or hemisphere is returned.
      coordinateUTM = new CoordinateUTM(null, 0.0, 0.0, null, null);
    }
    return coordinateUTM;

  }

  /**
   * Método que define si se quiere ver la variable altura Elipsoidal.
   *
   * @param height variable de tipo boolean
   */
  public void setHeigth(boolean height) {
    // When height is true the old field is made visible, removed and replaced by a plain
    // DecimalTextField of width 110 that gets no font or prompt, so any value typed into the old
    // field is lost.
    heightLabel.setVisible(height);
    heightTextField.setVisible(height);
    if (height) {
      this.remove(heightTextField);
      heightTextField = new DecimalTextField(this.getIgacConfig().
        getPlaneFormat(), decimalSeparator);
      heightTextField.setBounds(110, 130, 110, 22);
      this.add(heightTextField, DEFAULT_LAYER);
    }
  }

  /**
   * Método que limpia los datos ingresados en el panel
   */
  @Override
  public void clean() {
    xTextField.setValue(null);
    yTextField.setValue(null);
    heightTextField.setValue(null);
    hTextField.setText(null);
    // setValidate is passed false after the fields are emptied.
    this.setValidate(false);
  }

  /**
   * Método que construye la coordenada y el punto con los datos ingresados
   * en el panel.
   */
  private void doCoordinatePoint() {
    double x = ((Number) xTextField.getValue()).doubleValue();
    double y = ((Number) yTextField.getValue()).doubleValue();
    Integer h = Integer.valueOf(hTextField.getText());
    Double height = null;
    // Only the height is optional: the empty-text check keeps a blank field from being read as a
    // Number.
    if (!heightTextField.getText().equals("")) {
      height = ((Number) heightTextField.getValue()).doubleValue();
    }
    EnumHemisphere hemisferioLa = (EnumHemisphere) latitudeHComboBox.
      getSelectedItem();
    coordinateUTM = new CoordinateUTM(null, x, y, h, hemisferioLa);
    coordinatePoint = new CoordinatePoint();
    CoordinateSet set = new CoordinateSet();
    set.addCoordinate(coordinateUTM);
    coordinatePoint.setCoordinates(set);

    // Stores null when the height field was blank.
    coordinatePoint.setLevelingHeight(height);
  }

  private void doLoadCoordinatePoint() {
    double x = coordinateUTM.getX();
    double y = coordinateUTM.getY();
    // An int is read here, so the stored coordinate is expected to carry a zone.
    int h = coordinateUTM.getH();
    EnumHemisphere hemisphere = coordinateUTM.getEnumHemisphere();
    xTextField.setValue(x);
    yTextField.setValue(y);
    hTextField.setValue(h);
    latitudeHComboBox.setSelectedItem(hemisphere);
    Double h1 = coordinatePoint.getLevelingHeight();
    // A null leveling height leaves the height field unchanged rather than clearing it.
    if (h1 != null) {
      heightTextField.setValue(h1);
    }
  }

  /**
   * Método que define los atributos estados activos y desactivos para los
   * objetos en el panel
   *
   * @param enabled variable de tipo boolean
   */
  @Override
  public void setEnabled(boolean enabled) {
    // Only the child controls change; the superclass method is not called, and the combo box is
    // disabled rather than made read-only.
    xTextField.setEditable(enabled);
    yTextField.setEditable(enabled);
    heightTextField.setEditable(enabled);
    this.hTextField.setEditable(enabled);
    this.latitudeHComboBox.setEnabled(enabled);

  }

  @Override
  public void setCoordinatePoint(CoordinatePoint point) {
    coordinatePoint = point;
    // Looks up the UTM entry by the name of EnumCoordinate.UTM and casts it; the given point
    // becomes the panel's shared point.
    coordinateUTM = (CoordinateUTM) point.getCoordinates().getCoordinate(
      EnumCoordinate.UTM.toString());
    this.doLoadCoordinatePoint();
  }

  @Override
  public CoordinatePoint getCoordinatePoint() {
    if (starting) {
      this.doCoordinatePoint();
    } else {
      coordinateUTM = new CoordinateUTM(null, 0.0, 0.0, null, null);
      coordinatePoint = new CoordinatePoint();
      CoordinateSet set = new CoordinateSet();
      set.addCoordinate(coordinateUTM);
      coordinatePoint.setCoordinates(set);
      // Unlike getCoordinate, this path also marks the missing height with NaN instead of null.
      coordinatePoint.setLevelingHeight(Double.NaN);
    }
    return coordinatePoint;
  }

  public boolean isStarting() {
    return this.starting;
  }
}
