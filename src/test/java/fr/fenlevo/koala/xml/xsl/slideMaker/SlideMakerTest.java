/*
 * Runs the slide maker on HTML with newPage markers and checks the files it writes and the links
 * between them. Each page becomes a file named base, then a section number, then the page number,
 * with .html.
 */
package fr.fenlevo.koala.xml.xsl.slideMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SlideMakerTest {

    @Test
    public void everyLinkOfTheSampleNamesAWrittenSlide() throws Exception {
        Path dir = Files.createTempDirectory("slides");
        String base = dir.resolve("talk").toString();
        Main.main(new String[] { "-o", base, "samples/slides.html" });
        String[] names = dir.toFile().list();
        Arrays.sort(names);
        // The sample makes four slides, listed here in sorted name order.
        assertEquals("[talk.0.1.html, talk.1.1.html, talk.1.2.html, talk.2.1.html]", Arrays.toString(names));
        for (String name : names) {
            String html = Files.readString(dir.resolve(name));
            Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
            while (link.find()) {
                // Each href is checked as a file path from the working directory, so it must name
                // a slide that was written.
                assertTrue(name + " links to " + link.group(1), new File(link.group(1)).exists());
            }
        }
        assertTrue(Files.readString(dir.resolve("talk.0.1.html")).contains("Slide  0/3 "));
    }

    @Test
    public void previousAndNextGiveTheNeighbouringSlides() throws Exception {
        Path dir = Files.createTempDirectory("slides");
        Path source = dir.resolve("talk.html");
        StringBuilder talk = new StringBuilder();
        // The toc 1 page becomes slide .0.1, and the three toc 2 pages become .1.1 to .1.3.
        for (String page : new String[] { "toc=\"1\" no=\"1\"", "toc=\"2\" no=\"1\"", "toc=\"2\" no=\"2\"", "toc=\"2\" no=\"3\"" }) {
            talk.append("<newPage ").append(page).append("/>\n<p>next <next/></p>\n<p>previous <previous/></p>\n");
        }
        Files.writeString(source, talk);
        String base = dir.resolve("t").toString();
        Main.main(new String[] { "-o", base, source.toString() });
        String middle = Files.readString(dir.resolve("t.1.1.html"));
        // next and previous are replaced by the neighbouring slide's suffix, so this slide points
        // back to .0.1 and on to .1.2.
        assertTrue(middle, middle.contains("next .1.2"));
        assertTrue(middle, middle.contains("previous .0.1"));
        String last = Files.readString(dir.resolve("t.1.3.html"));
        assertTrue(last, last.contains("previous .1.2"));
    }
}
