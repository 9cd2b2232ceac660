/*
 * Builds an internal window for the direct geodesic problem: from point 1's ellipsoidal
 * coordinate, an azimut 1-2 and a geodesic distance, it shows point 2 and the azimut 2-1.
 * initComponents builds the whole Swing tree once, from the constructor, placing every widget at
 * fixed pixel bounds inside layered panes. Button clicks reach actionPerformed, which uses the
 * action command to route to calculate, clean or help. calculate reads the input panels, checks
 * the two data fields, calls EllipsoidalCalculate.calculateDirect and writes the returned array
 * into the result panels. clean resets every input and output widget.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.ellipsoidalcalculate;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.calculations.EllipsoidalCalculate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.AnglePanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Is both the frame and the listener for its own three buttons, so the action commands set in
 * initComponents must match the strings tested in actionPerformed.
 */
public class EllipsoidalDirectFrame extends MagnaInternalFrame implements ActionListener {

  private MagnaPanel directPanel;
  private MagnaPanel dataPanel;
  private EllipsoidalPanel ellipsoidal1Panel;
  private EllipsoidalPanel ellipsoidal2Panel;
  private JButton calculateButton;
  private JButton cleanButton;
  private JButton helpButton;
  private DecimalTextField distanceTextField;
  private AnglePanel bearing21Panel;
  private AnglePanel bearing12Panel;
  private JLabel distanceLabel;
  private JLabel bearing12Label;
  private JLabel bearing21Label;
  private JLayeredPane resultPanel;

  /**
   * Font family names and sizes shared by every label, field and button built in initComponents;
   * styleB is used for titles and buttons, styleP for body text.
   */
  String nameT = "Gill Sans";
  String nameS = "Swiss 721";
  int styleB = Font.BOLD;
  int styleP = Font.PLAIN;
  int size = 11;

  public EllipsoidalDirectFrame(MagnaConfig magnaConfig) {
    super(magnaConfig);
    // Runs after the superclass constructor, so getMagnaConfig already returns the config passed
    // in when the panels are built.
    this.initComponents();
  }

  private void initComponents() {
    this.directPanel = new MagnaPanel(this.getMagnaConfig(), true);
    this.directPanel.setOpaque(false);
    
    // Every widget below is added to directPanel, either directly or through dataPanel and
    // resultPanel, so this content pane is the root of the whole tree.
    this.setContentPane(this.directPanel);
    
    this.setTitle(MessageUtil.getMessage("CALCULO_DIRECTO"));
    this.setFont(new Font(nameS, styleP, size));    

    this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
    this.helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_ELIPSOIDAL_DIRECTO"));
    // Bounds are absolute pixel positions, so moving or resizing one widget means checking its
    // neighbours by hand.
    this.helpButton.setBounds(295, 0, 59, 20);
    this.helpButton.setFont(new Font(nameT, styleP, 9));
    this.helpButton.addActionListener(this);
    this.helpButton.setActionCommand("help");
    this.helpButton.setName("help");
    this.helpButton.setEnabled(true);

    //--Botones
    this.calculateButton = new JButton("Calcular");
    this.calculateButton.setToolTipText("Calcula las coordenadas del punto desconocido");
    this.calculateButton.setBounds(10, 455, 160, 40);
    this.calculateButton.setFont(new Font(nameT, styleB, size));
    this.calculateButton.addActionListener(this);
    this.calculateButton.setActionCommand("calculate");
    this.calculateButton.setEnabled(true);
    this.calculateButton.setName("calculate");

    this.cleanButton = new JButton("Limpiar");
    this.cleanButton.setToolTipText("Limpia los datos de la pantalla");
    this.cleanButton.setBounds(185, 455, 160, 40);
    this.cleanButton.setFont(new Font(nameT, styleB, size));
    this.cleanButton.addActionListener(this);
    this.cleanButton.setActionCommand("clean");
    this.cleanButton.setEnabled(true);
    this.cleanButton.setName("clean");
    
    Font myTitled = new Font(nameT, styleB, size);
    
    //coordenada1
    this.ellipsoidal1Panel = new EllipsoidalPanel(this.getMagnaConfig());
    this.ellipsoidal1Panel.setBounds(10, 15, 340, 110);
    this.ellipsoidal1Panel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Coordenada Punto 1",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    // Same call for both point panels, so the input and result coordinates show the same set of
    // fields.
    this.ellipsoidal1Panel.setHeigth(false, false);
    
    //coordenada 2
    this.ellipsoidal2Panel = new EllipsoidalPanel(this.getMagnaConfig());
    // These bounds are relative to resultPanel, not the frame, which is why they are smaller than
    // point 1's panel.
    this.ellipsoidal2Panel.setBounds(5, 20, 330, 100);
    this.ellipsoidal2Panel.setStarting(false);
    this.ellipsoidal2Panel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Coordenada Punto 2",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    this.ellipsoidal2Panel.setHeigth(false, false);

    //Panel de datos
    this.distanceTextField = new DecimalTextField(
            this.getMagnaConfig().getPlaneFormat(),
            this.getMagnaConfig().getDecimalSeparator());
    this.distanceTextField.setBounds(150, 30, 100, 20);
    this.distanceTextField.setFont(new Font(nameS, styleP, size));

    this.bearing12Panel = new AnglePanel(this.getMagnaConfig());
    this.bearing12Panel.setBounds(130, 60, 150, 45);
    this.bearing12Panel.setFont(new Font(nameS, styleP, size));

    this.bearing21Panel = new AnglePanel(this.getMagnaConfig());
    this.bearing21Panel.setBounds(120, 125, 150, 45);
    this.bearing21Panel.setStarting(false);    
    this.bearing21Panel.setFont(new Font(nameS, styleP, size));    

    this.distanceLabel = new JLabel("Distancia Geodesica (m): ");
    this.distanceLabel.setBounds(20, 30, 150, 20);
    this.distanceLabel.setOpaque(false);
    this.distanceLabel.setFont(new Font(nameS, styleP, size));

    this.bearing12Label = new JLabel("Azimut 1-2: ");
    this.bearing12Label.setBounds(43, 73, 100, 30);
    this.bearing12Label.setOpaque(false);
    this.bearing12Label.setFont(new Font(nameS, styleP, size));

    this.bearing21Label = new JLabel("Azimut 2-1: ");
    this.bearing21Label.setBounds(48, 140, 100, 30);
    this.bearing21Label.setOpaque(false);
    this.bearing21Label.setFont(new Font(nameS, styleP, size));
 
    // Holds only the user inputs: distance and azimut 1-2. The azimut 2-1 widgets go to
    // resultPanel instead, because they show output.
    this.dataPanel = new MagnaPanel(this.getMagnaConfig(), false);
    this.dataPanel.setBounds(10, 130, 340, 120);
    this.dataPanel.setOpaque(false);
    this.dataPanel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Datos",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    this.dataPanel.add(this.distanceLabel, JLayeredPane.DEFAULT_LAYER);
    this.dataPanel.add(this.distanceTextField, JLayeredPane.DEFAULT_LAYER);
    this.dataPanel.add(this.bearing12Label, JLayeredPane.DEFAULT_LAYER); 
    this.dataPanel.add(this.bearing12Panel, JLayeredPane.DEFAULT_LAYER);
     
    //--Resultados
    this.resultPanel = new JLayeredPane();
    this.resultPanel.setBounds(10, 255, 340, 190);
    this.resultPanel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Resultados",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    this.resultPanel.add(this.ellipsoidal2Panel, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.bearing21Label, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.bearing21Panel, JLayeredPane.DEFAULT_LAYER);
    
    this.directPanel.add(this.resultPanel, JLayeredPane.DEFAULT_LAYER);
    this.directPanel.add(this.helpButton, JLayeredPane.DEFAULT_LAYER);
    this.directPanel.add(this.cleanButton, JLayeredPane.DEFAULT_LAYER);
    this.directPanel.add(this.calculateButton, JLayeredPane.DEFAULT_LAYER);
    this.directPanel.add(this.dataPanel, JLayeredPane.DEFAULT_LAYER);
    this.directPanel.add(this.ellipsoidal1Panel, JLayeredPane.DEFAULT_LAYER);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Commands other than the three tested here are ignored.
    String comand = e.getActionCommand();
    if (comand.equals("calculate")) {
      this.calculate();
    } else if (comand.equals("clean")) {
      this.clean();
    } else if (comand.equals("help")) {
      try {
        help();
      } catch (IOException ex) {
            // help already handles IOException from exec internally, so this branch only logs an
            // IOException that escapes from elsewhere.
            Logger.getLogger(EllipsoidalDirectFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
  }

    private void help() throws IOException {
        // Abre el archivo de ayuda
        try {
            // Builds the PDF path from the working directory, so help works only when the program
            // is started from the folder that contains data\help. If the launch fails, a dialog is
            // shown instead of an exception being thrown.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\" + "10_Problema_Geodésico_Directo.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }
    }

  @Override
  public void calculate() {
    // Point 1's coordinate is given the configured reference system before it is passed to
    // calculateDirect, so the calculation gets that system whatever the panel held.
    ReferenceSystem referenceSystem = this.getMagnaConfig().getCrsMagnaSirgas();  

    CoordinatePoint coordinatePoint1 = this.ellipsoidal1Panel.getCoordinatePoint();
    // Looks up the entry stored under the key "Ellipsoidal" in the point's coordinate set and
    // casts it; the panel must provide an EllipsoidalCoordinate under that key.
    EllipsoidalCoordinate ellipsoidalCoordinate1 = (EllipsoidalCoordinate)
            coordinatePoint1.getCoordinates().getCoordinate("Ellipsoidal");
    ellipsoidalCoordinate1.setReferenceSystem(referenceSystem);
    
    Angle bearing12 = this.bearing12Panel.getAngle();
    // An empty input stops the calculation early, after a dialog. The earlier results stay on
    // screen, because nothing is cleared.
    if (bearing12 == null) {
      JOptionPane.showMessageDialog(this, "Ingrese el azimut 1-2");
      return;
    }
    Object distanceValue = this.distanceTextField.getValue();
    if (distanceValue == null) {
      JOptionPane.showMessageDialog(this, "Ingrese la distancia geodésica");
      return;
    }
    // Casting to Number lets the field hold any numeric boxed type; doubleValue turns it into the
    // metres value passed on.
    double distance = ((Number)distanceValue).doubleValue();
    
    // The returned array is read by position: index 0 is latitude, index 1 is longitude and index
    // 2 is the azimut 2-1 shown below.
    double[] directCalculate = EllipsoidalCalculate.calculateDirect(ellipsoidalCoordinate1, bearing12, distance);
    Latitude latitude = new Latitude(directCalculate[0]);
    Longitude longitude = new Longitude(directCalculate[1]);
    // Point 2 is built only from latitude and longitude, and the first two arguments are left
    // null.
    EllipsoidalCoordinate ellipsoidalCoordinate2 = new EllipsoidalCoordinate(null, null, latitude, longitude);
    
    // Wraps the new coordinate in a fresh CoordinateSet and CoordinatePoint, because the result
    // panel accepts a whole point rather than a bare coordinate.
    CoordinatePoint coordinatePoint2 = new CoordinatePoint();
    CoordinateSet coordinateSet = new CoordinateSet();
    coordinateSet.addCoordinate(ellipsoidalCoordinate2);
    coordinatePoint2.setCoordinates(coordinateSet);
    this.ellipsoidal2Panel.setCoordinatePoint(coordinatePoint2);
    
    Angle bearing21 = new Angle(directCalculate[2]);
    this.bearing21Panel.setAngle(bearing21);
    
    this.cleanButton.setEnabled(true);
  }

  private void clean() {
    // Clears both input and output widgets, so after clean no value from an earlier calculation is
    // left on screen.
    this.bearing12Panel.clean();
    this.bearing21Panel.clean();
    this.ellipsoidal1Panel.clean();
    this.ellipsoidal2Panel.clean();
    // Setting null, not an empty string, makes getValue return null, so the next calculate will
    // ask for a distance again.
    this.distanceTextField.setValue(null);
    this.calculateButton.setEnabled(true);
    this.cleanButton.setEnabled(true);
  }
}
