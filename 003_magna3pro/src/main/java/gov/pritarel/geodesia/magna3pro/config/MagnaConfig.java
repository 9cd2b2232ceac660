package gov.pritarel.geodesia.magna3pro.config;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.data.Department;
import gov.pritarel.geodesia.igaclib.util.SqliteUtilities;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.transformation.region.Region;
import gov.pritarel.geodesia.magna3pro.io.Loader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.map.MapContent;
import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetTable;
import org.tmatesoft.sqljet.core.table.SqlJetDb;

/**
 * Configuracion general del aplicativo: imagenes, base de datos, mapcontent, origenes, departamentos y regiones.
 */
public class MagnaConfig extends IgacConfig {

    /**
     * Contexto para convertir informacion desde bogota a magna
     */
    private MapContent mapContentBogotaMagna;
    /**
     * Contexto para convertir informacion desde magna a bogota
     */
    private MapContent mapContentMagnaBogota;
    /**
     * Contexto para modificar informacion en bogota
     */
    private MapContent mapContentBogota;
    /**
     * Contexto para modificar informacion en magna
     */
    private MapContent mapContentMagna;
    /**
     * Lista con los origenes de la proyeccion gauss (bt) bogota incluido
     */
    private List<GaussOrigin> originsGaussBogota;
    /**
     * Lista con los origenes de la proyeccion gauss (bt) magna incluido
     */
    private List<GaussOrigin> originsGaussMagna;
    /**
     * Lista con los departamentos
     */
    private List<Department> departments;
    /**
     * Datastores para transformaciones usados por el contexto mapContentMagna
     */
    private ListFeatureCollection tempDataStoreMagna;
    /**
     * Datastores para transformaciones usados por el contexto mapContentBogota
     */
    private ListFeatureCollection tempDataStoreBogota;
    /**
     * Datastores para transformaciones usados por el contexto mapContentBogotaMagna
     */
    private ListFeatureCollection tempTransBogotaMagna;
    /**
     * Datastores para transformaciones usados por el contexto mapContentMagnaBogota
     */
    private ListFeatureCollection tempTransMagnaBogota;
    /**
     * Imagen de fondo de las ventanas utilizadas en el aplicativo
     */
    private ImageIcon background;
    /**
     * Imagen de icono utilizada en las ventanas del aplicativo
     */
    private ImageIcon icon;
    /**
     * Base de datos SQLite
     */
    private SqlJetDb dataStore;
    /**
     * Regiones cargadas desde la base de datos
     */
    private List<Region> regions;

    /**
     * Constructor por defecto. Carga las imagenes, la base de datos, los mapcontent y sus datastores temporales, los
     * origenes gauss de magna y bogota, los departamentos y las regiones.
     */
    public MagnaConfig() {

        // These are absolute class-path resources; getResource returns null when an image is
        // missing from the jar or classes directory.
        String dirImage = "/gov/pritarel/geodesia/magna3pro/images/Fondo.jpg";
        String dirIcon = "/gov/pritarel/geodesia/magna3pro/images/logo.png";
        this.background = new ImageIcon(getClass().getResource(dirImage));
        this.icon = new ImageIcon(getClass().getResource(dirIcon));

        // Order matters: the database opens first because origins, departments and regions read
        // from it, and the map contents must exist before doTempDataStores builds a store from
        // each.
        doDataStore();
        doMapContexts();
        doTempDataStores();
        doGaussOrigins();
        doDepartments();
        doRegions();
    }

    /**
     * Abre la base de datos SQLite
     */
    private void doDataStore() {
        // On failure the exception is only logged and dataStore stays null, so every later read in
        // this constructor throws NullPointerException.
        try {
            File dbFile = new File(System.getProperty("user.dir") + "/data/Igac.s3db");
            // Path is relative to the working directory, not the class path; true opens the
            // database for writing.
            dataStore = SqlJetDb.open(dbFile, true);
        } catch (SqlJetException ex) {
            Logger.getLogger(IgacConfig.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Crea los mapcontent empleados por el aplicativo
     */
    private void doMapContexts() {
        // Contents load one after another; an IOException leaves the ones not yet reached
        // unchanged, null on first load or the previous value on reload.
        try {
            //Inicializa el mapcontent para convertir magna a bogota
            this.mapContentMagnaBogota = Loader.loadMapcontent(this, "MagBogCTM12");
            this.mapContentMagnaBogota.setTitle("MagBogCTM12");

            //Inicializa el mapcontent para convertir bogota a magna            
            this.mapContentBogotaMagna = Loader.loadMapcontent(this, "BogMagCTM12");
            this.mapContentBogotaMagna.setTitle("BogMagCTM12");

            //Inicializa el mapcontent para hacer calculos en bogota            
            this.mapContentBogota = Loader.loadMapcontent(this, "BogBogCTM12");
            this.mapContentBogota.setTitle("BogBogCTM12");

            //Inicializa el mapcontent para hacer calculos en magna            
            this.mapContentMagna = Loader.loadMapcontent(this, "MagMagCTM12");
            this.mapContentMagna.setTitle("MagMagCTM12");

        } catch (IOException ex) {
            Logger.getLogger(MagnaConfig.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Crea los datastores de transformación
     */
    private void doTempDataStores() {
        //Inicializa el datastore de transformaciones magna-bogota
        this.tempTransMagnaBogota = Loader.LoadTempDataStore(mapContentMagnaBogota, "MagBogCTM12");

        //Inicializa el datastore de transformaciones bogota-magna                
        this.tempTransBogotaMagna = Loader.LoadTempDataStore(mapContentBogotaMagna, "BogMagCTM12");

        //Inicializa el datastore para hacer calculos en bogota                 
        this.tempDataStoreBogota = Loader.LoadTempDataStore(mapContentBogota, "BogBogCTM12");

        //Inicializa el datastore para hacer calculos en magna                
        this.tempDataStoreMagna = Loader.LoadTempDataStore(mapContentMagna, "MagMagCTM12");
    }

    /**
     * Carga los origenes para proyeccion gauss
     */
    private void doGaussOrigins() {
        //Inicializa el arreglo de los origenes de magna y bogota
        originsGaussBogota = new ArrayList<>();
        // Both lists start empty, so the getters give an empty list rather than null when the
        // reads below fail.
        originsGaussMagna = new ArrayList<>();

        try {
            // Each read runs in its own read-only transaction, committed before the list is
            // sorted.
            dataStore.beginTransaction(SqlJetTransactionMode.READ_ONLY);
            //Recupera los orígenes de la proyección gauss, desde la BD SQLite
            ISqlJetTable tableMagna = dataStore.getTable("origenes_gauss");
            // Both lists come from the same table; only the second argument differs, 1d for Magna
            // and 2d for Bogota.
            this.originsGaussMagna = SqliteUtilities.getGaussOrigin(tableMagna, 1d);
            dataStore.commit();
            //Ordena los origenes
            Collections.sort(originsGaussMagna);

            // If the Magna read throws, this block is skipped and the Bogota list also stays
            // empty.
            dataStore.beginTransaction(SqlJetTransactionMode.READ_ONLY);
            //Recupera los orígenes de la proyección gauss, desde la BD SQLite
            ISqlJetTable tableBogota = dataStore.getTable("origenes_gauss");
            this.originsGaussBogota = SqliteUtilities.getGaussOrigin(tableBogota, 2d);
            dataStore.commit();
            //Ordena los origenes
            Collections.sort(originsGaussBogota);

        } catch (SqlJetException ex) {
            Logger.getLogger(MagnaConfig.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Carga los departamentos.
     */
    private void doDepartments() {

        //Lista de los departamentos 
        departments = new ArrayList<>();
        // Same pattern as the origins: departments keeps its empty list if the read fails.
        try {
            dataStore.beginTransaction(SqlJetTransactionMode.READ_ONLY);
            ISqlJetTable table = dataStore.getTable("departamentos");
            this.departments = SqliteUtilities.getDepartments(table);
            dataStore.commit();
            //Ordena los departamentos
            Collections.sort(departments);

        } catch (SqlJetException ex) {
            Logger.getLogger(MagnaConfig.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Carga las regiones. Hace uso de la BD SQLite
     */
    private void doRegions() {

        // Unlike origins and departments, regions has no empty default, so a failed read leaves it
        // null.
        try {
            //Recupera las regiones desde la BD SQLite
            dataStore.beginTransaction(SqlJetTransactionMode.READ_ONLY);
            ISqlJetTable tableRegions = dataStore.getTable("REGIONES");
            this.regions = SqliteUtilities.getRegions(tableRegions);
            dataStore.commit();
            //Ordena las regiones
            Collections.sort(regions);

        } catch (SqlJetException ex) {
            Logger.getLogger(MagnaConfig.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Recarga los mapcontent
     */
    public void loadMapContent() {
        // Rebuilds only the four map contents; temp stores, origins, departments and regions stay
        // as loaded in the constructor.
        this.doMapContexts();
    }

    /**
     * Obtiene el mapcontext para modificaciones en Bogota
     *
     * @return mapcontext de Bogota
     */
    public MapContent getMapContentBogota() {
        return mapContentBogota;
    }

    /**
     * Obtiene el mapcontext para modificaciones en Magna
     *
     * @return mapcontext de Magna
     */
    public MapContent getMapContentMagna() {
        return mapContentMagna;
    }

    /**
     * Obtiene el mapcontext para conversion desde Bogota a Magna
     *
     * @return mapcontext de conversion
     */
    public MapContent getMapContentBogMagna() {
        return mapContentBogotaMagna;
    }

    /**
     * Obtiene el mapcontext para conversion desde Magna a Bogota
     *
     * @return mapcontext de conversion
     */
    public MapContent getMapContentMagnaBog() {
        return mapContentMagnaBogota;
    }

    /**
     * Obtiene el arreglo con los origenes Bogota (BT)
     *
     * @return arreglo con los origenes gauss Bogota
     */
    public List<GaussOrigin> getOriginsGaussBogota() {
        // Returns the internal list itself, so changes made by a caller are seen by every other
        // user of this config.
        return originsGaussBogota;
    }

    /**
     * Obtiene el arreglo con los origenes Magna (BT)
     *
     * @return arreglo con los origenes gauss magna
     */
    public List<GaussOrigin> getOriginsGaussMagna() {
        return originsGaussMagna;
    }

    /**
     * Obtiene el tempDataStoreMagna
     *
     * @return tempDataStoreMagna
     */
    public ListFeatureCollection getTempDataStoreMagna() {
        return tempDataStoreMagna;
    }

    /**
     * Obtiene el tempDataStoreBogota
     *
     * @return tempDataStoreBogota
     */
    public ListFeatureCollection getTempDataStoreBogota() {
        return tempDataStoreBogota;
    }

    /**
     * Obtiene el tempTransBogotaMagna
     *
     * @return tempTransBogotaMagna
     */
    public ListFeatureCollection getTempTransBogotaMagna() {
        return tempTransBogotaMagna;
    }

    /**
     * Obtiene el tempTransMagnaBogota
     *
     * @return tempTransMagnaBogota
     */
    public ListFeatureCollection getTempTransMagnaBogota() {
        return tempTransMagnaBogota;
    }

    /**
     * Obtiene el icono background
     *
     * @return ImageIcon
     */
    public ImageIcon getBackground() {
        return background;
    }

    /**
     * Obtiene el icono
     *
     * @return ImageIcon
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Obtiene las regiones
     *
     * @return List{@link Region}
     */
    public List<Region> getRegions() {
        // Null when the region read failed at construction.
        return regions;
    }

    /**
     * Establece las regiones de Magna.
     *
     * @param regions regiones
     */
    public void setRegions(List<Region> regions) {
        // Stored as given; unlike doRegions, the list is not sorted here.
        this.regions = regions;
    }

    /**
     * Obtiene los departamentos
     *
     * @return List{@link Department}
     */
    public List<Department> getDepartments() {
        return departments;
    }

    /**
     * Establece los departamentos de Magna.
     *
     * @param departments Departamentos
     */
    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    /**
     * Obtiene el SQLite dataStore
     *
     * @return SqlJetDb
     */
    public SqlJetDb getDataStore() {
        // Null if the database failed to open in the constructor.
        return dataStore;
    }

    /**
     * Establece el SQLite dataStore
     *
     * @param dataStore dataStore
     */
    public void setDataStore(SqlJetDb dataStore) {
        // Replacing the database does not reload the origins, departments or regions read from the
        // previous one.
        this.dataStore = dataStore;
    }

}
