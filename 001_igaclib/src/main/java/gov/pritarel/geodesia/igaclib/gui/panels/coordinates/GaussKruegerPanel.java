/*
 * Swing panel for entering or showing a Gauss-Krüger plane point: north, east, optional
 * ellipsoidal height and a Gauss origin picked from a combo box. The starting flag picks one of
 * two modes. While it is true, getCoordinate and getCoordinatePoint build a PGKCoordinate from the
 * typed fields and the selected origin. After setStarting(false), the fields become read-only,
 * automatic/manual radio buttons appear, and those getters return a coordinate with zero north and
 * east that carries the manually chosen origin, or null in automatic mode. Data flows the other
 * way through setCoordinate or setCoordinatePoint, which fill the fields from a stored coordinate.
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
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class GaussKruegerPanel extends CoordinatePanel
		implements ActionListener {

	private JLayeredPane originLPanel;
	private JComboBox originComboBox;
	/**
	 * Comes from the config and is passed to every text field, so typed numbers are parsed and
	 * shown with it.
	 */
	private char decimalSeparator;

	private JLabel northLabel;
	private JLabel eastLabel;
	private JLabel heightLabel;

	private DecimalTextField northTextField;
	private DecimalTextField eastTextField;
	private IgacTextField heightTextField;

	/**
	 * This is the last point built or loaded. doLoadCoordinatePoint reads its leveling height, so
	 * it must be set before that method runs.
	 */
	private CoordinatePoint coordinatePoint;
	private List<GaussOrigin> origins;
	/**
	 * Each getter call replaces it, so it always reflects the most recent read or load.
	 */
	private PGKCoordinate pgkCoordinate;

	private JRadioButton automaticRadioButton;
	private JRadioButton manualRadioButton;
	private ButtonGroup originGroup;
	/**
	 * Stays true until the Manual radio button fires. While it is true, the output-mode getters
	 * leave the origin null.
	 */
	private boolean isAutomatic = true;

	private DefaultComboBoxModel comboBoxModel;
	/**
	 * True means input mode, where values are read from the fields. setStarting(false) switches
	 * the panel to output mode.
	 */
	private boolean starting = true;

	String nameT = "Gill Sans";
	String nameS = "Swiss 721";
	int styleB = Font.BOLD;
	int styleP = Font.PLAIN;
	int size = 11;
	int count = 0;

	public GaussKruegerPanel(IgacConfig igacConfig, List<GaussOrigin> origins) {
		super(igacConfig);
		// Must be read before initComponents, which builds the text fields with this separator.
		this.decimalSeparator = igacConfig.getDecimalSeparator();
		this.origins = origins;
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
		northTextField.setBounds(110, 40, 90, 22);
		northTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("1177778.380", northTextField);
		this.add(northTextField, DEFAULT_LAYER);

		eastTextField = new DecimalTextField(
				getIgacConfig().getPlaneFormat(),
				decimalSeparator);
		eastTextField.setBounds(110, 70, 90, 22);
		eastTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("1080267.074", eastTextField);
		this.add(eastTextField, DEFAULT_LAYER);

		heightTextField = new HeightTextField(
				getIgacConfig().getPlaneFormat(),
				decimalSeparator);
		heightTextField.setBounds(110, 100, 90, 22);
		heightTextField.setFont(new java.awt.Font(nameS, styleP, size));
		new TextPrompt("19.104", heightTextField);
		this.add(heightTextField, DEFAULT_LAYER);

		Font myTitled = new java.awt.Font(nameT, styleB, size);
		originLPanel = new JLayeredPane();
		originLPanel.setBorder(BorderFactory.createTitledBorder(null,
				"Origen Gauss", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, myTitled));
		originLPanel.setPreferredSize(new java.awt.Dimension(108, 48));
		originLPanel.setBounds(205, 45, 115, 50);
		this.add(originLPanel, DEFAULT_LAYER);

		originComboBox = new JComboBox();
		// A DefaultComboBoxModel built from an array selects its first element when the list is
		// non-empty. An empty origin list leaves nothing selected.
		comboBoxModel = new javax.swing.DefaultComboBoxModel(origins.toArray());
		originComboBox.setModel(comboBoxModel);
		originComboBox.setBounds(10, 20, 90, 20);
		originComboBox.setFont(new java.awt.Font(nameS, styleP, size));

		// Both radio buttons are created here but are added to originLPanel only by
		// setStarting(false), so in input mode they exist without being shown.
		automaticRadioButton = new JRadioButton();
		automaticRadioButton.setText("Automático");
		automaticRadioButton.setActionCommand("automatic");
		automaticRadioButton.setOpaque(false);
		automaticRadioButton.setSelected(true);
		automaticRadioButton.addActionListener(this);
		automaticRadioButton.setFont(new java.awt.Font(nameS, styleP, size));

		manualRadioButton = new JRadioButton();
		manualRadioButton.setText("Manual");
		manualRadioButton.setActionCommand("manual");
		manualRadioButton.setOpaque(false);
		manualRadioButton.addActionListener(this);
		manualRadioButton.setFont(new java.awt.Font(nameS, styleP, size));

		originLPanel.add(originComboBox, DEFAULT_LAYER);
		originGroup = new ButtonGroup();
		originGroup.add(automaticRadioButton);
		originGroup.add(manualRadioButton);

	}

	@Override
	public void setCoordinate(Coordinate coordinate) {
		// Any coordinate that is not a PGKCoordinate makes this cast throw ClassCastException.
		pgkCoordinate = (PGKCoordinate) coordinate;
		// The fresh point has no leveling height, so doLoadCoordinatePoint leaves the height field
		// as it was instead of clearing it.
		CoordinatePoint coordinatePoint = new CoordinatePoint();
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) pgkCoordinate);
		coordinatePoint.setCoordinates(set);
		this.coordinatePoint = coordinatePoint;
		doLoadCoordinatePoint();
	}

	@Override
	public Coordinate getCoordinate() {
		// In input mode the fields and the selected origin become a fresh pgkCoordinate. In output
		// mode north and east are fixed at 0.0.
		if (starting) {
			doCoordinatePoint();
		} else {
			// in automatic mode the origin is left unset
			GaussOrigin goriginSelected = null;
			if (!isAutomatic) {
				goriginSelected = (GaussOrigin) originComboBox
						.getSelectedItem();
			}
			pgkCoordinate = new PGKCoordinate(null, goriginSelected, 0.0, 0.0);
		}
		return pgkCoordinate;
	}

	/**
	 * Empties the old model, then installs a new one. The selection moves to the first origin of
	 * the new list, and any earlier choice is lost.
	 */
	public void setOriginList(List<GaussOrigin> origins) {
		this.origins = origins;
		originComboBox.removeAllItems();
		comboBoxModel = new javax.swing.DefaultComboBoxModel(origins.toArray());
		originComboBox.setModel(comboBoxModel);
	}

	public void setStarting(boolean starting) {
		this.starting = starting;
		// Switching to output mode enlarges the origin box so the two radio buttons fit above the
		// combo box. Its setEnabled(false) call then locks the value fields and disables the combo
		// box.
		if (!starting) {

			Font myTitled = new java.awt.Font(nameT, styleB, size);
			this.setBorder(BorderFactory.createTitledBorder(null, "Gauss-Kruger",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, myTitled));
			this.setEnabled(false);
			originLPanel.setBounds(205, 30, 115, 94);
			originComboBox.setBounds(10, 64, 90, 20);
			automaticRadioButton.setBounds(10, 20, 100, 20);
			manualRadioButton.setBounds(10, 40, 80, 20);
			originLPanel.add(manualRadioButton, JLayeredPane.DEFAULT_LAYER);
			originLPanel.add(automaticRadioButton, JLayeredPane.DEFAULT_LAYER);

		}
	}

	private void doCoordinatePoint() {

		// Both fields are expected to hold Number values, since the result is cast and unboxed
		// without a check.
		double n = ((Number) northTextField.getValue()).doubleValue();
		double e = ((Number) eastTextField.getValue()).doubleValue();
		Double height = null;
		coordinatePoint = new CoordinatePoint();
		// The height is parsed only when its text is non-empty. Otherwise the point keeps a null
		// leveling height.
		if (!heightTextField.getText().equals("")) {
			height = ((Number) heightTextField.getValue()).doubleValue();
		}
		// Input mode always takes the combo box selection and never looks at isAutomatic.
		GaussOrigin origenSelected = (GaussOrigin) originComboBox
				.getSelectedItem();
		pgkCoordinate = new PGKCoordinate(null, origenSelected, n, e);
		CoordinateSet set = new CoordinateSet();
		set.addCoordinate((Coordinate) pgkCoordinate);
		coordinatePoint.setCoordinates(set);
		coordinatePoint.setLevelingHeight(height);
	}

	private void doLoadCoordinatePoint() {
		// A null leveling height leaves the height field untouched rather than clearing it.
		double n = pgkCoordinate.getN();
		double e = pgkCoordinate.getE();
		northTextField.setValue(n);
		eastTextField.setValue(e);
		Double h = coordinatePoint.getLevelingHeight();
		if (h != null) {
			heightTextField.setValue(h);
		}
		GaussOrigin goriginSelected = (GaussOrigin) pgkCoordinate.getOrigin();
		// The combo box is not editable, so JComboBox ignores an origin that is not in its list
		// and keeps the previous selection.
		originComboBox.setSelectedItem(goriginSelected);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Any command other than "automatic" counts as manual. Automatic mode disables the combo
		// box because the output-mode getters then ignore its selection.
		if (ae.getActionCommand().equals("automatic")) {
			originComboBox.setEnabled(false);
			isAutomatic = true;
		} else {
			originComboBox.setEnabled(true);
			isAutomatic = false;
		}
	}

	@Override
	public void setEnabled(boolean b) {
		// The combo box is disabled whatever b is. Only the Manual radio button, through
		// actionPerformed, enables it again.
		originComboBox.setEnabled(false);
		northTextField.setEditable(b);
		eastTextField.setEditable(b);
		heightTextField.setEditable(b);
	}

	@Override
	public void setCoordinatePoint(CoordinatePoint coordPoint) {
		this.coordinatePoint = coordPoint;
		// Takes the Gauss entry out of the point's set by its enum key. Unlike setCoordinate, this
		// keeps the point's own leveling height, which is then loaded into the field.
		pgkCoordinate = (PGKCoordinate) coordPoint.getCoordinates()
				.getCoordinate(EnumCoordinate.PGauss.toString());
		doLoadCoordinatePoint();
	}

	@Override
	public CoordinatePoint getCoordinatePoint() {
		// Output mode returns a fresh point with zero north and east and no leveling height. Its
		// origin follows the same automatic/manual rule as getCoordinate.
		if (starting) {
			doCoordinatePoint();
		} else {
			GaussOrigin goriginSelected = null;
			if (!isAutomatic) {
				goriginSelected = (GaussOrigin) originComboBox
						.getSelectedItem();
			}
			pgkCoordinate = new PGKCoordinate(null, goriginSelected, 0.0, 0.0);
			CoordinatePoint coordinatePoint = new CoordinatePoint();
			CoordinateSet set = new CoordinateSet();
			set.addCoordinate((Coordinate) pgkCoordinate);
			coordinatePoint.setCoordinates(set);
			this.coordinatePoint = coordinatePoint;
		}
		return coordinatePoint;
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
		// Clears the three inputs. The combo box selection and the mode flags stay unchanged.
		northTextField.setValue(null);
		eastTextField.setValue(null);
		heightTextField.setValue(null);
		this.setValidate(false);
	}
}
