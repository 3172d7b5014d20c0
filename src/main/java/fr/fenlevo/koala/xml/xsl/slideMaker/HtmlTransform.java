/*
 * Splits one marked-up text file into numbered HTML slide files and rewrites custom tags along the
 * way. The constructor opens the file and calls transform. transform first runs countPages as a
 * separate pass to learn the slide count and, when <newPage toc=.. no=..> is used, each slide's
 * file-name suffix. Only then does the second pass feed each line through parseLine. parseLine
 * writes out the slide gathered so far whenever it meets a page break, and it replaces navigation,
 * page-number, date and link tags using the shared NumPage, MaxPage, goToPage and goToToc
 * counters. Because of these counters, lines must be fed strictly in file order.
 */
package fr.fenlevo.koala.xml.xsl.slideMaker;

import fr.fenlevo.koala.xml.xsl.util.Files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Vector;

public class HtmlTransform {
    protected File fil;
    /**
     * fis is the reader that transform consumes; countPages opens fil again through its own
     * reader, so this one is still at the start of the file when transform uses it.
     */
    private FileReader fis;
    private BufferedReader dis;
    /**
     * Filled by countPages with one ".chapter.slide" suffix per <newPage toc=..> line, indexed by
     * zero-based slide number. When it stays empty, slides are named by plain numbers, <goToToc>
     * is refused and the other tags fall back to slide 0.
     */
    private Vector slideNumbers;
    private String previousSlideNumber = "";
    /**
     * Base of every output file name; the constructor replaces it with slideBase when that is
     * non-null.
     */
    private String SLIDENAME = "slide";
    /**
     * Tags are matched as plain substrings anywhere in a line. Those ending in an open quote carry
     * a value that runs up to the next "/> on the same line.
     */
    static private final String DATEF = "<Date format=\"";
    static private final String DATE = "<Date/>";
    static private final String TOTOC = "<toc/>";
    static private final String PREVIOUS = "<previous/>";
    static private final String NEXT = "<next/>";
    static private final String NOPAGE = "<noPage/>";
    static private final String NEWPAGE = "<newPage/>";
    static private final String NEWPAGEwTOC = "<newPage toc=\"";
    static private final String NEWPAGEwNO = "\" no=\"";
    static private final String NEWPAGEwNO_END = "\"/>";
    static private final String CURSOR = "<Cursor/>";
    static private final String TITLE = "<goToPage title=\"";
    static private final String TITLE_END = "\"/>";
    static private final String TOC = "<goToToc title=\"";
    /**
     * Matched anywhere in a line, even inside other markup, to switch the date locale; the line
     * itself is left unchanged.
     */
    static private final String LANGUEFR = "lang=\"fr";
    static private final String LANGUEEN = "lang=\"en";

    /**
     * Pieces of the previous, up and next image links that <Cursor/> expands to; the target file
     * name goes between TEXT_COMMON and one of these endings.
     */
    static private final String TEXT_COMMON = "<a href=\"";
    static private final String TEXT_TOPREVIOUS = "\"><img src=\"images/left.gif\" border=\"0\"></a>";
    static private final String TEXT_TOTOC = "\"><img src=\"images/up.gif\" border=\"0\"></a>";
    static private final String TEXT_TONEXT = "\"><img src=\"images/right.gif\" border=\"0\"></a>";


    private boolean frenchDefault = true;
    /**
     * NumPage is the zero-based slide being collected (-1 before the first page break), MaxPage is
     * the last slide index, and goToPage and goToToc count the <goToPage> and <goToToc> tags seen
     * so far.
     */
    private int NumPage, goToPage, goToToc, MaxPage;
    /**
     * Text of the slide being collected; it is written out at the next page break or at the end of
     * transform.
     */
    private String file;
    private Locale pays = Locale.ENGLISH;
    private SimpleTimeZone pdt;
    private SimpleDateFormat formatter;
    /**
     * Default pattern for <Date/>: full month name and two-digit year, formatted in the pays
     * locale.
     */
    private String dateFormat = "MMMMMMMMM yy";

    /**
     * Does the whole conversion: transform runs before the constructor returns, so creating the
     * object writes the slide files. An unreadable input file exits the process.
     */
    public HtmlTransform(String fileName, String slideBase) {
        fil = new File(fileName);
        NumPage = -1; goToPage = 1; goToToc = 0;
        MaxPage = 0; file = new String();
        if (slideBase!=null) SLIDENAME = slideBase;
        try {
            fis = new FileReader(fil);
        } catch (IOException fe) {
            fe.printStackTrace();
            System.exit(1);
        }
        SimpleTimeZone zone = new SimpleTimeZone(-8 * 60 * 60 * 1000, "PST");
        zone.setStartRule(3, 1, 1, 2 * 60 * 60 * 1000);
        zone.setEndRule(9, -1, 1, 2 * 60 * 60 * 1000);
        formatter = new SimpleDateFormat (dateFormat);
        transform();
    }

    /**
     * First pass over the file. It counts the lines holding either page-break form, at most one
     * per line. For the toc form it also records each slide's file suffix in order, so
     * slideNumbers.elementAt(n) names slide n.
     */
    public int countPages() {
        BufferedReader in = null;
        int count = 0;
        String strLine = "";
        int debut = 0;
        int fin = 0;

	slideNumbers = new Vector();
        try {
            FileReader reader = new FileReader(fil);
            in = new BufferedReader (reader);
        } catch (IOException fe) {
            fe.printStackTrace();
            System.exit(1);
        }
        try {
            // strLine starts empty, so the body runs once before the first read; the loop ends
            // when readLine returns null.
            while (strLine != null) {
                // Increment of the number of pages
                if (strLine.indexOf(NEWPAGE) != -1)
                    ++count;
                else if ((debut = strLine.indexOf(NEWPAGEwTOC)) != -1) {
                    ++count;
                    fin = strLine.indexOf(debut);
                    int mid = strLine.indexOf(NEWPAGEwNO);
                    fin = strLine.indexOf(NEWPAGEwNO_END);
                    // The chapter value is the text between toc=" and " no=", and the slide value
                    // is the text up to the first "/> on the line; non-numeric text throws
                    // NumberFormatException.
                    int chapter_num_next = Integer.valueOf(strLine.substring ( debut+NEWPAGEwTOC.length(),mid));
                    int slide_num_next = Integer.valueOf(strLine.substring(mid+NEWPAGEwNO.length(),fin)).intValue();

		    // Worked example: toc="1" no="1" gives ".0.1"; toc="1" no="2" gives ".0.2"; toc="2"
		    // no="1" gives ".1.1" and toc="2" no="2" ".1.2", so the nth <goToToc> and the up
		    // links find chapter n at ".n.1".
		    if (chapter_num_next>=1) --chapter_num_next;
		    slideNumbers.addElement(new StringBuffer(".").append(chapter_num_next).append(".").append(slide_num_next).toString());
                }
                strLine = in.readLine();
            }
        } catch(IOException e) { 
	    e.printStackTrace();
	}		
	return count;
     }


    /**
     * @param line a string line to quote and modify
     */
    public String parseLine(String line) {

        // Tested order is very important :
        String finalfile = line;

        // New page :
        int found = finalfile.indexOf(NEWPAGE);
        // Each call rewrites only the first tag found, testing them in the fixed order below, then
        // calls itself on the result until a pass changes nothing, so several tags on one line are
        // all handled in turn.
        if (found != -1) {
            // Text before the break ends the old slide and text after it starts the new one.
            // Before the first break NumPage is -1, so whatever was gathered until then is dropped
            // rather than written.
            String beginning = finalfile.substring(0, found);
            String ending = finalfile.substring(found + NEWPAGE.length());
            if (NumPage != -1)
		Files.StringToFile(new StringBuffer(SLIDENAME).append(NumPage).append(".html").toString(), (new StringBuffer(file).append(beginning)).toString());
            file = new String ();
            NumPage++; finalfile = ending;
        }else {
	//  New page with TOC
	found = finalfile.indexOf(NEWPAGEwTOC);
	// Same as a plain break, except the finished slide is named by its recorded suffix. goToPage
	// is reset to the new slide's index, so the <goToPage> links that follow start at the slide
	// after it.
	if (found != -1) {
	  // The attributes are skipped up to the first "/> on the line.
	  int fin = finalfile.indexOf(NEWPAGEwNO_END);
          String beginning = finalfile.substring(0, found);
          String ending = finalfile.substring(fin + NEWPAGEwNO_END.length());
	  if (NumPage != -1)
	      Files.StringToFile(new StringBuffer(SLIDENAME).append((String) slideNumbers.elementAt(NumPage)).append(".html").toString(), (new StringBuffer(file).append(beginning)).toString());
	  file = new String ();
	  NumPage++;
	  goToPage = NumPage;
	  finalfile = ending;
        }else {
            //  Cursor :
            found = finalfile.indexOf(CURSOR);
            if (found != -1) {
                String beginning = finalfile.substring(0, found);
                String ending =
                finalfile.substring(found + CURSOR.length(), finalfile.length());       //no ennd like title & toc
                // Expands to previous, up and next image links. Previous points at NumPage-1, and
                // on slide 0 it points at slide 0 itself.
                if (NumPage > 0)
                {
		    if (slideNumbers.isEmpty())
			beginning += ("\n"+TEXT_COMMON+SLIDENAME + (NumPage-1) + ".html" +TEXT_TOPREVIOUS);
		    else
			beginning += ("\n"+TEXT_COMMON+SLIDENAME + (String)slideNumbers.elementAt(NumPage-1) + ".html" +TEXT_TOPREVIOUS);
                }
		else //The first slide
		{
		    if (slideNumbers.isEmpty())
			beginning += ("\n"+TEXT_COMMON+SLIDENAME + 0 + ".html" +TEXT_TOPREVIOUS);
		    else 
			beginning += ("\n"+TEXT_COMMON+SLIDENAME + (String)slideNumbers.elementAt(0) + ".html" +TEXT_TOPREVIOUS);
		}
		if (slideNumbers.isEmpty()) {
		    beginning += ("\n"+TEXT_COMMON+SLIDENAME + 0 + ".html" +TEXT_TOTOC);
		}
		else {
                    // Up link: a chapter's first slide (suffix ending in .1, e.g. .2.1) goes to
                    // .0.1, the very first slide; any other slide, e.g. .2.3, goes to its
                    // chapter's first slide, .2.1.
                    String previousNumber = (String)slideNumbers.elementAt(NumPage);
		    String custom;
		    if (previousNumber.endsWith(".1")) custom = ".0.1";
		    else
			custom = previousNumber.substring(0, previousNumber.lastIndexOf("."))+".1";
		    beginning += (TEXT_COMMON+SLIDENAME + custom + ".html" +TEXT_TOTOC);
		}
                // Next link is NumPage+1, except on slide MaxPage, which wraps to slide 0.
                if (NumPage != MaxPage) 
		{
		    if (slideNumbers.isEmpty())
			beginning += (TEXT_COMMON+SLIDENAME + (NumPage+1) + ".html" +TEXT_TONEXT);
		    else
			beginning += (TEXT_COMMON+SLIDENAME +(String)slideNumbers.elementAt(NumPage+1) + ".html" +TEXT_TONEXT);
		}
		else //The last slide: back to the first one
		{
		    if (slideNumbers.isEmpty())
			beginning += (TEXT_COMMON+SLIDENAME + 0 + ".html" +TEXT_TONEXT);
		    else 
			beginning += (TEXT_COMMON+SLIDENAME + (String)slideNumbers.elementAt(0) + ".html" +TEXT_TONEXT);
		}
		finalfile = new StringBuffer(beginning).append(ending).toString();
            } else {
                //  pageNumber :
                found = finalfile.indexOf(NOPAGE);
                if (found != -1) {
                    String beginning = finalfile.substring(0, found);
                    String ending =
                    finalfile.substring(found + NOPAGE.length());
                    // Shows zero-based indexes: with five slides, the third one prints " 2/4 ".
                    finalfile =
			new StringBuffer(beginning).append(" ").append(NumPage).append("/").append(MaxPage).append(" ").append(ending).toString();
                } else {
                    //  Title :
                    found = finalfile.indexOf(TITLE);
                    if (found != -1) {
                        // The title runs up to the first "/> on the line.
                        int ending_index = finalfile.indexOf(TITLE_END);
                        String beginning = finalfile.substring(0, found);
                        String module =
                            finalfile.substring(found + TITLE.length(), ending_index);
                        String ending =
                            finalfile.substring(ending_index + TITLE_END.length());
                        // goToPage starts at 1, so with plain numbering the first tag links slide
                        // 0, the second slide 1, and so on across the whole deck. With toc
                        // numbering it counts on from the index set at the last <newPage toc=..>.
                        goToPage++;
			if (slideNumbers.isEmpty())
			    finalfile = new StringBuffer(beginning).append("<a href=\"").append(SLIDENAME).append(goToPage-2).append(".html\">").append(module).append("</a>").append(ending).toString();
			else 
			    finalfile = new StringBuffer(beginning).append("<a href=\"").append(SLIDENAME).append((String)slideNumbers.elementAt(goToPage)).append(".html\">").append(module).append("</a>").append(ending).toString();
                    } else {
                        //  goToToc :
                        found = finalfile.indexOf(TOC);
                        if (found != -1) {
                            int ending_index = finalfile.indexOf(TITLE_END);
                            String beginning = finalfile.substring(0, found);
                            String module =
                                finalfile.substring(found + TOC.length(), ending_index);
                            String ending =
                                finalfile.substring(ending_index + TITLE_END.length());
                            // The nth <goToToc> links chapter n's first slide, .n.1. With plain
                            // numbering the tag is rejected and the process exits.
                            goToToc++;
			    if (slideNumbers.isEmpty()) //No toc numbering
				{
				    System.err.println("Error: the use of <goToToc/> is forbidden if you don't use <newPage toc=\"..\" name=\"..\"/> tag.");
				    System.exit(1);
				}
			    else
				beginning = new StringBuffer(beginning).append("<a href=\"").append(SLIDENAME).append(".").append(goToToc).append(".1.html\">").append(module).append("</a>").toString();
                            finalfile = new StringBuffer(beginning).append(ending).toString();
                        } else {
                            //  Date :
                            found = finalfile.indexOf(DATE);
                            if (found != -1) {
                                String beginning = finalfile.substring(0, found);
                                String ending =
                                    finalfile.substring(found + DATE.length());
				// Rebuilt on each use so the locale last set by a lang attribute applies.
				formatter = new SimpleDateFormat (dateFormat, pays);
                                String dateStr = formatter.format (new Date());
                                finalfile = new StringBuffer(beginning).append(dateStr).append(ending).toString();
                            } else {
                                //  Table of content :
                                found = finalfile.indexOf(TOTOC);
                                if (found != -1) {
                                    String beginning = finalfile.substring(0, found);
                                    String ending = finalfile.substring(found + TOTOC.length());
				    // Inserts only the suffix of the current chapter's start, by the same rule as
				    // the Cursor up link, or "0"; SLIDENAME and .html are not added.
				    String custom = null;
				    if (slideNumbers.isEmpty())  
					custom = "0";
				    else
				    {
					String previousNumber = (String)slideNumbers.elementAt(NumPage);
					if (previousNumber.endsWith(".1")) custom = ".0.1";
					else
					    custom = previousNumber.substring(0, previousNumber.lastIndexOf("."))+".1";
				    }
				    finalfile = new StringBuffer(beginning).append(custom).append(ending).toString();
                                } else {
				    // previous :
				    found = finalfile.indexOf(PREVIOUS);
				    if (found != -1) {
					String beginning = finalfile.substring(0, found);
					String ending = finalfile.substring(found + PREVIOUS.length());
					String custom = null;
					// Plain numbering gives NumPage-1, or 0 on the first slide; as with <toc/>,
					// only the number is inserted.
					if (slideNumbers.isEmpty())  
					    {
						if (NumPage==0) custom = "0";
						else custom = Integer.toString(NumPage-1);
					    }
					else
					{
					    // With chapter numbering the value is the previous slide's suffix, and
					    // the first slide gives its own, as the <Cursor/> links do.
					    if (NumPage==0) custom = (String)slideNumbers.elementAt(0);
					    else custom = (String)slideNumbers.elementAt(NumPage-1);
					}
					finalfile = new StringBuffer(beginning).append(custom).append(ending).toString();
				    } else {
					// next :
					found = finalfile.indexOf(NEXT);
					if (found != -1) {
					    String beginning = finalfile.substring(0, found);
					    String ending = finalfile.substring(found + NEXT.length());
					    String custom = null;
					    // Plain numbering gives NumPage+1, or 0 on the last slide.
					    if (slideNumbers.isEmpty())
						{
						    if (NumPage==MaxPage) custom = "0";
						    else custom = Integer.toString(NumPage+1);
						}
					    else
					    {
						// With chapter numbering the value is the next slide's suffix, and the
						// last slide wraps to the first, as the <Cursor/> links do.
						if (NumPage==MaxPage) custom = (String)slideNumbers.elementAt(0);
						else custom = (String)slideNumbers.elementAt(NumPage+1);
					    }
					    finalfile = new StringBuffer(beginning).append(custom).append(ending).toString();
					} else {
                                        // Explicit format date :
					    found = finalfile.indexOf(DATEF);
					    if (found != -1) {
						String beginning =
						    finalfile.substring(0, found);
						// The pattern runs from format=" to the first "/> on the line and is
						// passed to SimpleDateFormat unchanged; a bad pattern throws
						// IllegalArgumentException.
						int ending_index = finalfile.indexOf(TITLE_END);
						String format = finalfile.substring(found + DATEF.length(), ending_index);
						formatter = new SimpleDateFormat (format, pays);
						String ending = finalfile.substring(ending_index + TITLE_END.length());
						String dateStr = formatter.format (new Date());
						finalfile = new StringBuffer(beginning).append(dateStr).append(ending).toString();
                                        } else {
                                            // Methods change french/english :
                                            if (finalfile.indexOf(LANGUEFR) != -1) {
						// Affects dates on this and later lines. Since the line text is unchanged,
						// the recursion ends after this pass.
						pays = Locale.FRENCH;
						formatter = new SimpleDateFormat (dateFormat, pays);
                                            } else
                                                if (finalfile.indexOf(LANGUEEN) != -1) {
                                                    pays = Locale.ENGLISH;
						    formatter = new SimpleDateFormat (dateFormat, pays);
                                                }
					}
				    }
				}
			    }
			}
                    }
                }
            }
        }
        }
        }
        // Recursion ends only when a pass leaves the line unchanged.
        if (finalfile.equals(line))
            return finalfile;
        else
            return parseLine(finalfile);
    }

    /**
     *  transforms modifications
     */
    protected void transform() {

        // Starting empty makes the first parsed and appended line a blank one, which falls before
        // the first page break.
        String strLine = "";

        // countPages must run first: Cursor, <next/> and the page counter need MaxPage, and slide
        // names need slideNumbers, before any line is parsed.
        MaxPage = countPages() - 1;
        dis = new BufferedReader(fis);
        try {
            while (strLine != null) {
                String parsed = parseLine(strLine);
                // parseLine may already have written the previous slide and reset file, so the
                // returned text begins the new slide.
                file = new StringBuffer(file).append(parsed).append("\n").toString();
                strLine = dis.readLine();
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
        // The text after the last break is written as slide NumPage. With no break at all, NumPage
        // is still -1 and the file name ends in -1.
        if (slideNumbers.isEmpty())
	    Files.StringToFile(new StringBuffer(SLIDENAME).append(NumPage).append(".html").toString(), file);
	else
	    Files.StringToFile(new StringBuffer(SLIDENAME).append((String)slideNumbers.elementAt(NumPage)).append(".html").toString(), file);
    }

}
