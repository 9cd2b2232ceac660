package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.MagnaArchive;

import java.awt.Container;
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

/**
 * Clase EllipsoidalArchive
 *
 * Permite cargar desde un archivo una lista de coordenadas elipsoidales; la clase se encarga de
 * mostrar las opciones para elegir las columnas del archivo
 *
 */
public class EllipsoidalArchive extends MagnaArchive implements ActionListener {

    /**
     * Etiquetas
     */
    private JLabel longitudeLabel;
    private JLabel heightLabel;
    private JLabel latitudeLabel;
    private JLabel idLabel;
    private JLabel dateRasLabel;
    private JLabel dateRefLabel;
    /**
     * Combos
     */
    private JComboBox latitudeComboBox;
    private JComboBox longitudeComboBox;
    private JComboBox heightComboBox;
    private JComboBox idComboBox;
    private JComboBox dateRasComboBox;
    private JComboBox dateRefComboBox;

    /**
     * Lista con el nombre de las columnas
     */
    private List<String> columnList;
    /**
     * Lista con las posiciones de selección
     */
    private List<Integer> selectionList;

    /**
     * Modelo para las columnas combo de id
     */
    private DefaultComboBoxModel idComboBoxModel;
    /**
     * Modelo para las columnas combo de longitudes
     */
    private DefaultComboBoxModel longitudeComboBoxModel;
    /**
     * Modelo para las columnas combo de latitudes
     */
    private DefaultComboBoxModel latitudeComboBoxModel;
    /**
     * Modelo para las columnas combo de alturas
     */
    private DefaultComboBoxModel heightComboBoxModel;
    /**
     * Modelo para las columnas combo de fecha de rastreo
     */
    private DefaultComboBoxModel dateRasComboBoxModel;
    /**
     * Modelo para las columnas combo de la fecha de referencia
     */
    private DefaultComboBoxModel dateRefComboBoxModel;

    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    /**
     * Iniciar el panel importación con la configuración
     *
     * @param config configuración principal
     */
    public EllipsoidalArchive(MagnaConfig config) {
        super(config); //Configuración principal
        initComponents(); //Iniciar componentes
    }

    /**
     * Inicializa componentes
     */
    private void initComponents() {
        /**
         * Establecer aspecto del borde
         */
        Font myTitled = new Font(nameT, styleB, size);
        setBorder(BorderFactory.createTitledBorder(null,
                "Opciones Archivo",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));

        idLabel = new JLabel("ID:"); //Etiqueta ID
        idLabel.setBounds(10, 30, 90, 20);
        idLabel.setFont(new Font(nameS, styleP, size));

        latitudeLabel = new JLabel("Latitud:");//Etiqueta latitud
        latitudeLabel.setBounds(10, 60, 90, 20);
        latitudeLabel.setFont(new Font(nameS, styleP, size));

        longitudeLabel = new JLabel("Longitud:");//Etiqueta longitud
        longitudeLabel.setBounds(10, 90, 90, 20);
        longitudeLabel.setFont(new Font(nameS, styleP, size));

        heightLabel = new JLabel("Altura:");//Etiqueta altura
        heightLabel.setBounds(10, 120, 90, 20);
        heightLabel.setFont(new Font(nameS, styleP, size));

        dateRasLabel = new JLabel("F.Rastreo:");//Etiqueta fecha rastreo
        dateRasLabel.setBounds(10, 150, 90, 20);
        dateRasLabel.setFont(new Font(nameS, styleP, size));

        dateRefLabel = new JLabel("F.Referencia:");//Etiqueta fecha referencia
        dateRefLabel.setBounds(10, 180, 90, 20);
        dateRefLabel.setFont(new Font(nameS, styleP, size));

        /**
         * Organizar combos con las opciones
         */
        idComboBox = new JComboBox(); //Combo de ID
        idComboBox.setBounds(80, 30, 90, 20);
        idComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        idComboBox.addActionListener(this);
        idComboBox.setFont(new Font(nameS, styleP, size));

        latitudeComboBox = new JComboBox(); //Combo de latitudes

        latitudeComboBox.setBounds(80, 60, 90, 20);
        latitudeComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        latitudeComboBox.addActionListener(this);
        latitudeComboBox.setFont(new Font(nameS, styleP, size));

        longitudeComboBox = new JComboBox(); //Combo de longitudes
        longitudeComboBox.setBounds(80, 90, 90, 20);
        longitudeComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        longitudeComboBox.addActionListener(this);
        longitudeComboBox.setFont(new Font(nameS, styleP, size));

        heightComboBox = new JComboBox(); //Combo de alturas
        heightComboBox.setBounds(80, 120, 90, 20);
        heightComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        heightComboBox.addActionListener(this);
        heightComboBox.setFont(new Font(nameS, styleP, size));

        dateRasComboBox = new JComboBox(); //Combo de fecha de rastreo
        dateRasComboBox.setBounds(80, 150, 90, 20);
        dateRasComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        dateRasComboBox.addActionListener(this);
        dateRasComboBox.setFont(new Font(nameS, styleP, size));

        dateRefComboBox = new JComboBox(); //Combo de fecha de referencia
        dateRefComboBox.setBounds(80, 180, 90, 20);
        dateRefComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        dateRefComboBox.addActionListener(this);
        dateRefComboBox.setFont(new Font(nameS, styleP, size));

        add(heightLabel, DEFAULT_LAYER);
        add(heightComboBox, DEFAULT_LAYER);
        add(longitudeLabel, DEFAULT_LAYER);
        add(longitudeComboBox, DEFAULT_LAYER);
        add(latitudeLabel, DEFAULT_LAYER);
        add(latitudeComboBox, DEFAULT_LAYER);
        add(idLabel, DEFAULT_LAYER);
        add(idComboBox, DEFAULT_LAYER);
        add(dateRasLabel, DEFAULT_LAYER);
        add(dateRasComboBox, DEFAULT_LAYER);
        add(dateRefLabel, DEFAULT_LAYER);
        add(dateRefComboBox, DEFAULT_LAYER);
    }

    /**
     * Recibe la columnList con los nombre de las columnas
     *
     * @param columns nombre de las columnas
     */
    @Override
    public void setColumnList(List<String> columns) {
        columnList = columns; //Copia el nombre de la lista de las columnas

        //Realizar el llenado de los combos con las columnas
        //Combo de ID 
        idComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        idComboBoxModel = new DefaultComboBoxModel(columnList.toArray()); //crear el modelo del los datos
        idComboBox.setModel(idComboBoxModel); //agregar modelo de datos al combo
        idComboBox.setEnabled(true);

        //Combo de longitudes
        longitudeComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        longitudeComboBoxModel = new DefaultComboBoxModel(columnList.toArray()); //crear el modelo del los datos
        longitudeComboBox.setModel(longitudeComboBoxModel); //agregar modelo de datos al combo
        longitudeComboBox.setEnabled(true);

        //Combo de latitudes
        latitudeComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        latitudeComboBoxModel = new DefaultComboBoxModel(columnList.toArray()); //crear el modelo del los datos
        latitudeComboBox.setModel(latitudeComboBoxModel); //agregar modelo de datos al combo
        latitudeComboBox.setEnabled(true);

        //Combo de alturas
        heightComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        heightComboBoxModel = new DefaultComboBoxModel(columnList.toArray()); //crear el modelo del los datos
        heightComboBox.setModel(heightComboBoxModel); //agregar modelo de datos al combo
        heightComboBox.setEnabled(true);

        //Combo de fecha de rastreo
        this.dateRasComboBox.removeAllItems();
        this.dateRasComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray());
        this.dateRasComboBox.setModel(this.dateRasComboBoxModel);
        this.dateRasComboBox.setEnabled(true);

        //Combo de fecha de referencia
        this.dateRefComboBox.removeAllItems();
        this.dateRefComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray());
        this.dateRefComboBox.setModel(this.dateRefComboBoxModel);
        this.dateRefComboBox.setEnabled(true);
    }

    /**
     * Permite obtener las posiciones seleccionadas para los campos en el combo
     *
     * @return selectionList Lista con la posición de los combos
     */
    @Override
    public List<Integer> getSelectionList() {
        this.doSeleccionList();
        return this.selectionList;
    }

    /**
     * Procesa los datos y carga la lista
     */
    private void doSeleccionList() {
        selectionList = new ArrayList<>();
        selectionList.add(this.idComboBox.getSelectedIndex());
        selectionList.add(this.latitudeComboBox.getSelectedIndex());
        selectionList.add(this.longitudeComboBox.getSelectedIndex());
        selectionList.add(this.heightComboBox.getSelectedIndex());
        selectionList.add(this.dateRasComboBox.getSelectedIndex());
        selectionList.add(this.dateRefComboBox.getSelectedIndex());
    }

    /**
     * Permite visualizar o no lo campos altitud
     *
     * @param height el campo se muestra o no
     */
    public void setShowHeight(boolean height) {
        this.heightLabel.setVisible(height);
        this.heightComboBox.setVisible(height);

    }

    /**
     * Permite visualizar o no lo campos fecha de rastreo y fecha de referencia
     *
     * @param date el campo se muestra o no
     */
    public void setShowDate(boolean date) {

        setDate(date);

        this.dateRasLabel.setVisible(date);
        this.dateRasComboBox.setVisible(date);
        this.dateRasLabel.setBounds(10, 120, 90, 20);
        this.dateRasComboBox.setBounds(80, 120, 90, 20);

        this.dateRefLabel.setVisible(date);
        this.dateRefComboBox.setVisible(date);
        this.dateRefLabel.setBounds(10, 150, 90, 20);
        this.dateRefComboBox.setBounds(80, 150, 90, 20);

        if (date) {
            this.heightLabel.setBounds(10, 180, 90, 20);
            this.heightComboBox.setBounds(80, 180, 90, 20);
        } else {
            if (!date) {
                this.heightLabel.setBounds(10, 120, 90, 20);
                this.heightComboBox.setBounds(80, 120, 90, 20);
            }
        }

    }

    /**
     * Permite habilitar el control o no del evento
     *
     * @param ae objeto evento
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() instanceof JComboBox) {
            int posLa = latitudeComboBox.getSelectedIndex();
            int posLon = longitudeComboBox.getSelectedIndex();
            int posH = heightComboBox.getSelectedIndex();
            //Validar la selección de columnas
            if (posLa == 0 || posLon == 0) {
                //-Eliminar validación de panel de grupo archivo
                setValidate(false);
                //-Eliminar validación de panel principal
                Container container;
                for (container = getParent(); !(container instanceof StartingTypeArchivePane); container
                        = container.getParent()) {
                }
                ((MagnaPanel) container).setValidate(false); //Panel de tipo inicial
                //-Validar los botones
                Validations.validateButton(this);

            } else {
                //-validar panel de grupo archivo
                this.setValidate(true);

                //-Validar información del panel principal
                Container container;
                for (container = getParent(); !(container instanceof StartingTypeArchivePane); container
                        = container.getParent()) {
                }
                ((MagnaPanel) container).setValidate(true); //Panel de tipo inicial

                //-Validar los botones
                Validations.validateButton(this);
            }

            if (posH == 0) {
                setHeight(false);
            } else {
                setHeight(true);
            }

        }

    }
}
