/*
 * Holds a date in the asctime layout, such as "Sun Nov 6 08:49:37 1994", as a GregorianCalendar
 * and converts it to and from the rfc1123 and rfc850 holders. The GregorianCalendar constructor
 * copies year through second into a new calendar in the default zone, while the rfc1123 and rfc850
 * constructors keep the very calendar their input's getDate returns. getString prints those fields
 * back out. isAsctime checks bytes by splitting them into five whitespace tokens and matching
 * weekday, month, time and a four-digit year.
 */
package worb.protocols.time;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import worb.protocols.util.Ascii;

/* 	Sun Nov 6 08:49:37 1994
	1*DIGIT represents weekday
	DIGIT = 1*2DIGIT   represents month   day
	2DIGIT represents hour:minute:second
	4DIGIT respresents year
*	Date is in the local timezone .  Therefore we expect a
*	GregorianCalendar input, and store the date in a GC
*/

public class Asctime{
	private static final String wkday[]=
		{	"Mon",
			"Tue",
			"Wed",
			"Thu",
			"Fri",
			"Sat",
			"Sun"
		};
	private static final String month[]= 
		{
			"Jan",
			"Feb",
			"Mar",
			"Apr",
			"May",
			"Jun",
			"Jul",
			"Aug",
			"Sep",
			"Oct",
			"Nov",
			"Dec"
		};
	private	GregorianCalendar time =null;

	public Asctime(GregorianCalendar t){
		time = new GregorianCalendar(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND));
	}

	public Asctime(rfc1123 input)
	{
		time=input.getDate();
	}

	public Asctime(rfc850 input)
	{
		time=input.getDate();
	}

	public byte[]	getBytes(){
		return null;
	}

	public GregorianCalendar getDate(){
		return time;
	}
	public rfc1123 getRfc1123(){
		return new rfc1123(this);
	}
	public rfc850 getRfc850(){
		return new rfc850(this);
	}

	public String getString()
	{
		// wkday starts on Monday, Calendar.DAY_OF_WEEK starts on Sunday (1)
		String s=new String(wkday[(time.get(Calendar.DAY_OF_WEEK)+5)%7]);
		s+=" "+month[time.get(Calendar.MONTH)];
		// A single-digit day gets a leading space, so 6 prints as "Nov  6" and 16 as "Nov 16".
		s+=" "+((time.get(Calendar.DAY_OF_MONTH)>9)?"":" ")+time.get(Calendar.DAY_OF_MONTH);
		// Hour, minute and second are zero-padded to two digits, so an hour of 8 prints as "08".
		s+=" "+((time.get(Calendar.HOUR_OF_DAY)>9)?"":"0")+time.get(Calendar.HOUR_OF_DAY)+":";
		s+=((time.get(Calendar.MINUTE)>9)?"":"0")+time.get(Calendar.MINUTE)+":";
		s+=((time.get(Calendar.SECOND)>9)?"":"0")+time.get(Calendar.SECOND);
		s+=" "+time.get(Calendar.YEAR);
		return s;
	}

	public static boolean is1Digit(String d){
		return (d.length()==1 && Ascii.isDigit(d.charAt(0)));
	}
	public static boolean is2Digit(String d){
		return (d.length()==2 && Ascii.isDigit(d.charAt(0)) && Ascii.isDigit(d.charAt(1)));
	}
	public static boolean is4Digit(String d){
		return (d.length()==4 && Ascii.isDigit(d.charAt(0)) && Ascii.isDigit(d.charAt(1)) && Ascii.isDigit(d.charAt(2)) && Ascii.isDigit(d.charAt(3)) );
	}

/* [ wkday ] date3 */

	public static final boolean isAsctime(byte input[])
	{
		boolean isAsctime=false;
		// Bytes are decoded with the platform default charset, and trim drops outer whitespace
		// before tokenizing.
		String d=new String(input,0,input.length);
		StringTokenizer st=new StringTokenizer(d.trim());
		if (st.countTokens()  == 5)
		{
			String wkday=st.nextToken();
			String month=st.nextToken();
			String day  =st.nextToken();
			String time =st.nextToken();
			String year =st.nextToken();
			
			// The day token is read but never checked; with "Sun Nov 6 08:49:37 994" the year
			// "994" fails is4Digit, so the result is false.
			isAsctime = isWkDay(wkday) && 
							isMonth(month) && 
							isTime(time) &&
							is4Digit(year);
		}
		return isAsctime;
	}	

	/**
	 * Exact, case-sensitive match against the twelve abbreviations, so "nov" is rejected.
	 */
	public static boolean isMonth(String m){
		int i=0;
		boolean finished=false;
		while (!finished && i<12)  if (month[i++].equals(m)) finished=true;
		return finished;
	}

	public static boolean isTime(String t){
		// Colons become spaces so "08:49:37" yields three tokens; "8:49:37" fails because "8" is
		// not two digits, and "08:49" fails the token count.
		t=t.replace(':',' ');
		StringTokenizer st=new StringTokenizer(t);
		return 	(st.countTokens()==3) &&
				is2Digit(st.nextToken()) &&
				is2Digit(st.nextToken()) &&
				is2Digit(st.nextToken())  ;
	}

	public static boolean isWkDay(String w){
		int i=0;
		boolean finished=false;
		while (!finished && i<7)  if (wkday[i++].equals(w)) finished=true;
		return finished;
	}


	// test
	public static void main(String argv[]){
// set the time to our current time		
		Asctime atime=new Asctime( new GregorianCalendar() );

		String test[]={
					new String("Sun Nov 6 08:49:37 1994"),
					new String("Sun Nov 6 08:49:37 994")
		};
		for (int i=0; i<2; i++)
		{
			System.out.print(test[i]+ " is ");
			if (!isAsctime(test[i].getBytes()))
				System.out.print("not");
			System.out.println("  a Asctime format ");
		}
	}
}
