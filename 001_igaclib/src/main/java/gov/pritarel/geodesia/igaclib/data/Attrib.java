package gov.pritarel.geodesia.igaclib.data;

import gov.pritarel.geodesia.igaclib.exceptions.IgacException;

import java.util.Date;

/**
 * Holds one value whose type is one of the five codes below. setData enforces the code; the
 * constructor does not.
 */
class Attrib implements Cloneable {
  static final int STRING  = 0;
  static final int INTEGER = 1;
  static final int DOUBLE  = 2;
  static final int BOOL    = 3;
  static final int DATE = 4;

  int iType;
  Object oData;

  /**
   * Data is stored without the type check that setData applies.
   */
  public Attrib (int type, Object data){
    iType = type;
    oData = data;
  }

  /**
   * Null is always accepted whatever the type. A non-null value whose class does not match iType
   * throws IgacException and leaves oData unchanged.
   */
  public void setData(Object data){
    //Verifies that a non null value matches the type of the attribute
    boolean
    bNull,
    bStr,
    bInt,
    bDbl,
    bBool,
    bDate;

    bNull = (data == null );
    if(!bNull ){//If it has a value
        bStr  = (iType == STRING)   && (!(data instanceof String));
        bInt  = (iType == INTEGER)  && (!(data instanceof Integer));
        bDbl  = (iType == DOUBLE)   && (!(data instanceof Double));
        bBool = (iType == BOOL)     && (!(data instanceof Boolean));
        bDate = (iType == DATE)     && (!(data instanceof Date));

        if(bStr || bInt || bDbl || bBool || bDate)
            throw new IgacException("el atributo es de un tipo erroneo");
    }
    oData = data;
  }

  public Attrib duplicate(){
    Attrib attr = new Attrib(iType, null);
    if(oData == null) return attr;
    String  strVal;
    int     intVal;
    double  dblVal;
    boolean bolVal;
    Date    datVal;

    switch(iType){
      // Covers STRING and any unknown code, which is read as a String.
      default:              // String, Object
          strVal = (String) oData;
          attr.oData = strVal;//The Strings are immutable so there is no problem sharing
        break;
      case INTEGER: // Integer, Object, clsNumero
          intVal = ((Integer) oData).intValue();
          attr.oData = new Integer(intVal);
        break;
      case DOUBLE:  // Double, Object, clsNumero
          dblVal = ((Double) oData).doubleValue();
          attr.oData = new Double(dblVal);
        break;
      case BOOL:    // Boolean, Object
          bolVal = ((Boolean)oData).booleanValue();
          attr.oData = bolVal;
        break;
      case DATE:    // Date, Object
          //The date is cloned to prevent modification
          datVal =(Date) ((Date)oData).clone();
          attr.oData = datVal;
        break;
    }//switch
    return attr;
  }



  @Override
  public String toString(){ return String.valueOf(oData); }

}
