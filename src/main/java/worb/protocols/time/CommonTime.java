/*
 * Static digit checks and zero-padded number printing that rfc1123 and rfc850 inherit for parsing
 * and formatting dates.
 */
package worb.protocols.time;

import java.util.StringTokenizer;

import worb.protocols.util.Ascii;

public class CommonTime {

	public static boolean is1Digit(String d){
		return (d.length()==1 && Ascii.isDigit(d.charAt(0)));
	}
	public static boolean is2Digit(String d){
		return (d.length()==2 && Ascii.isDigit(d.charAt(0)) && Ascii.isDigit(d.charAt(1)));
	}
	public static boolean is4Digit(String d){
		return (d.length()==4 && Ascii.isDigit(d.charAt(0)) && Ascii.isDigit(d.charAt(1)) && Ascii.isDigit(d.charAt(2)) && Ascii.isDigit(d.charAt(3)) );
	}
	public static boolean isTime(String t){
		t=t.replace(':',' ');
		StringTokenizer st=new StringTokenizer(t);
		return 	(st.countTokens()==3) &&
				is2Digit(st.nextToken()) &&
				is2Digit(st.nextToken()) &&
				is2Digit(st.nextToken())  ;
	}

	/**
	 * Pads 0 to 9 with one zero and keeps only the last two digits above 99: 7 gives "07", 1994
	 * gives "94"; negatives print unchanged.
	 */
	static String printIn2DIGIT(int input)
	{
		String s=Integer.toString(input);

		if (input<10 && input>=0)
			s="0"+s;
		else
		if (input > 99)
		{
			s=printIn2DIGIT( input % 100 );
		}
		return s;
	}

	/**
	 * Pads 0 to 999 to four digits and reduces values above 9999 modulo 10000: 5 gives "0005",
	 * 12345 gives "2345".
	 */
	static String printIn4DIGIT(int input)
	{
		String s=Integer.toString(input);

		if (input<10 && input >=0)
			s="000"+s;
		if (input > 9 && input<100)
			s="00"+s;
		if (input > 99 && input<1000)
			s="0"+s;
		else
		if (input > 9999)
		{
			s=printIn4DIGIT( input % 10000 );
		}
		return s;
	}
}
