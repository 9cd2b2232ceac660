/*
 * A Swing panel for entering or showing one ellipsoidal coordinate: latitude, longitude and an
 * optional ellipsoidal height, typed either as degrees, minutes and seconds with a latitude
 * hemisphere, or as signed decimal degrees. A checkbox picks which of the two field sets is
 * visible. While isStarting is true, getCoordinate and getCoordinatePoint parse the visible fields
 * into an EllipsoidalCoordinate wrapped in a CoordinatePoint; otherwise they return a coordinate
 * built from four nulls. setCoordinate and setCoordinatePoint go the other way and fill both field
 * sets through doLoadCoordinatePoint. setStarting(false) turns the panel into a titled, read-only
 * display.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DegreesTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.IgacTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.SecondsTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.TextPrompt;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Each label and field is placed by explicit setBounds values and added on DEFAULT_LAYER; the
 * decimal and degree fields share positions, so only one set may be visible at a time.
 */
public class EllipsoidalPanel extends CoordinatePanel implements
		ActionListener {
		
	private JLabel decLabel;
	private JLabel degreesLabel;
	private JLabel minutesLabel;
	private JLabel secondsLabel;
	private JLabel latitudeeLabel;
	private JLabel longitudeeLabel;
	private JLabel heightLabel;
	private JLabel hemisphereLabel;
	private JLabel longitudeLabel;
	private JCheckBox decimalCheckBox;
	private DecimalTextField latitudeTextField;
	private DecimalTextField longitudeTextField;
	private DegreesTextField degreesLaTextField;
	private DegreesTextField minutesLaTextField;
	private SecondsTextField secondsLaTextField;
	private DegreesTextField degreesLoTextField;
	private DegreesTextField minutesLoTextField;
	private SecondsTextField secondsLoTextField;
	private IgacTextField heightTextField;
	private JComboBox latitudeHComboBox;

	/**
	 * Passed to every text field constructor, so all fields parse and show numbers with the
	 * configured separator.
	 */
	private char decimalSeparator;
	/**
	 * Holds the last coordinate either parsed from the fields or loaded from outside; every get
	 * and set call overwrites it.
	 */
	private EllipsoidalCoordinate ellipsoidalCoordinate;
	private CoordinatePoint coordinatePoint;
	/**
	 * True by default, meaning the getters read the fields; setStarting(false) makes them return
	 * an empty coordinate instead.
	 */
	private boolean isStarting=true;
	/**
	 * nameT and styleB are used only for the titled border in setStarting; nameS and styleP style
	 * every label and field, all at the same size.
	 */
	String nameT;
	String nameS;
	int styleB;
	int styleP;
	int size;
	int sizeH;

	public EllipsoidalPanel(IgacConfig config) {
		super(config);
		
		// These fields must be set before initComponents runs, since every Font built there reads
		// them.
		this.decimalSeparator = config.getDecimalSeparator();
		
		this.nameT=config.getNameT();
		this.nameS=config.getNameS();
		this.styleB=config.getStyleB();
		this.styleP=config.getStyleP();
		this.size=config.getSize();
		this.sizeH=config.getSizeH();
		
		initComponents();

	}

	/**
	 * Starts in degrees-minutes-seconds mode: those fields, their labels and the hemisphere combo
	 * are visible while decLabel and both decimal fields are hidden, matching the unchecked
	 * checkbox.
	 */
	private void initComponents(){
	
		// Latitud
		latitudeeLabel = new JLabel("Latitud:");
		latitudeeLabel.setBounds(68, 40, 50, 20);
		latitudeeLabel.setVisible(true);
		latitudeeLabel.setFont(new Font(nameS, styleP, size));

		// Longitud
		longitudeeLabel = new JLabel("Longitud:");
		longitudeeLabel.setBounds(60, 70, 60, 20);
		longitudeeLabel.setVisible(true);
		longitudeeLabel.setFont(new Font(nameS, styleP, size));
		
		//decimales
		decLabel = new JLabel("[-]GG.DDDDDDDDD");
		decLabel.setBounds(110, 20, 150, 20);
		decLabel.setVisible(false);
		decLabel.setFont(new Font(nameS, styleP, size));
		
		//grados
		degreesLabel = new JLabel("GG");
		degreesLabel.setBounds(121, 20, 20, 20);
		degreesLabel.setVisible(true);
		degreesLabel.setFont(new Font(nameS, styleP, size));
		
		//minutes
		minutesLabel = new JLabel("MM");
		minutesLabel.setBounds(161, 20, 25, 20);
		minutesLabel.setVisible(true);
		minutesLabel.setFont(new Font(nameS, styleP, size));

		//second
		secondsLabel = new JLabel("SS.DDDDD");
		secondsLabel.setBounds(202, 20, 90, 20);
		secondsLabel.setVisible(true);
		secondsLabel.setFont(new Font(nameS, styleP, size));
		
		//heigth
		heightLabel = new JLabel("Altura Elipsoidal(m):");
		heightLabel.setBounds(10, 100, 100, 20);
		heightLabel.setVisible(true);
		heightLabel.setFont(new Font(nameS, styleP, size));

		//hemisphere
		hemisphereLabel = new JLabel("Hemisferio");
		hemisphereLabel.setBounds(267, 20, 90, 20);
		hemisphereLabel.setVisible(true);
		hemisphereLabel.setFont(new Font(nameS, styleP, size));
		
		//Oeste
		longitudeLabel = new JLabel("W");
		longitudeLabel.setBounds(267, 70, 45, 20);
		longitudeLabel.setVisible(true);
		longitudeLabel.setFont(new Font(nameS, styleP, size));
		
		// ------COMPONENTES
		
		//Decimal latitude
		latitudeTextField = new DecimalTextField(this.getIgacConfig().getEllipDecFormat(), decimalSeparator);
		latitudeTextField.setBounds(110, 40, 120, 22);
		latitudeTextField.setVisible(false);
		latitudeTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("4.124521493421", latitudeTextField);
		
		//decimal longitude
		longitudeTextField = new DecimalTextField(this.getIgacConfig().getEllipDecFormat(), 
				decimalSeparator);
		longitudeTextField.setBounds(110, 70, 120, 22);
		longitudeTextField.setVisible(false);
		longitudeTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("-73.258412895251", longitudeTextField);
		
		
		//Degrees latitud
		degreesLaTextField = new DegreesTextField(decimalSeparator, 90);
		degreesLaTextField.setBounds(110, 40, 35, 22);
		degreesLaTextField.setVisible(true);
		degreesLaTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("10", degreesLaTextField);
	
		//minutes latitud
		minutesLaTextField = new DegreesTextField(decimalSeparator, 60);
		minutesLaTextField.setBounds(150, 40, 35, 22);
		minutesLaTextField.setVisible(true);
		minutesLaTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("21", minutesLaTextField);
		
		//seconds latitud
		secondsLaTextField = new SecondsTextField(
				this.getIgacConfig().getEllipsoidalFormat(), decimalSeparator);
		secondsLaTextField.setBounds(190, 40, 70, 22);
		secondsLaTextField.setVisible(true);
		secondsLaTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("12.12455", secondsLaTextField);
		
		//---------------------------LONGITUD---------------------------
		//Degrees Longitud
		degreesLoTextField = new DegreesTextField(decimalSeparator, 180);
		degreesLoTextField.setBounds(110, 70, 35, 22);
		degreesLoTextField.setVisible(true);
		degreesLoTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("73", degreesLoTextField);
	
		//minutes Longitud
		minutesLoTextField = new DegreesTextField(decimalSeparator, 60);
		minutesLoTextField.setBounds(150, 70, 35, 22);
		minutesLoTextField.setVisible(true);
		minutesLoTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("13", minutesLoTextField);
		
		//seconds Longitud
		secondsLoTextField = new SecondsTextField(
				this.getIgacConfig().getEllipsoidalFormat(), decimalSeparator);
		secondsLoTextField.setBounds(190, 70, 70, 22);
		secondsLoTextField.setVisible(true);
		secondsLoTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("29.45285", secondsLoTextField);
		
		//Heigth
		heightTextField = new HeightTextField(this.getIgacConfig().getPlaneFormat(), decimalSeparator);
		heightTextField.setBounds(110, 100, 75, 22);
		heightTextField.setVisible(true);
		heightTextField.setFont(new Font(nameS, styleP, size));
		new TextPrompt("19.104", heightTextField);
		
		//latitude hemisphere
		latitudeHComboBox = new JComboBox();
		latitudeHComboBox.addItem(EnumHemisphere.N);
		latitudeHComboBox.addItem(EnumHemisphere.S);
		latitudeHComboBox.setBounds(265, 40, 52, 22);
		latitudeHComboBox.setVisible(true);
		latitudeHComboBox.setFont(new Font(nameS, styleP, size));
		
		//check decimal
		decimalCheckBox = new JCheckBox("Coordenadas Decimales");
		decimalCheckBox.setBounds(170, 130, 180, 20);
		decimalCheckBox.setOpaque(false);
		decimalCheckBox.setVisible(true);
		// Registering this panel makes actionPerformed run on every toggle of the checkbox.
		decimalCheckBox.addActionListener(this);
		decimalCheckBox.setFont(new Font(nameS, styleP, size));
		
		this.add(decLabel,DEFAULT_LAYER);
			
		this.add(degreesLabel,DEFAULT_LAYER);
		
		this.add(minutesLabel,DEFAULT_LAYER);
		
		this.add(secondsLabel,DEFAULT_LAYER);
		
		this.add(latitudeeLabel,DEFAULT_LAYER);
		
		this.add(longitudeeLabel,DEFAULT_LAYER);
			
		this.add(heightLabel,DEFAULT_LAYER);
		
		this.add(hemisphereLabel, DEFAULT_LAYER);
		
		this.add(degreesLaTextField, DEFAULT_LAYER);

		this.add(minutesLaTextField, DEFAULT_LAYER);
		
		this.add(secondsLaTextField, DEFAULT_LAYER);
				
		this.add(degreesLoTextField, DEFAULT_LAYER);
		
		this.add(minutesLoTextField, DEFAULT_LAYER);
		
		this.add(secondsLoTextField, DEFAULT_LAYER);
		
		this.add(heightTextField, DEFAULT_LAYER);
		
		this.add(latitudeHComboBox, DEFAULT_LAYER);
		
		this.add(longitudeLabel, DEFAULT_LAYER);
		
		this.add(decimalCheckBox,DEFAULT_LAYER);
		
		this.add(latitudeTextField, DEFAULT_LAYER);
		
		this.add(longitudeTextField, DEFAULT_LAYER);
		
	}
	
	/**
	 * Passing false sets a titled "Elipsoidal" border in the nameT/styleB font and calls the
	 * overridden setEnabled(false). Passing true only sets the flag; it neither removes the border
	 * nor makes the fields editable again.
	 */
	public void setStarting(boolean start) {
		this.isStarting = start;
		if (!this.isStarting) {
				Font myTitled =new Font(nameT,styleB, size);
				this.setBorder(BorderFactory.createTitledBorder(
						null, "Elipsoidal", 0, javax.swing.border.TitledBorder.DEFAULT_POSITION,
						myTitled));
				this.setEnabled(false);
			}
	}
	
	
	/**
	 * Reads the checkbox state rather than the event source. Checked hides the degree, minute and
	 * second fields, their labels, the hemisphere combo and the W label, and shows the decimal
	 * set; unchecked does the reverse. Values are not copied between the sets, so toggling does
	 * not convert what was typed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(decimalCheckBox.isSelected()){
			degreesLabel.setVisible(false);
			minutesLabel.setVisible(false);
			secondsLabel.setVisible(false);
			hemisphereLabel.setVisible(false);
			longitudeLabel.setVisible(false);
			degreesLaTextField.setVisible(false);
			minutesLaTextField.setVisible(false);
			secondsLaTextField.setVisible(false);
			degreesLoTextField.setVisible(false);
			minutesLoTextField.setVisible(false);
			secondsLoTextField.setVisible(false);
			latitudeHComboBox.setVisible(false);
			
			decLabel.setVisible(true);
			latitudeTextField.setVisible(true);
			longitudeTextField.setVisible(true);
			
			
		}else if(!decimalCheckBox.isSelected()){
			degreesLabel.setVisible(true);
			minutesLabel.setVisible(true);
			secondsLabel.setVisible(true);
			hemisphereLabel.setVisible(true);
			longitudeLabel.setVisible(true);
			degreesLaTextField.setVisible(true);
			minutesLaTextField.setVisible(true);
			secondsLaTextField.setVisible(true);
			degreesLoTextField.setVisible(true);
			minutesLoTextField.setVisible(true);
			secondsLoTextField.setVisible(true);
			latitudeHComboBox.setVisible(true);
			
			decLabel.setVisible(false);
			latitudeTextField.setVisible(false);
			longitudeTextField.setVisible(false);
		}
	}

	/**
	 * When isStarting is false, any coordinate loaded earlier is discarded and a coordinate built
	 * from four nulls is returned.
	 */
	@Override
	public Coordinate getCoordinate() {
		if(this.isStarting){
			this.doCoordinatePoint();
		}
		else{
			this.ellipsoidalCoordinate = new EllipsoidalCoordinate(
					null, null, null, null);
		}
		return this.ellipsoidalCoordinate;
	}

	/**
	 * Throws ClassCastException if the argument is not an EllipsoidalCoordinate. The coordinate is
	 * wrapped in a fresh one-entry CoordinatePoint before both field sets are filled from it.
	 */
	@Override
	public void setCoordinate(Coordinate coordinate) {
		this.ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinate;
		this.coordinatePoint = new CoordinatePoint();
		CoordinateSet coordinateSet = new CoordinateSet();
		coordinateSet.addCoordinate(ellipsoidalCoordinate);
		this.coordinatePoint.setCoordinates(coordinateSet);
		this.doLoadCoordinatePoint();
	}

	/**
	 * visible shows or hides the height label and field. When mandatory is true, the field is
	 * removed and replaced by a DecimalTextField with the same bounds, font and prompt; whatever
	 * the old field held is lost.
	 */
	public void setHeigth(boolean visible, boolean mandatory) {
		this.heightLabel.setVisible(visible);
		this.heightTextField.setVisible(visible);
		if (mandatory) {
			this.remove(this.heightTextField);
	
			this.heightTextField = new DecimalTextField(
					this.getIgacConfig().getPlaneFormat(), decimalSeparator);
			this.heightTextField.setBounds(110, 100, 75, 22);
			this.heightTextField.setFont(new java.awt.Font(nameS, styleP, size));
			new TextPrompt("19.104", heightTextField);
			this.add(this.heightTextField, DEFAULT_LAYER);
		}
	}

	/**
	 * Degree and minute fields are cleared through setText and the others through setValue. The
	 * hemisphere combo and the checkbox keep their state, and the inherited validation flag is
	 * reset.
	 */
	@Override
	public void clean() {
		this.degreesLaTextField.setText(null);
		this.minutesLaTextField.setText(null);
		this.secondsLaTextField.setValue(null);
		this.degreesLoTextField.setText(null);
		this.minutesLoTextField.setText(null);
		this.secondsLoTextField.setValue(null);
		this.heightTextField.setValue(null);
		this.latitudeTextField.setValue(null);
		this.longitudeTextField.setValue(null);
		this.setValidate(false);
	}
	
	/**
	 * Height is optional: it stays null when the height field has no value. Latitude and longitude
	 * are required, so an empty decimal field causes a NullPointerException. In the other mode, an
	 * empty degree or minute field causes a NumberFormatException and an empty seconds field
	 * causes a NullPointerException. The first constructor argument is always null here.
	 */
	private void doCoordinatePoint() {
		Double height = null;
		if (this.heightTextField.getValue() != null) {
			height =  ((Number)this.heightTextField.getValue()).doubleValue();
		}
			
		// Si el campo decimal está seleccionado
		if (this.decimalCheckBox.isSelected()) {
			double LaDec=((Number)latitudeTextField.getValue()).doubleValue();
			double LoDec=((Number)longitudeTextField.getValue()).doubleValue();
					
			Latitude latitude = new Latitude(LaDec);
			Longitude longitude = new Longitude(LoDec);
					
			this.ellipsoidalCoordinate = new EllipsoidalCoordinate(
					null, height, latitude, longitude);
					
		}else if(!decimalCheckBox.isSelected()){
			// Degrees and minutes are parsed from the raw text as integers, while seconds come
			// from the field's parsed Number value. For example, 73, 13 and 29.45285 give new
			// Longitude(73, 13, 29.45285, W).
			int degLa = Integer.valueOf(this.degreesLaTextField.getText()).intValue();
			int minLa = Integer.valueOf(this.minutesLaTextField.getText()).intValue();
			double secLa=((Number)secondsLaTextField.getValue()).doubleValue();
				
			int degLo = Integer.valueOf(this.degreesLoTextField.getText()).intValue();
			int minLo = Integer.valueOf(this.minutesLoTextField.getText()).intValue();
			double secLo=((Number)secondsLoTextField.getValue()).doubleValue();
			
			EnumHemisphere hemisferioLa=(EnumHemisphere)this.latitudeHComboBox.getSelectedItem();
			// Longitude is always taken as west, whatever the entered degrees, because the panel
			// offers no longitude hemisphere choice.
			EnumHemisphere hemisferioLo=EnumHemisphere.W;
			
			Latitude latitude = new Latitude(degLa, minLa, secLa, hemisferioLa);
			Longitude longitude = new Longitude(degLo, minLo, secLo, hemisferioLo);
			
			this.ellipsoidalCoordinate = new EllipsoidalCoordinate(
				null, height, latitude, longitude);
			
		}
		// A new point is created on each call, so a point passed earlier to setCoordinatePoint is
		// replaced rather than updated.
		this.coordinatePoint = new CoordinatePoint();
		CoordinateSet coordinateSet = new CoordinateSet();
		coordinateSet.addCoordinate(ellipsoidalCoordinate);
		this.coordinatePoint.setCoordinates(coordinateSet); 	
	}
	
	/**
	 * Fills both the decimal and the degree-minute-second fields from the same coordinate, so
	 * either mode shows it after a toggle. Latitude and longitude must be non-null; a null height
	 * clears the height field. Only the latitude hemisphere is loaded into the combo.
	 */
	private void doLoadCoordinatePoint(){
		Latitude latitude = this.ellipsoidalCoordinate.getLatitude();
		Longitude longitude = this.ellipsoidalCoordinate.getLongitude();
		Double height = this.ellipsoidalCoordinate.getEllipsoidalHeight();
					
		this.latitudeTextField.setValue(latitude.getDecimal());
		this.longitudeTextField.setValue(longitude.getDecimal());
		this.degreesLaTextField.setValue(latitude.getDegree());
		this.minutesLaTextField.setValue(latitude.getMinute());
		this.secondsLaTextField.setValue(latitude.getSecond());
		this.degreesLoTextField.setValue(longitude.getDegree());
		this.minutesLoTextField.setValue(longitude.getMinute());
		this.secondsLoTextField.setValue(longitude.getSecond());
		this.heightTextField.setValue(height);
		this.latitudeHComboBox.setSelectedItem(latitude.getHemisphere());	
	}

	/**
	 * Only the degree, minute, second and height fields become read-only and the combo disabled;
	 * the decimal fields and the checkbox are left as they are, and super.setEnabled is not
	 * called.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.degreesLaTextField.setEditable(enabled);
		this.minutesLaTextField.setEditable(enabled);
		this.secondsLaTextField.setEditable(enabled);
		this.degreesLoTextField.setEditable(enabled);
		this.minutesLoTextField.setEditable(enabled);
		this.secondsLoTextField.setEditable(enabled);
		this.heightTextField.setEditable(enabled);
		this.latitudeHComboBox.setEnabled(enabled);
	}

	@Override
	public void setCoordinatePoint(CoordinatePoint coordinatePoint) {
		this.coordinatePoint = coordinatePoint;
		// The ellipsoidal entry is looked up by the name string of EnumCoordinate.Ellipsoidal, and
		// the stored point is the caller's own object.
		this.ellipsoidalCoordinate = (EllipsoidalCoordinate) this.coordinatePoint
				.getCoordinates().getCoordinate(EnumCoordinate.Ellipsoidal.toString());
		this.doLoadCoordinatePoint();
	}

	/**
	 * Works like getCoordinate but returns the wrapping point. When isStarting is false, it
	 * replaces any stored point with a new one holding the empty coordinate.
	 */
	@Override
	public CoordinatePoint getCoordinatePoint() {
		if(this.isStarting){
			this.doCoordinatePoint();
		}
		else{
			this.ellipsoidalCoordinate = new EllipsoidalCoordinate(null, null, null, null);
			coordinatePoint = new CoordinatePoint();
			CoordinateSet coordinateSet = new CoordinateSet();
			coordinateSet.addCoordinate(ellipsoidalCoordinate);
			this.coordinatePoint.setCoordinates(coordinateSet);
		}
		return this.coordinatePoint;
	}	
}
