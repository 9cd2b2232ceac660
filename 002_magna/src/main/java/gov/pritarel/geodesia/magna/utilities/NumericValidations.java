/*
 * Tests whether strings parse as numbers and turns a Number into a double; both checks return
 * false on a NumberFormatException.
 */
package gov.pritarel.geodesia.magna.utilities;

public class NumericValidations {

    public static boolean isNumeric(String chain){

        try{
            
            // Only int-range whole numbers pass, so "12.0" returns false.
            Integer.parseInt(chain);
            return true;

        }catch(NumberFormatException nfe){
            
            return false;
        }

    }

    public static boolean isDouble(String chain,char separator){

        try{

            // The separator becomes '.', so "3,5" with ',' parses as 3.5.
            chain=chain.replace(separator, '.');
            Double.parseDouble(chain);
            return true;

        }catch(NumberFormatException nfe){
            
            return false;
        }
    }
    
    public static double parseDouble(Number num){
    
        // A Long goes through its string form; other values are unboxed as Double.
        if (num instanceof Long) {
            
            String number = num.toString();
            double parseDouble = Double.parseDouble(number);
            return parseDouble;
        } 
        
        double parseDouble = (Double) num;
        return parseDouble;
    }
}
