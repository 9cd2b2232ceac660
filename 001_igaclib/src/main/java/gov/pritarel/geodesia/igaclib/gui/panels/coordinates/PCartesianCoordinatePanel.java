/*
 * Swing panel for a plane Cartesian point: north, east and an optional ellipsoidal height, with no
 * origin selection. The starting flag picks the mode. In input mode, getCoordinate and
 * getCoordinatePoint build a PCartesianCoordinate from the fields. In output mode, after
 * setStarting(false), the panel is titled, its fields are locked, and the getters return a
 * coordinate with zero north and east whose point carries a NaN leveling height. setCoordinate and
 * setCoordinatePoint fill the fields, and both go through doLoadCoordinatePoint, which needs
 * coordinatePoint already set.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.IgacTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.TextPrompt;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class PCartesianCoordinatePanel extends CoordinatePanel {

	private char decimalSeparator;
	private JLabel northLabel;
	private JLabel eastLabel;
	private JLabel heightLabel;
	private DecimalTextField northTextField;
	private DecimalTextField eastTextField;
	private IgacTextField heightTextField;
	private PCartesianCoordinate pCartesianCoordinate;
	private CoordinatePoint coordinatePoint;
	/**
	 * True means input mode. isStarting exposes this flag to callers.
	 */
	private boolean starting = true;

	String nameT = "Gill Sans";
	String nameS = "Swiss 721";
	int styleB = Font.BOLD;
	int styleP = Font.PLAIN;
	int size = 11;
	int count = 0;

	public PCartesianCoordinatePanel(IgacConfig igacConfig) {
		super(igacConfig);
		// Must be read before initComponents, which builds the three text fields with this
		// separator.
		this.decimalSeparator = igacConfig.getDecimalSeparator();
		initComponents();
	}

	private void initComponents() {

		northLabel = new JLabel();
		northLabel.setText("Norte(m):");
		northLabel.setBounds(58, 40, 70, 20);
		northLabel.setFont(new java.awt.Font(nameS, styleP, size));
		this.add(northLabel, DEFAULT_LAYER);

		eastLabel = new JLabel();
		eastLabel.setText("Este(m):");
		eastLabel.setBounds(64, 70, 70, 20);
		eastLabel.setFont(new java.awt.Font(nameS, styleP, size));
		this.add(eastLabel, DEFAULT_LAYER);

		heightLabel = new JLabel();
		heightLabel.setText("Altura Elipsoidal(m):");
		heightLabel.setBounds(10, 100, 100, 20);
		heightLabel.setFont(new java.awt.Font(nameS, styleP, size));
		this.add(heightLabel, DEFAULT_LAYER);

		northTextField = new DecimalTextField(
				getIgacConfig().getPlaneFormat(),
				decimalSeparator);
		northTextField.setBounds(110, 40, 110, 22);
		northTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("956587.006", northTextField);
		this.add(northTextField, DEFAULT_LAYER);

		eastTextField = new DecimalTextField(
				getIgacConfig().getPlaneFormat(),
				decimalSeparator);
		eastTextField.setBounds(110, 70, 110, 22);
		eastTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("1097169.803", eastTextField);
		this.add(eastTextField, DEFAULT_LAYER);

		heightTextField = new HeightTextField(
				getIgacConfig().getPlaneFormat(),
				decimalSeparator);
		heightTextField.setBounds(110, 100, 110, 22);
		heightTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("19.104", heightTextField);
		this.add(heightTextField, DEFAULT_LAYER);

	}

	public void setStarting(boolean b) {
		this.starting = b;
		// Output mode adds the titled border and makes the three fields read-only through
		// setEnabled(false). Unlike the other panels, the layout stays unchanged.
		if (!b) {
			Font myTitled = new java.awt.Font(nameT, styleB, size);
			this.setBorder(BorderFactory.createTitledBorder(null,
					"Plana Cartesiana", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, myTitled));
			this.setEnabled(false);
		}
		this.starting = b;
	}

	@Override
	public void setCoordinate(Coordinate coordinate) {
		// Any other coordinate type makes this cast throw ClassCastException. The fresh point has
		// no leveling height, so the height field keeps its current value.
		this.pCartesianCoordinate = (PCartesianCoordinate) coordinate;
		coordinatePoint = new CoordinatePoint();
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) pCartesianCoordinate);
		coordinatePoint.setCoordinates(set);
		doLoadCoordinatePoint();
	}

	@Override
	public Coordinate getCoordinate() {
		// Input mode parses the fields. Output mode returns north and east at 0.0, with both
		// leading constructor arguments null.
		if (starting) {
			doCoordinatePoint();
		} else {
			pCartesianCoordinate = new PCartesianCoordinate(null, null, 0.0,
					0.0);
		}
		return pCartesianCoordinate;
	}

	/**
	 * Hides only the label and the field. doCoordinatePoint still parses any text left in a hidden
	 * height field.
	 */
	public void setHeigth(boolean b) {
		heightLabel.setVisible(b);
		heightTextField.setVisible(b);
	}

	@Override
	public void clean() {
		// Clears all three inputs and resets the inherited validate flag.
		northTextField.setValue(null);
		eastTextField.setValue(null);
		heightTextField.setValue(null);
		this.setValidate(false);
	}

	private void doCoordinatePoint() {

		// North and east must hold Number values. The height is parsed only when its text is
		// non-empty; otherwise the leveling height stays null.
		double n = ((Number) northTextField.getValue()).doubleValue();
		double e = ((Number) eastTextField.getValue()).doubleValue();
		Double height = null;
		if (!heightTextField.getText().equals("")) {
			height = ((Number) heightTextField.getValue()).doubleValue();
		}
		pCartesianCoordinate = new PCartesianCoordinate(null, null, n, e);
		coordinatePoint = new CoordinatePoint();
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) pCartesianCoordinate);
		coordinatePoint.setCoordinates(set);
		coordinatePoint.setLevelingHeight(height);
	}

	private void doLoadCoordinatePoint() {
		double n = pCartesianCoordinate.getN();
		double e = pCartesianCoordinate.getE();
		northTextField.setValue(n);
		eastTextField.setValue(e);
		// A null height leaves the height field untouched rather than clearing it.
		Double h = coordinatePoint.getLevelingHeight();
		if (h != null) {
			heightTextField.setValue(h);
		}
	}

	@Override
	public void setEnabled(boolean b) {
		// Unlike the geocentric panel, this one honours b, so the fields can be unlocked again.
		northTextField.setEditable(b);
		eastTextField.setEditable(b);
		heightTextField.setEditable(b);
	}

	@Override
	public void setCoordinatePoint(CoordinatePoint coordPoint) {
		this.coordinatePoint = coordPoint;
		// Picks the PCartesian entry out of the point's set by its enum key. The point's leveling
		// height is then loaded as well.
		pCartesianCoordinate = (PCartesianCoordinate) coordPoint
				.getCoordinates()
				.getCoordinate(EnumCoordinate.PCartesian.toString());
		doLoadCoordinatePoint();
	}

	@Override
	public CoordinatePoint getCoordinatePoint() {
		if (starting) {
			doCoordinatePoint();
		} else {
			pCartesianCoordinate = new PCartesianCoordinate(null, null, 0.0,
					0.0);
			coordinatePoint = new CoordinatePoint();
			CoordinateSet set = new CoordinateSet();
			set.addCoordinate((Coordinate) pCartesianCoordinate);
			coordinatePoint.setCoordinates(set);
			// Output mode sets the height to NaN, while input mode leaves it null when the height
			// text is empty. A caller therefore has to tell the two markers apart.
			coordinatePoint.setLevelingHeight(Double.NaN);
		}
		return coordinatePoint;
	}

	/**
	 * @return the starting
	 */
	public boolean isStarting() {
		// True means the getters read the typed values. False means they return the zero-valued
		// output-mode coordinate.
		return starting;
	}

}
