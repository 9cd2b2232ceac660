/*
 * Builds a form for a plane Cartesian point: north, east and an optional height, each parsed with
 * the plane format and the configured decimal separator. As in the CTM12 form, the starting flag
 * decides what the getters do. While it is true they parse the fields into a new Coordinate2D
 * inside a CoordinatePoint; otherwise they return one at 0, 0. The setters copy a given coordinate
 * or point back into the fields. setHeigth(true) replaces the height field, so it has to run
 * before any value is loaded into it or typed.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.IgacTextField;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Panel para ingreso de coordenadas Planas
 *
 */
public class Coordinate2DPanel extends CoordinatePanel {

    private char decimalSeparator;
    private JLabel northLabel;
    private JLabel eastLabel;
    private JLabel heightLabel;
    private DecimalTextField northTextField;
    private DecimalTextField eastTextField;
    /**
     * Declared as IgacTextField so that setHeigth can swap the HeightTextField for a
     * DecimalTextField.
     */
    private IgacTextField heightTextField;
    private Coordinate2D coordinate2d;
    private CoordinatePoint coordinatePoint;

    /**
     * True by default, so the getters read the fields until setStarting(false) is called.
     */
    private boolean starting = true;

    public Coordinate2DPanel(IgacConfig igacConfig) {
        super(igacConfig);
        this.decimalSeparator = igacConfig.getDecimalSeparator();
        initComponents();
    }

    private void initComponents() {

        northLabel = new JLabel();
        northLabel.setText("Norte (m):");
        northLabel.setBounds(50, 30, 70, 20);
        this.add(northLabel, DEFAULT_LAYER);

        eastLabel = new JLabel();
        eastLabel.setText("Este (m):");
        eastLabel.setBounds(50, 70, 70, 20);
        this.add(eastLabel, DEFAULT_LAYER);

        heightLabel = new JLabel();
        heightLabel.setText("Altura (m):");
        heightLabel.setBounds(50, 110, 70, 20);
        this.add(heightLabel, DEFAULT_LAYER);

        northTextField = new DecimalTextField(getIgacConfig().getPlaneFormat(), decimalSeparator);
        northTextField.setBounds(130, 30, 120, 22);
        this.add(northTextField, DEFAULT_LAYER);

        eastTextField = new DecimalTextField(getIgacConfig().getPlaneFormat(), decimalSeparator);
        eastTextField.setBounds(130, 70, 120, 22);
        this.add(eastTextField, DEFAULT_LAYER);

        heightTextField = new HeightTextField(getIgacConfig().getPlaneFormat(), decimalSeparator);
        heightTextField.setBounds(130, 110, 100, 22);
        this.add(heightTextField, DEFAULT_LAYER);

    }
    
    /**
     * As in CTM12Panel.setStarting, the border and read-only fields are applied when starting is
     * false, the mode whose getters do not read the fields.
     */
    public void setStarting(boolean starting){
        this.starting = starting;
        if(!starting){
            this.setBorder(BorderFactory.createTitledBorder("Plana Cartesiana"));
            this.setEnabled(false);
        }
    }

    @Override
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate2d = (Coordinate2D) coordinate;
        this.coordinatePoint = new CoordinatePoint();
        CoordinateSet coordinates = new CoordinateSet();
        coordinates.addCoordinate(coordinate2d);
        this.coordinatePoint.setCoordinates(coordinates);
        doLoadCoordinatePoint();
    }

    @Override
    public Coordinate getCoordinate() {
        if (starting) {
            doCoordinatePoint();
        }else{
            this.coordinate2d = new Coordinate2D(null, 0.0, 0.0);
        }
        return this.coordinate2d;
    }

    /**
     * Making the field visible removes the old height field and adds a new, empty DecimalTextField
     * at x 140, y 100 instead of x 130, y 110, so any typed or loaded height is lost. Hiding keeps
     * the existing field.
     */
    public void setHeigth(boolean visibility) {
        this.heightLabel.setVisible(visibility);
        this.heightTextField.setVisible(visibility);
        if (visibility) {
            this.remove(heightTextField);
            heightTextField = new DecimalTextField(getIgacConfig().getPlaneFormat(), decimalSeparator);
            heightTextField.setBounds(140, 100, 100, 22);
            this.add(heightTextField, DEFAULT_LAYER);
        }
    }

    @Override
    public void clean() {
        // Blank height text means a later doCoordinatePoint leaves the height null.
        this.northTextField.setText("");
        this.eastTextField.setText("");
        this.heightTextField.setText("");
        setValidate(false);
    }

    /**
     * Parsing works as in the CTM12 form: north and east must hold values, and only blank height
     * text gives a null leveling height. For example, north 1000.5, east 2000.25 and height 12.3
     * give Coordinate2D(null, 1000.5, 2000.25) with leveling height 12.3.
     */
    private void doCoordinatePoint() {
        double north = ((Number) this.northTextField.getValue()).doubleValue();
        double east = ((Number) this.eastTextField.getValue()).doubleValue();
        Double height = null;
        if (!this.heightTextField.getText().equals("")) {
            height = ((Number) this.heightTextField.getValue()).doubleValue();
        }
        this.coordinate2d = new Coordinate2D(null, north, east);
        this.coordinatePoint = new CoordinatePoint();
        CoordinateSet coordinates = new CoordinateSet();
        coordinates.addCoordinate(coordinate2d);
        this.coordinatePoint.setCoordinates(coordinates);
        this.coordinatePoint.setLevelingHeight(height);
    }

    /**
     * A null leveling height leaves whatever the height field already shows.
     */
    private void doLoadCoordinatePoint() {
        double north = this.coordinate2d.getN();
        double east = this.coordinate2d.getE();
        this.northTextField.setValue(north);
        this.eastTextField.setValue(east);
        Double h = this.coordinatePoint.getLevelingHeight();
        if (h != null) {
            this.heightTextField.setValue(h);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only north and east follow the argument; the height field is not touched.
        this.northTextField.setEditable(enabled);
        this.eastTextField.setEditable(enabled);
    }

    @Override
    public void setCoordinatePoint(CoordinatePoint coordinatePoint) {
        this.coordinatePoint = coordinatePoint;
        // The point must contain an entry under the Coordinate2D enum name, and that entry must be
        // a Coordinate2D, or the cast throws.
        this.coordinate2d = (Coordinate2D) coordinatePoint.getCoordinates().getCoordinate(EnumCoordinate.Coordinate2D.toString());
        doLoadCoordinatePoint();
    }

    @Override
    public CoordinatePoint getCoordinatePoint() {
        // Outside starting mode the fields are ignored, and the point holds a coordinate at 0, 0
        // with a NaN leveling height.
        if (starting) {
            doCoordinatePoint();
        }else{
            this.coordinate2d = new Coordinate2D(null, 0.0, 0.0);
            this.coordinatePoint = new CoordinatePoint();
            CoordinateSet coordinates = new CoordinateSet();
            coordinates.addCoordinate(coordinate2d);
            this.coordinatePoint.setCoordinates(coordinates);
            this.coordinatePoint.setLevelingHeight(Double.NaN);
        }

        return this.coordinatePoint;
    }

    /**
     * @return the starting
     */
    public boolean isStarting() {
        // True until setStarting(false) is called.
        return starting;
    }
}
