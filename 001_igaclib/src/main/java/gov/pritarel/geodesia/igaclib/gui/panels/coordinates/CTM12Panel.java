/*
 * Builds a form for one CTM12 point: north and east parsed with the configuration's CTM12 format,
 * plus an optional ellipsoidal height parsed with the plane format, all read with the configured
 * decimal separator. The isStarting flag sets how the getters behave. While it is true they parse
 * the fields into a new CTM12Coordinate wrapped in a CoordinatePoint. After setStarting(false)
 * they ignore the fields and return a coordinate at north 0, east 0. The setters work the other
 * way, storing the given coordinate or point and copying its values into the fields through
 * doLoadCoordinatePoint.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.TextPrompt;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * Panel para ingreso de coordenadas IGAC
 *
 */
public class CTM12Panel extends CoordinatePanel {

    /**
     * Read from the configuration in the constructor before initComponents runs, because every
     * text field is built with it.
     */
    private char decimalSeparator;
    private JLabel northLabel;
    private JLabel eastLabel;
    private JLabel heightLabel;
    private DecimalTextField northTextField;
    private DecimalTextField eastTextField;
    private HeightTextField heightTextField;
    private CTM12Coordinate CTM12Coordinate;
    private CoordinatePoint coordinatePoint;
    /**
     * True by default, so a new panel acts as an input form until setStarting(false) is called.
     */
    private boolean isStarting = true;

    /**
     * nameT is used only for the titled border font; nameS is used for the labels and fields, both
     * at size 11.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int count = 0;

    public CTM12Panel(IgacConfig igacConfig) {
        super(igacConfig);
        this.decimalSeparator = igacConfig.getDecimalSeparator();
        initComponents();
    }

    private void initComponents() {

        northLabel = new JLabel();
        northLabel.setText("Norte(m):");
        northLabel.setBounds(58, 40, 70, 20);
        northLabel.setFont(new Font(nameS, styleP, size));
        this.add(northLabel, DEFAULT_LAYER);

        eastLabel = new JLabel();
        eastLabel.setText("Este(m):");
        eastLabel.setBounds(64, 70, 70, 20);
        eastLabel.setFont(new Font(nameS, styleP, size));
        this.add(eastLabel, DEFAULT_LAYER);
        
        heightLabel = new JLabel();
        heightLabel.setText("Altura Elipsoidal(m):");
        heightLabel.setBounds(10, 100, 100, 20);
        heightLabel.setFont(new Font(nameS, styleP, size));
        this.add(heightLabel, DEFAULT_LAYER);

        // North and east share the CTM12 format, while height uses the plane format and its own
        // field type. Each TextPrompt shows a sample value in its empty field.
        northTextField = new DecimalTextField(getIgacConfig().getCTM12Format(), decimalSeparator);
        northTextField.setBounds(110, 40, 90, 22);
        northTextField.setFont(new Font(nameS, styleP, size));
        new TextPrompt("1787181.831", northTextField);
        this.add(northTextField, DEFAULT_LAYER);

        eastTextField = new DecimalTextField(getIgacConfig().getCTM12Format(), decimalSeparator);
        eastTextField.setBounds(110, 70, 90, 22);
        eastTextField.setFont(new Font(nameS, styleP, size));
        new TextPrompt("4773556.118", eastTextField);
        this.add(eastTextField, DEFAULT_LAYER);

        heightTextField = new HeightTextField(getIgacConfig().getPlaneFormat(), decimalSeparator);
        heightTextField.setBounds(110, 100, 90, 22);
        heightTextField.setFont(new Font(nameS, styleP, size));
        new TextPrompt("19.104", heightTextField);
        this.add(heightTextField, DEFAULT_LAYER);

    }
    
    /**
     * Only false does more than store the flag: it adds the titled border, calls setEnabled to
     * make the fields read-only, and sets the bounds again to the values initComponents used.
     */
    public void setStarting(boolean starting){
        this.isStarting = starting;
        if (!isStarting){
            Font myTitled = new Font(nameT, styleB, size);
            this.setBorder(BorderFactory.createTitledBorder(null, "Origen Nacional", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
            this.setEnabled(false);
            northLabel.setBounds(58, 40, 70, 20);
            northLabel.setFont(new Font(nameS, styleP, size));
            eastLabel.setBounds(64, 70, 70, 20);
            northLabel.setFont(new Font(nameS, styleP, size));
            heightLabel.setBounds(10, 100, 100, 20);
            northLabel.setFont(new Font(nameS, styleP, size));
            northTextField.setBounds(110, 40, 90, 22);
            northLabel.setFont(new Font(nameS, styleP, size));
            eastTextField.setBounds(110, 70, 90, 22);
            northLabel.setFont(new Font(nameS, styleP, size));
            heightTextField.setBounds(110, 100, 90, 22);
            northLabel.setFont(new Font(nameS, styleP, size));
        }
    }

    @Override
    public void setCoordinate(Coordinate coordinate) {
        // The cast throws ClassCastException for any other Coordinate subtype. A new point holding
        // only this coordinate is built before the fields are loaded.
        this.CTM12Coordinate = (CTM12Coordinate) coordinate;
        this.coordinatePoint = new CoordinatePoint();
        CoordinateSet coordinates = new CoordinateSet();
        coordinates.addCoordinate(CTM12Coordinate);
        this.coordinatePoint.setCoordinates(coordinates);

        doLoadCoordinatePoint();
    }

    @Override
    public Coordinate getCoordinate() {
        // In starting mode the fields are parsed on every call, so each call returns a new object.
        // Otherwise a coordinate with a null first argument at north 0, east 0 is returned and the
        // fields are not read.
        if(isStarting){
            doCoordinatePoint();
        }else{
            this.CTM12Coordinate = new CTM12Coordinate(null, 0.0, 0.0);
        }

        return this.CTM12Coordinate;
    }
    
    /**
     * Hides or shows the height label and field together. A hidden field keeps its text, and
     * doCoordinatePoint still reads it.
     */
    public void setHeigth(boolean visibility) {
        this.heightLabel.setVisible(visibility);
        this.heightTextField.setVisible(visibility);
    }

    @Override
   public void clean(){
        // Each field's value is set to null, and then the inherited validation flag is turned off.
        northTextField.setValue(null);
        eastTextField.setValue(null);
        heightTextField.setValue(null);
        setValidate(false);
    }
    
    /**
     * The point's leveling height is passed to the height field even when it is null.
     */
    private void doLoadCoordinatePoint() {
        double north = this.CTM12Coordinate.getNorth();
        double east = this.CTM12Coordinate.getEast();
        this.northTextField.setValue(north);
        this.eastTextField.setValue(east);
        Double h = this.coordinatePoint.getLevelingHeight();
        this.heightTextField.setValue(h);
        if (h != null) {
            this.heightTextField.setValue(h);
        }
    }

    /**
     * North and east must hold values, because a null from getValue() would make doubleValue()
     * throw NullPointerException. Height is optional: blank text leaves it null on the point. For
     * example, north 1787181.831, east 4773556.118 and a blank height give a point with one CTM12
     * coordinate and a null leveling height.
     */
    private void doCoordinatePoint(){
       
        double north = ((Number) this.northTextField.getValue()).doubleValue();
        double east = ((Number) this.eastTextField.getValue()).doubleValue();
        Double height = null;
         if (!this.heightTextField.getText().equals("")) {
            height = ((Number) this.heightTextField.getValue()).doubleValue();
        }
        
        this.CTM12Coordinate = new CTM12Coordinate(null, north, east);
        this.coordinatePoint = new CoordinatePoint();
        CoordinateSet coordinates = new CoordinateSet();
        coordinates.addCoordinate(CTM12Coordinate);
        this.coordinatePoint.setCoordinates(coordinates);
        this.coordinatePoint.setLevelingHeight(height);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Every call makes all three fields non-editable, whatever the argument.
        this.northTextField.setEditable(false);
        this.eastTextField.setEditable(false);
        this.heightTextField.setEditable(false);
    }

    @Override
    public void setCoordinatePoint(CoordinatePoint coordinatePoint) {
        this.coordinatePoint = coordinatePoint;
        // The coordinate is looked up in the point's set under the CTM12 enum name. The set must
        // contain that entry, since doLoadCoordinatePoint reads its north and east.
        this.CTM12Coordinate = (CTM12Coordinate) coordinatePoint.getCoordinates().getCoordinate(EnumCoordinate.CTM12.toString());
        doLoadCoordinatePoint();
    }
    
    @Override
    public CoordinatePoint getCoordinatePoint() {
        // Outside starting mode the point holds a coordinate at 0, 0 with a NaN leveling height,
        // rather than the null that doCoordinatePoint uses for a blank height field.
        if(isStarting){
            doCoordinatePoint();
        }else{
            this.CTM12Coordinate = new CTM12Coordinate(null, 0.0, 0.0);
            this.coordinatePoint = new CoordinatePoint();
            CoordinateSet coordinates = new CoordinateSet();
            coordinates.addCoordinate(CTM12Coordinate);
            this.coordinatePoint.setCoordinates(coordinates);
            this.coordinatePoint.setLevelingHeight(Double.NaN);
        }
        
        return this.coordinatePoint;
    }
}
