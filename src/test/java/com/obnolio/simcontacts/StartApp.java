package com.obnolio.simcontacts;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: MainActivity in its host, Robolectric, on the SIM stand-in filled from stubs/sim.txt
 * (another file with -Dsim=FILE, one "name,number" a line). Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Lines without a comma, such as blank ones, are skipped; the default path is relative to
		// the working directory.
		Host.sim(Files.readAllLines(Paths.get(System.getProperty("sim", "stubs/sim.txt"))).stream()
				.filter(line -> line.contains(",")).toArray(String[]::new));
		MainActivity a = Host.main();
		System.out.println(((TextView) a.findViewById(R.id.main_title_text)).getText());
		for (String row : Host.rows(a)) {
			System.out.println("  " + row);
		}
		if (a.findViewById(R.id.main_no_contacts_notice).getVisibility() == View.VISIBLE) {
			System.out.println("  (the no-contacts notice shows: " + ((TextView) a.findViewById(R.id.main_no_contacts_notice)).getText() + ")");
		}
	}
}
