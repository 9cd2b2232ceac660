/*
 * Turns a CTM12 north/east position into a chain of map sheet codes. Three comma-separated files,
 * scanned in order for the 500k, 200k and 100k scales, give a sheet number and its bounds on each
 * line. The first line whose box holds the point fills slot 0, 1 or 2. The 100k match then drives
 * seven nested quadrant splits, each halving the box in both directions and appending a suffix
 * into slots 3 to 9. Slots that nothing fills keep "N/A".
 */
package gov.pritarel.geodesia.magna3pro.util;

import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class has all the required funcionality to analyice the geographic coordinates
 * to obtain the various paper sheets of Coladipgat given a specific National Point.
 */
public class SpatialUtilities {
    /**
     * Method that recieves a CTM12Coordinate and matches it with a given set of
     * coordinates from various files that contain each a different paper sheet
     * scale. Basicaly compares if the coordinate is inside any paper sheet coordinates. 
     *
     * @param NationalOrigin CTM12 coordinate used to compare
     * @param planchas500 File with the coordinates to evaluate
     * @param planchas200 File with the coordinates to evaluate
     * @param planchas100 File with the coordinates to evaluate
     * @return a String array with all the possible paper sheets. There are 10 possible elements
     * in the array, if not found, return N/A
     * @throws IOException error to read the given file
     */
    public static String[] MathfindSheet(CTM12Coordinate NationalOrigin, File planchas500, File planchas200, File planchas100) throws IOException {
        String Sheet500;
        String Sheet200;
        String Sheet100;
        // Slot layout: 0 is the 500k sheet, 1 the 200k, 2 the 100k, and 3 to 9 the successive
        // quadrant codes, each built by appending to the slot before it.
        String[] sheets = new String[10];

        //Initialise the sheets as "N/A"
        for (int i = 0; i < sheets.length; i++) {
            sheets[i] = "N/A";
        }

        double North = NationalOrigin.getNorth();
        double East = NationalOrigin.getEast();

        // Checks in the 500k sheet paper
        if (planchas500.canRead()) {
            // Reached only when canRead() is true; otherwise this scale is skipped and slot 0
            // keeps "N/A".
            double Sheet;
            String line;
            String[] lines;
            int count = 0;
            // try-with-resources closes the reader even when a line fails to parse. An IOException
            // or parse exception leaves the method with no array returned.
            try (BufferedReader reader = new BufferedReader(new FileReader(planchas500))) {
                line = reader.readLine();

                // Row 0 receives the first matching line and is the only row read after the loop;
                // count records how many lines matched.
                Matrix matrix = new ArrayMatrix(1, 5);
                
                while (line != null) {
                    // Every line, including the first, is treated as data. It needs at least five
                    // comma-separated numeric fields (sheet, min east, max north, max east, min
                    // north), or Double.valueOf or the array index throws.
                    lines = line.split(",");
                    // File values are scaled by 1000
                    Sheet = Double.valueOf(lines[0]);
                    // Example: the line "7,800,1200,860,1160" gives EaMin 800000, NoMax 1200000,
                    // EaMax 860000, NoMin 1160000.
                    double EaMin = Double.valueOf(lines[1]) * 1000;
                    double NoMax = Double.valueOf(lines[2]) * 1000;
                    double EaMax = Double.valueOf(lines[3]) * 1000;
                    double NoMin = Double.valueOf(lines[4]) * 1000;

                    // Bounds are half-open: the south and east edges are excluded and the north
                    // and west edges included, so a point on an edge shared by two neighbouring
                    // sheets falls in only one of them.
                    if (North > NoMin  && North <= NoMax  && East >= EaMin && East < EaMax) {
                        matrix.setElementAt(count, 0, Sheet);
                        matrix.setElementAt(count, 1, EaMin);
                        matrix.setElementAt(count, 2, NoMax);
                        matrix.setElementAt(count, 3, EaMax);
                        matrix.setElementAt(count, 4, NoMin);
                        count++;
                    }
                    line = reader.readLine();
                }
                if (count > 0) {
                    // The sheet number was parsed as a double, so the int cast drops the fraction:
                    // 7.0 becomes "7".
                    Sheet500 = String.valueOf((int) matrix.getElementAt(0, 0));
                    sheets[0] = Sheet500;
                }
            }
        }

        // Checks in the 200k sheet paper
        if (planchas200.canRead()) {
            double Sheet;
            String line;
            String[] lines;
            int count = 0;
            // The 200k file follows the same format and matching rules, filling slot 1.
            try (BufferedReader reader = new BufferedReader(new FileReader(planchas200))) {
                line = reader.readLine();

                Matrix matrix = new ArrayMatrix(1, 5);
                
                while (line != null) {
                    lines = line.split(",");
                    // File values are scaled by 1000
                    Sheet = Double.valueOf(lines[0]);
                    double EaMin = Double.valueOf(lines[1]) * 1000;
                    double NoMax = Double.valueOf(lines[2]) * 1000;
                    double EaMax = Double.valueOf(lines[3]) * 1000;
                    double NoMin = Double.valueOf(lines[4]) * 1000;

                    if (North > NoMin  && North <= NoMax  && East >= EaMin && East < EaMax) {
                        matrix.setElementAt(count, 0, Sheet);
                        matrix.setElementAt(count, 1, EaMin);
                        matrix.setElementAt(count, 2, NoMax);
                        matrix.setElementAt(count, 3, EaMax);
                        matrix.setElementAt(count, 4, NoMin);
                        count++;
                    }
                    line = reader.readLine();
                }
                if (count > 0) {
                    Sheet200 = String.valueOf((int) matrix.getElementAt(0, 0));
                    sheets[1] = Sheet200;
                }
            }
        }

        
        // Checks in the 100k sheet paper
        if (planchas100.canRead()) {
            double Sheet;
            String line;
            String[] lines;
            int count = 0;
            // The 100k file is matched the same way, but its match also supplies the bounds for
            // the subdivision below.
            try (BufferedReader reader = new BufferedReader(new FileReader(planchas100))) {
                line = reader.readLine();

                Matrix matrix = new ArrayMatrix(1, 5);
                
                while (line != null) {
                    lines = line.split(",");
                    // File values are scaled by 1000
                    Sheet = Double.valueOf(lines[0]);
                    double EaMin = Double.valueOf(lines[1]) * 1000;
                    double NoMax = Double.valueOf(lines[2]) * 1000;
                    double EaMax = Double.valueOf(lines[3]) * 1000;
                    double NoMin = Double.valueOf(lines[4]) * 1000;

                    if (North > NoMin  && North <= NoMax  && East >= EaMin && East < EaMax) {
                        matrix.setElementAt(count, 0, Sheet);
                        matrix.setElementAt(count, 1, EaMin);
                        matrix.setElementAt(count, 2, NoMax);
                        matrix.setElementAt(count, 3, EaMax);
                        matrix.setElementAt(count, 4, NoMin);
                        count++;
                    }
                    line = reader.readLine();
                }
                // With no 100k match there is nothing to subdivide, so slots 0 and 1 are returned
                // as found and slots 2 to 9 stay "N/A".
                if (count == 0) {
                    return sheets;
                }
                Sheet100 = String.valueOf((int) matrix.getElementAt(0, 0));
                sheets[2] = Sheet100;
                // These working bounds start as the matched 100k box. Each level narrows them to
                // its chosen quadrant, so the next level splits that smaller box.
                double EaMin = matrix.getElementAt(0, 1);
                double NoMax = matrix.getElementAt(0, 2);
                double EaMax = matrix.getElementAt(0, 3);
                double NoMin = matrix.getElementAt(0, 4);

                // Each level splits the current sheet into quadrants and narrows the bounds
                if (North > NoMax - 20000 && North <= NoMax && East >= EaMin && East < EaMin + 30000) {
                    sheets[3] = sheets[2] + "I";
                    // Each branch moves the two edges away from its quadrant, here the east and
                    // south ones, so the box becomes exactly the chosen quarter.
                    EaMax -= 30000;
                    NoMin += 20000;
                } else if (North >NoMax - 20000 && North <= NoMax && East >= EaMin + 30000 && East < EaMin + 60000) {
                    sheets[3] = sheets[2] + "II";
                    EaMin += 30000;
                    NoMin += 20000;
                } else if (North > NoMin && North <= NoMin + 20000 && East >= EaMax - 60000 && East < EaMax - 30000) {
                    // Bottom-row ranges are measured from EaMax. For a 60000-wide box, EaMax -
                    // 60000 equals EaMin, so they line up with the top-row ranges.
                    sheets[3] = sheets[2] + "III";
                    NoMax -= 20000;
                    EaMax -= 30000;

                } else if (North > NoMin && North <= NoMin + 20000 && East >= EaMax - 30000 && East < EaMax) {
                    sheets[3] = sheets[2] + "IV";
                    EaMin += 30000;
                    NoMax -= 20000;
                }

                // Level two halves again to 15000 by 10000, with letters A to D in the same
                // quadrant order. Continuing the example, North 1195000 is above 1190000 and East
                // 835000 is below 845000, so A is chosen and sheets[4] becomes "7IIA". If no
                // quadrant held at the previous level, that slot is still "N/A" and the bounds
                // were not narrowed, so this level tests the wider box and appends to "N/A".
                if (North > NoMax - 10000 && North <= NoMax && East >= EaMin && East < EaMin + 15000) {
                    sheets[4] = sheets[3] + "A";
                    EaMax -= 15000;
                    NoMin += 10000;
                } else if (North > NoMax - 10000 && North <= NoMax && East >= EaMin + 15000 && East < EaMin + 30000) {
                    sheets[4] = sheets[3] + "B";
                    EaMin += 15000;
                    NoMin += 10000;
                } else if (North > NoMin && North <= NoMin + 10000 && East >= EaMax - 30000 && East < EaMax - 15000) {
                    sheets[4] = sheets[3] + "C";
                    NoMax -= 10000;
                    EaMax -= 15000;
                } else if (North > NoMin && North <= NoMin + 10000 && East >= EaMax - 15000 && East < EaMax) {
                    sheets[4] = sheets[3] + "D";
                    EaMin += 15000;
                    NoMax -= 10000;
                }

                // Level three uses 7500 by 5000 quarters numbered 1 to 4. In the example the box
                // is 830000–845000 by 1190000–1200000. North 1195000 is not above 1195000, so the
                // bottom row applies, and East 835000 picks 3, giving "7IIA3".
                if (North >NoMax - 5000 && North <= NoMax && East >= EaMin && East < EaMin + 7500) {
                    sheets[5] = sheets[4] + "1";
                    EaMax -= 7500;
                    NoMin += 5000;
                } else if (North >NoMax - 5000 && North <= NoMax && East >= EaMin + 7500 && East < EaMin + 15000) {
                    sheets[5] = sheets[4] + "2";
                    EaMin += 7500;
                    NoMin += 5000;
                } else if (North > NoMin && North <= NoMin + 5000 && East >= EaMax - 15000 && East < EaMax - 7500) {
                    sheets[5] = sheets[4] + "3";
                    NoMax -= 5000;
                    EaMax -= 7500;
                } else if (North > NoMin && North <= NoMin + 5000 && East >= EaMax - 7500 && East < EaMax) {
                    sheets[5] = sheets[4] + "4";
                    EaMin += 7500;
                    NoMax -= 5000;
                }

                // Level four uses 3750 by 2500 quarters named with lower-case Roman numerals, in
                // the same order.
                if (North > NoMax - 2500 && North <= NoMax && East >= EaMin && East < EaMin + 3750) {
                    sheets[6] = sheets[5] + "i";
                    EaMax -= 3750;
                    NoMin += 2500;
                } else if (North > NoMax - 2500 && North <= NoMax && East >= EaMin + 3750 && East < EaMin + 7500) {
                    sheets[6] = sheets[5] + "ii";
                    EaMin += 3750;
                    NoMin += 2500;
                } else if (North > NoMin && North <= NoMin + 2500 && East >= EaMax - 7500 && East < EaMax - 3750) {
                    sheets[6] = sheets[5] + "iii";
                    NoMax -= 2500;
                    EaMax -= 3750;
                } else if (North > NoMin && North <= NoMin + 2500 && East >= EaMax - 3750 && East < EaMax) {
                    sheets[6] = sheets[5] + "iv";
                    EaMin += 3750;
                    NoMax -= 2500;
                }

                // Level five uses 1875 by 1250 quarters, lettered a to d.
                if (North > NoMax - 1250 && North <= NoMax && East >= EaMin && East < EaMin + 1875) {
                    sheets[7] = sheets[6] + "a";
                    EaMax -= 1875;
                    NoMin += 1250;
                } else if (North > NoMax - 1250 && North <= NoMax && East >= EaMin + 1875 && East < EaMin + 3750) {
                    sheets[7] = sheets[6] + "b";
                    EaMin += 1875;
                    NoMin += 1250;
                } else if (North > NoMin && North <= NoMin + 1250 && East >= EaMax - 3750 && East < EaMax - 1875) {
                    sheets[7] = sheets[6] + "c";
                    NoMax -= 1250;
                    EaMax -= 1875;
                } else if (North > NoMin && North <= NoMin + 1250 && East >= EaMax - 1875 && East < EaMax) {
                    sheets[7] = sheets[6] + "d";
                    EaMin += 1875;
                    NoMax -= 1250;
                }

                // Level six uses 937.5 by 625 quarters numbered 1 to 4. These halves and the next
                // ones are binary fractions, so the double arithmetic stays exact.
                if (North > NoMax - 625 && North <= NoMax && East >= EaMin && East < EaMin + 937.5) {
                    sheets[8] = sheets[7] + "1";
                    EaMax -= 937.5;
                    NoMin += 625;
                } else if (North > NoMax - 625 && North <= NoMax && East >= EaMin + 937.5 && East < EaMin + 1875) {
                    sheets[8] = sheets[7] + "2";
                    EaMin += 937.5;
                    NoMin += 625;
                } else if (North > NoMin && North <= NoMin + 625 && East >= EaMax - 1875 && East < EaMax - 937.5) {
                    sheets[8] = sheets[7] + "3";
                    NoMax -= 625;
                    EaMax -= 937.5;
                } else if (North > NoMin && North <= NoMin + 625 && East >= EaMax - 937.5 && East < EaMax) {
                    sheets[8] = sheets[7] + "4";
                    EaMin += 937.5;
                    NoMax -= 625;
                }

                // Level seven, the last, uses 468.75 by 312.5 quarters named with Roman numerals
                // and writes to slot 9.
                if (North > NoMax - 312.5 && North <= NoMax && East >= EaMin && East < EaMin + 468.75) {
                    sheets[9] = sheets[8] + "i";
                    EaMax -= 468.75;
                    NoMin += 312.5;
                } else if (North > NoMax - 312.5 && North <= NoMax && East >= EaMin + 468.75 && East < EaMin + 937.5) {
                    sheets[9] = sheets[8] + "ii";
                    EaMin += 468.75;
                    NoMin += 312.5;
                } else if (North > NoMin && North <= NoMin + 312.5 && East >= EaMax - 937.5 && East < EaMax - 468.75) {
                    sheets[9] = sheets[8] + "iii";
                    NoMax -= 312.5;
                    EaMax -= 468.75;
                } else if (North > NoMin && North <= NoMin + 312.5 && East >= EaMax - 468.75 && East < EaMax) {
                    sheets[9] = sheets[8] + "iv";
                    EaMin += 468.75;
                    NoMax -= 312.5;
                }

            }
        }

        // Reached when the 100k file is unreadable, in which case slot 2 onward stays "N/A", or
        // after all seven levels.
        return sheets;
    }
}
