/*
 * Writes a single track and a two-animal group to KML files in a temporary folder, then reads each
 * file back and checks its header, coordinate lists, placemarks and closing tags.
 */
package com.ralderex.JavaGrinders.spatial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KMLExportTest
{
	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so written files
	 * never outlast the run.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void trackAndGroupAreWrittenAsKMLPaths() throws Exception
	{
		CaptureVariable path = TrackAnalysisTest.track("path", null);
		String name = new File(folder.getRoot(), "path").getPath();
		path.writeKMLFile(name);
		// The writer adds the .kml extension itself, so the file is read back under name plus .kml
		// and decoded as UTF-8.
		String kml = new String(Files.readAllBytes(new File(name + ".kml").toPath()), "UTF-8");
		assertTrue(kml.startsWith("<?xml version='1.0' encoding='UTF-8'?><kml xmlns='http://earth.google.com/kml/2.1'><Document><name>Paths</name>"));
		// x,y pairs of the six captures; the missing row 3 is left out
		assertTrue(kml.contains("<coordinates>0.0,0.0\r3.0,4.0\r3.0,8.0\r0.0,8.0\r0.0,5.0\r4.0,5.0\r</coordinates>"));
		assertTrue(kml.endsWith("</Document></kml>"));

		Group group = new Group();
		Animal a = new Animal("a", group);
		Animal b = new Animal("b", group);
		a.fill(new SpatialVector[] {new SpatialVector(1, 2), new SpatialVector(3, 4)});
		b.fill(new SpatialVector[] {new SpatialVector(5, 6), new SpatialVector(7, 8)});
		String groupName = new File(folder.getRoot(), "group").getPath();
		group.writeKMLFile(groupName);
		String groupKml = new String(Files.readAllBytes(new File(groupName + ".kml").toPath()), "UTF-8");
		// one placemark per animal, in one document
		assertEquals(2, groupKml.split("<Placemark>").length - 1);
		assertTrue(groupKml.contains("<Placemark><name>a</name><styleUrl>#aStyle</styleUrl>"));
		assertTrue(groupKml.contains("<coordinates>1.0,2.0\r3.0,4.0\r</coordinates>"));
		assertTrue(groupKml.contains("<coordinates>5.0,6.0\r7.0,8.0\r</coordinates>"));
		// String.split drops trailing empty pieces, so one piece means the closing tags occur at
		// most once and end the file.
		assertEquals(1, groupKml.split("</Document></kml>").length);
	}
}
