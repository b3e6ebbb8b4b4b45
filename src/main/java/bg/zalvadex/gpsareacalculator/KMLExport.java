/*
 * Builds KML by joining fixed XML text and writing it through a FileWriter, so anything already in
 * the file is replaced. The one-shot writeKMLFile(File, points) makes one Point placemark per
 * point. writeKMLFile(points) instead adds one styled polygon per call to the file that startWrite
 * opened, and it shares outWriter with close. Every method catches any exception, prints its stack
 * trace and returns false rather than throwing.
 */
package bg.zalvadex.gpsareacalculator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Writes KML. Either call writeKMLFile(File, points) once, or call startWrite, then
 * writeKMLFile(points) any number of times, then close. Calling these before startWrite hits a
 * null writer, which is caught and returned as false.
 */
public class KMLExport {
	/**
	 * Set only by startWrite and never cleared afterwards.
	 */
	BufferedWriter outWriter = null;

	public boolean writeKMLFile(File kmlFile, ArrayList<Points> points) {
		try {
			// A directory or a path that cannot be written fails here and returns false;
			// ExchangeTest checks this with a folder.
			FileWriter fstream = new FileWriter(kmlFile);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ " <kml xmlns=\"http://www.opengis.net/kml/2.2\">\n"
					+ " <Document>\n");
			// Coordinates go longitude first, and the altitude is written as stored, so 600
			// appears as 600.0 and is never swapped for 0 here.
			for (int i = 0; i < points.size(); i++) {
				// Each placemark is named by its index in the list, starting at 0.
				out.write("<Placemark>\n <name>" + i
						+ "</name>\n <description> </description>\n <Point>\n <coordinates>"
						+ points.get(i).getLgn() + ","
						+ points.get(i).getLtn() + "," + points.get(i).getAlt()
						+ "</coordinates>\n </Point>\n </Placemark>\n");
			}
			out.write("</Document>\n </kml>");
			// Close the output stream
			out.close();
		} catch (Exception e) { // Catch exception if any
			// Any I/O failure is reported only through the false return.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean close() {
		try {
			// Before startWrite this throws on the null writer and returns false, and a second
			// close does the same on the closed writer.
			outWriter.write("</Document>\n </kml>");
			// Close the output stream
			outWriter.close();
		} catch (Exception e) { // Catch exception if any
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean startWrite(File kmlFile) {
		try {
			FileWriter fstream = new FileWriter(kmlFile);
			// Leaves Document open; close writes the matching end tags.
			outWriter = new BufferedWriter(fstream);
			outWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ " <kml xmlns=\"http://www.opengis.net/kml/2.2\">\n"
					+ " <Document>\n");
		} catch (Exception e) { // Catch exception if any
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean writeKMLFile(ArrayList<Points> points) {
		try {
			// KML colours are aabbggrr, so this gives a black outline and a gray fill at about
			// half opacity.
			String start = "<Style id=\"polygon_style\">\n"
					+ "    <LineStyle>\n" + "      <color>ff000000</color>\n"
					+ "      <width>1</width>\n" + "    </LineStyle>\n"
					+ "    <PolyStyle>\n"
					+ "      <color>7FAAAAAA</color>\n"
					+ "      <fill>1</fill>\n" + "      <outline>1</outline>\n"
					+ "    </PolyStyle>\n" + "  </Style>";
			// Every polygon gets the same fixed name and points to the style by its id.
			String startp = "  <Placemark>\n"
					+ "    <name>Fremont</name>\n"
					+ "    <styleUrl>#polygon_style</styleUrl>\n"
					+ "    <Polygon>\n"
					+ "      <outerBoundaryIs>\n"
					+ "        <LinearRing>\n" + "          <coordinates>";
			String endp = " </coordinates>\n" + "          </LinearRing>\n"
					+ "        </outerBoundaryIs>\n" + "      </Polygon>\n"
					+ "    </Placemark>";
			// The style block is written again for every polygon, ahead of its placemark.
			outWriter.write(start);
			outWriter.write(startp);
			// Each point becomes one line of the polygon's coordinate ring.
			for (int i = 0; i < points.size(); i++) {
				// Double.toString gives "600.0" for 600, and an unset altitude becomes "0", so a
				// line reads like "23.0,42.0,0".
				String alt = Double.toString(points.get(i).getAlt());
				// Points defaults alt to -999, so an unset altitude falls below -10 and is written
				// as 0.
				if (points.get(i).getAlt() < -10.)
					alt = "0";
				// KML order is longitude, latitude, altitude.
				outWriter.write(points.get(i).getLgn() + ","
						+ points.get(i).getLtn() + "," + alt + "\n");
			}
			// Each coordinate line ends in a line break, so the closing tag starts a new line
			// after a space, which is what ExchangeTest looks for.
			outWriter.write(endp);
		} catch (Exception e) { // Catch exception if any
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
