/*
 * Swing panel for geocentric X, Y and Z values in meters, with no height field and no origin. The
 * isStarting flag picks the mode. While it is true, getCoordinate and getCoordinatePoint parse the
 * three fields into a new Cartesian3DCoordinate. After setStarting(false), the panel gets a titled
 * border, its fields become read-only, and the getters return a coordinate with all three values
 * at 0.0. setCoordinate and setCoordinatePoint load a stored coordinate back into the fields
 * through doLoadCoordinatePoint.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.TextPrompt;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class GeocentricPanel extends CoordinatePanel {

	private char decimalSeparator;
	private JLabel xLabel;
	private JLabel yLabel;
	private JLabel zLabel;
	private DecimalTextField xTextField;
	private DecimalTextField yTextField;
	private DecimalTextField zTextField;
	private Cartesian3DCoordinate cartesian3DCoordinate;
	private CoordinatePoint coordinatePoint;
	/**
	 * True means input mode, where the getters parse the fields. setStarting(false) switches to
	 * output mode.
	 */
	private boolean isStarting = true;

	String nameT = "Gill Sans";
	String nameS = "Swiss 721";
	int styleB = Font.BOLD;
	int styleP = Font.PLAIN;
	int size = 11;
	int count = 0;

	public GeocentricPanel(IgacConfig igacConfig) {
		super(igacConfig);
		// Must be set before initComponents, because every field is built with this separator.
		this.decimalSeparator = igacConfig.getDecimalSeparator();
		initComponents();
	}

	private void initComponents() {

		xLabel = new JLabel();
		xLabel.setText("X(m):");
		xLabel.setBounds(79, 40, 60, 20);
		xLabel.setFont(new java.awt.Font(nameS, styleP, size));
		this.add(xLabel, DEFAULT_LAYER);

		yLabel = new JLabel();
		yLabel.setText("Y(m):");
		yLabel.setBounds(79, 70, 60, 20);
		yLabel.setFont(new java.awt.Font(nameS, styleP, size));
		this.add(yLabel, DEFAULT_LAYER);

		zLabel = new JLabel();
		zLabel.setText("Z(m):");
		zLabel.setBounds(79, 100, 60, 20);
		zLabel.setFont(new java.awt.Font(nameS, styleP, size));
		this.add(zLabel, DEFAULT_LAYER);

		// All three fields use the config's geocentric number format rather than its plane format.
		xTextField = new DecimalTextField(
				getIgacConfig().getGeocentricFormat(),
				decimalSeparator);
		xTextField.setBounds(110, 40, 110, 22);
		xTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("1744398.8895", xTextField);
		this.add(xTextField, DEFAULT_LAYER);

		yTextField = new DecimalTextField(
				getIgacConfig().getGeocentricFormat(),
				decimalSeparator);
		yTextField.setBounds(110, 70, 110, 22);
		yTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("-6116037.0182", yTextField);
		this.add(yTextField, DEFAULT_LAYER);

		zTextField = new DecimalTextField(
				getIgacConfig().getGeocentricFormat(),
				decimalSeparator);
		zTextField.setBounds(110, 100, 110, 22);
		zTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("512731.9052", zTextField);
		this.add(zTextField, DEFAULT_LAYER);

	}

	public void setStarting(boolean b) {
		this.isStarting = b;
		// Output mode reapplies the same bounds and fonts that initComponents set, adds the titled
		// border, and locks the fields through setEnabled(false).
		if (!isStarting) {
			Font myTitled = new java.awt.Font(nameT, styleB, size);
			this.setBorder(BorderFactory.createTitledBorder(null, "Geocéntrica",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, myTitled));
			this.setEnabled(false);
			xLabel.setBounds(79, 40, 60, 20);
			xLabel.setFont(new java.awt.Font(nameS, styleP, size));
			yLabel.setBounds(79, 70, 60, 20);
			yLabel.setFont(new java.awt.Font(nameS, styleP, size));
			zLabel.setBounds(79, 100, 60, 20);
			zLabel.setFont(new java.awt.Font(nameS, styleP, size));
			xTextField.setBounds(110, 40, 110, 22);
			xTextField.setFont(new java.awt.Font(nameS, styleP, size));
			yTextField.setBounds(110, 70, 110, 22);
			yTextField.setFont(new java.awt.Font(nameS, styleP, size));
			zTextField.setBounds(110, 100, 110, 22);
			zTextField.setFont(new java.awt.Font(nameS, styleP, size));
		}
	}

	@Override
	public void setCoordinate(Coordinate coordinate) {

		// Any other coordinate type makes this cast throw ClassCastException. The coordinate is
		// then wrapped in a fresh point before the fields are filled.
		this.cartesian3DCoordinate = (Cartesian3DCoordinate) coordinate;
		coordinatePoint = new CoordinatePoint();
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) cartesian3DCoordinate);
		coordinatePoint.setCoordinates(set);
		doLoadCoordinatePoint();
	}

	@Override
	public Coordinate getCoordinate() {
		// Input mode parses the fields. Output mode returns X, Y and Z all set to 0.0.
		if (isStarting) {
			doCoordinatePoint();
		} else {
			cartesian3DCoordinate = new Cartesian3DCoordinate(null, 0.0, 0.0,
					0.0);
		}

		return cartesian3DCoordinate;
	}

	@Override
	public void clean() {
		// Empties all three fields and resets the inherited validate flag.
		xTextField.setValue(null);
		yTextField.setValue(null);
		zTextField.setValue(null);
		this.setValidate(false);
	}
	
	private void doLoadCoordinatePoint() {
        // Writes only the three axis values. There is no height here, so coordinatePoint is not
        // read.
        double x = cartesian3DCoordinate.getX();
        double y = cartesian3DCoordinate.getY();
        double z = cartesian3DCoordinate.getZ();
        xTextField.setValue(x);
        yTextField.setValue(y);
        zTextField.setValue(z);
        }

	private void doCoordinatePoint() {

		// Each field must hold a Number for the cast and unboxing to succeed. The resulting point
		// never gets a leveling height.
		double x = ((Number) xTextField.getValue()).doubleValue();
		double y = ((Number) yTextField.getValue()).doubleValue();
		double z = ((Number) zTextField.getValue()).doubleValue();
		cartesian3DCoordinate = new Cartesian3DCoordinate(null, x, y, z);
		coordinatePoint = new CoordinatePoint();
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) cartesian3DCoordinate);
		coordinatePoint.setCoordinates(set);

	}

	@Override
	public void setEnabled(boolean flag) {
		// The flag is never read: every call makes all three fields read-only.
		xTextField.setEditable(false);
		yTextField.setEditable(false);
		zTextField.setEditable(false);
	}

	@Override
	public void setCoordinatePoint(CoordinatePoint coordPoint) {
		this.coordinatePoint = coordPoint;
		// Picks the Cartesian3D entry out of the point's set by its enum key. The given point
		// itself is kept as coordinatePoint.
		cartesian3DCoordinate = (Cartesian3DCoordinate) coordPoint
				.getCoordinates().getCoordinate(
						EnumCoordinate.Cartesian3D.toString());
		doLoadCoordinatePoint();
	}

	@Override
	public CoordinatePoint getCoordinatePoint() {
		// Input mode rebuilds the point from the fields. Output mode returns a fresh point that
		// wraps an all-zero coordinate.
		if(isStarting){
			doCoordinatePoint();
		} else {
		cartesian3DCoordinate = new Cartesian3DCoordinate(null, 0.0, 0.0, 0.0);
		coordinatePoint = new CoordinatePoint();
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) cartesian3DCoordinate);
		coordinatePoint.setCoordinates(set);
		}
		return coordinatePoint;
	}

}
