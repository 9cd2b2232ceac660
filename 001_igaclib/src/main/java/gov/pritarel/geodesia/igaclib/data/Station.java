package gov.pritarel.geodesia.igaclib.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Estación GPS.
 *
 */
public class Station extends IgacPoint {

    /**
     * Created empty by init; setAccessories may replace it, and clone requires this map and every
     * value in it to be non-null.
     */
    private HashMap<String, IgacEquipment> accessories;
    private AttribSet infoBureau, infoStation, infoAgreement;
    /**
     * A new station starts with state "Activa"; code stays null until setCode is called.
     */
    private String state = "Activa", code;
    private String system = "GPS";

    /**
     * Constructor.
     */
    public Station() {
        super();
        init();
    }

    /**
     * Constructor.
     *
     * @param name Nombre.
     */
    public Station(String name) {
        super(name);
        init();
    }

    /**
     * Inicializar.
     */
    private void init() {
        // Both constructors call this, so every station starts with these keys present and set to
        // empty strings.
        infoStation = new AttribSet();
        infoStation.addAttrib("Departamento", "");
        infoStation.addAttrib("Municipio", "");
        infoStation.addAttrib("Vereda o Barrio", "");
        infoStation.addAttrib("Entidad", "");

        // "Dirección" and "Teléfono" also appear in infoAgreement; the two are separate sets, so
        // the keys do not clash.
        infoBureau = new AttribSet();
        infoBureau.addAttrib("Director", "");
        infoBureau.addAttrib("Dirección", "");
        infoBureau.addAttrib("Teléfono", "");
        infoBureau.addAttrib("Territorial", "");


        infoAgreement = new AttribSet();
        infoAgreement.addAttrib("Funcionario", "");
        infoAgreement.addAttrib("Dirección", "");
        infoAgreement.addAttrib("Teléfono", "");
        infoAgreement.addAttrib("Correo Electrónico", "");



        accessories = new HashMap<String, IgacEquipment>();
    }

    /**
     * @return Accesorios.
     */
    public HashMap<String, IgacEquipment> getAccessories() {
        // Returns the live map, not a copy; changes made through it affect this station.
        return accessories;
    }

    /**
     * Asignar accesorios.
     *
     * @param accessories Accesorios.
     */
    public void setAccessories(HashMap<String, IgacEquipment> accessories) {
        // Stores the given map itself; a null here makes clone fail.
        this.accessories = accessories;
    }

    /**
     * @return Información del convenio.
     */
    public AttribSet getInfoAgreement() {
        return infoAgreement;
    }

    /**
     * Asignar información del convenio.
     *
     * @param infoAgreement Información del convenio.
     */
    public void setInfoAgreement(AttribSet infoAgreement) {
        this.infoAgreement = infoAgreement;
    }

    /**
     * @return Información del organismo.
     */
    public AttribSet getInfoBureau() {
        return infoBureau;
    }

    /**
     * Asignar información del organismo.
     *
     * @param infoBureau Información del organismo.
     */
    public void setInfoBureau(AttribSet infoBureau) {
        this.infoBureau = infoBureau;
    }

    /**
     * @return Información de la estación.
     */
    public AttribSet getInfoStation() {
        return infoStation;
    }

    /**
     * Asignar información de la estación.
     *
     * @param infoStation Información de la estación.
     */
    public void setInfoStation(AttribSet infoStation) {
        this.infoStation = infoStation;
    }

    /**
     * @return Código.
     */
    public String getCode() {
        return code;
    }

    /**
     * Asignar código.
     *
     * @param code Código.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return Estado.
     */
    public String getState() {
        return state;
    }

    /**
     * Asignar estado.
     *
     * @param state Estado.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return Sistema.
     */
    public String getSystem() {
        return system;
    }

    /**
     * Asignar sistema.
     *
     * @param system Sistema.
     */
    public void setSystem(String system) {
        this.system = system;
    }

    /**
     * Duplicar estación.
     *
     * @return Estación.
     */
    public Object clone() {
        Station obj = null;
        obj = (Station) super.clone();
        // Each attribute set is duplicated so the clone and the original do not share them; all
        // three must be non-null here.
        obj.infoAgreement = obj.infoAgreement.duplicate();
        obj.infoBureau = obj.infoBureau.duplicate();
        obj.infoStation = obj.infoStation.duplicate();
        HashMap<String, IgacEquipment> copy = new HashMap<String, IgacEquipment>();
        Set k = obj.accessories.keySet();
        Iterator it = k.iterator();
        while (it.hasNext()) {
            String k0 = (String) it.next();
            // Each equipment is cloned as well, so editing an accessory of the copy leaves the
            // original untouched. The string keys are reused as they are.
            IgacEquipment v0 = (IgacEquipment) accessories.get(k0).clone();
            copy.put(k0, v0);
        }
        obj.accessories = copy;
        return obj;
    }
}
